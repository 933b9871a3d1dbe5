/*
 * Wraps a list of cameras, each given as orchidId and cameraId.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;

public record DetailedCameraTagResponse(List<DetailedCameraResponse> cameras) {
}
