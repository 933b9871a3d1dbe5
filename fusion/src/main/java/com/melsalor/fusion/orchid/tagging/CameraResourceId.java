package com.melsalor.fusion.orchid.tagging;

import com.fasterxml.jackson.annotation.JsonUnwrapped;
import com.melsalor.fusion.camera.CameraOrchid;
import com.melsalor.fusion.utility.events.BulkTagResourceType;

/**
 * Represents the resource id of a camera orchid, to pass into the bulk tag API
 * when trying to link a generic tag to the resource
 */

public record CameraResourceId(@JsonUnwrapped CameraOrchid compositeId) implements IResourceId {
    /**
     * Annotated on the accessor as well, so the CameraOrchid fields serialize at top level rather
     * than nested under compositeId.
     */
    @Override
    public BulkTagResourceType getType() {
        // Always CAMERA for this resource kind.
        return BulkTagResourceType.CAMERA;
    }

    @Override
    @JsonUnwrapped
    public CameraOrchid compositeId() {
        // Returns the same instance held by the record.
        return compositeId;
    }
}
