/*
 * Links an integer camera id to an orchid identified by its UUID.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record WebhookAssociatedCameraDTO(UUID orchidId, Integer cameraId) {
}
