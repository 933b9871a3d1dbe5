/*
 * Camera event typed CAMERA_ADDED; the camera is required, and a null tag list is replaced by an
 * empty one.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;

import java.util.List;

public class CameraAddedEvent extends AbstractCameraEvent {
	public static final String TYPE = "CAMERA_ADDED";

	public CameraAddedEvent(final Camera camera, final List<CameraTag> cameraTags) {
		super(TYPE, camera, cameraTags);
	}
}
