package com.melsalor.fusion.orchid.tagging;

import com.melsalor.fusion.utility.events.BulkTagResourceType;

/**
 * Represents a resource id referencing a camera or orchid
 */
public interface IResourceId {
    /**
     * Tells the bulk tag API which kind of resource this id refers to.
     */
    BulkTagResourceType getType();
}
