/*
 * Pairs a numeric camera id with a UUID. Unknown JSON properties are ignored when reading.
 */
package com.melsalor.fusion.camera;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public record CameraOrchid(Integer cameraId, UUID orchidId) {
}
