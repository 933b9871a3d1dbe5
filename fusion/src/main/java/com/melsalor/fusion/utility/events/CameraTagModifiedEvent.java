/*
 * Tag change event for one camera, holding the camera and its tag list; neither is checked for
 * null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Camera;

import java.util.List;

public class CameraTagModifiedEvent extends AbstractTagModifiedEvent {

	public static final String TYPE = "CAMERA_TAG_MODIFIED";
	
	private final Camera camera;
	
	public CameraTagModifiedEvent(Camera camera, List<Tag> tags) {
		super(TYPE, tags);
		
		this.camera = camera;
	}

	public Camera getCamera() {
		return camera;
	}

}
