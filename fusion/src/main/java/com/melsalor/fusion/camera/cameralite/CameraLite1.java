/*
 * Minimal camera listing entry: numeric id, orchid UUID and name.
 */
package com.melsalor.fusion.camera.cameralite;

import java.util.UUID;

public record CameraLite1 (Integer id, UUID orchidId, String name) {
}
