/*
 * Identifies one event subscription by orchidId and id, with its name.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

public record DetailedEventSubscriptionResponse(UUID orchidId, int subscriptionId, String name) {}
