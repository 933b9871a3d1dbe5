/*
 * Camera listing entry that adds driver, IP address, active flag and description.
 */
package com.melsalor.fusion.camera.cameralite;

import java.util.UUID;

public record CameraLite2 (Integer id, String name, String driver, UUID orchidId, String ipAddress, boolean active, String description) {
}
