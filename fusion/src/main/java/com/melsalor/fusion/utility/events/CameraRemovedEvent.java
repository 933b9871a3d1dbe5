/*
 * Camera event typed CAMERA_REMOVED, carrying the removed camera row and its tag rows; only the
 * camera must be non-null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;

import java.util.List;

public class CameraRemovedEvent extends AbstractCameraEvent {
    public static final String TYPE = "CAMERA_REMOVED";

    public CameraRemovedEvent(final Camera camera, final List<CameraTag> cameraTags) {
        super(TYPE, camera, cameraTags);
    }
}
