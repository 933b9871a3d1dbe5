/*
 * Identifies a schedule by UUID and name.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record WebhookScheduleDTO(UUID id, String name) {
}
