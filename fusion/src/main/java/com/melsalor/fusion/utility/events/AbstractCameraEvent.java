/*
 * Base for camera added, modified and removed events, holding the camera row and its tag rows.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class AbstractCameraEvent extends AbstractEvent {
	public final Camera camera;

	public final List<CameraTag> cameraTags;

	public AbstractCameraEvent(final String eventType, final Camera camera, final List<CameraTag> cameraTags) {
		super(eventType);

		this.camera = Objects.requireNonNull(camera);
		// A null tag list becomes an empty list, so listeners can iterate cameraTags without a
		// null check; a non-null list is kept as passed.
		this.cameraTags = cameraTags == null ? Collections.emptyList() : cameraTags;
	}
}
