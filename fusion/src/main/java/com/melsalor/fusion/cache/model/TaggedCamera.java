/*
 * Pairs a camera row with the tag rows attached to it.
 */
package com.melsalor.fusion.cache.model;

import com.melsalor.fusion.db.tables.pojos.Camera;
import com.melsalor.fusion.db.tables.pojos.CameraTag;

import java.util.List;

public record TaggedCamera(Camera camera, List<CameraTag> tags) {
}
