/*
 * Identifies an event subscription by integer id, name and orchid UUID.
 */
package com.melsalor.fusion.eta.dto;

import java.util.UUID;

public record WebhookEventSubscriptionDTO(Integer id, String name, UUID orchidId) { }
