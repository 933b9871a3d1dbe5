package com.melsalor.fusion.orchid.tagging;

import com.melsalor.fusion.utility.events.BulkTagResourceType;

import java.util.UUID;

/**
 * Represents the resource id of a base orchid, to pass into the bulk tag API
 * when trying to link a generic tag to the resource
 */

public record OrchidResourceId(UUID orchidId) implements IResourceId {
    @Override
    public BulkTagResourceType getType() {
        // Always ORCHID; the id is the base orchid's UUID alone.
        return BulkTagResourceType.ORCHID;
    }
}
