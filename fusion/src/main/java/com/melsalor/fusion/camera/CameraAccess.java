/*
 * Pairs a camera row with a list of rule strings.
 */
package com.melsalor.fusion.camera;

import com.melsalor.fusion.db.tables.pojos.Camera;

import java.util.List;

public record CameraAccess(Camera camera, List<String> rules) {
}
