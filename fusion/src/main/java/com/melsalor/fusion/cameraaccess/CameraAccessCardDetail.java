/*
 * Pairs a camera's integer id and UUID with its orchid's UUID.
 */
package com.melsalor.fusion.cameraaccess;

import java.util.UUID;

public record CameraAccessCardDetail(Integer cameraId, UUID cameraUUID, UUID orchidId) {
    
}
