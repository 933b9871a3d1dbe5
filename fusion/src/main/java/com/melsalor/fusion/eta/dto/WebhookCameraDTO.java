/*
 * Identifies one camera by global UUID, orchid UUID, integer id and name.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record WebhookCameraDTO(UUID globalId, UUID orchidId, Integer id, String name) {
}
