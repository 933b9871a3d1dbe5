/*
 * Names an orchid by UUID and records its IANA timezone identifier.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record WebhookOrchidDTO(UUID id, String name, String timezoneIana) {
}
