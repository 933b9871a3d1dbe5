/*
 * Immutable response carrying an action's id, name, description, type, reference-check validation,
 * metadata and throttle settings.
 */
package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.eta.dto.ActionThrottleDTO;

import java.util.UUID;

public record EtaActionResponse(
    UUID                id,
    String              name,
    String              description,
    String              type,
    ReferenceCheckResult validation,
    EtaActionMetadata   metadata,
    ActionThrottleDTO   throttle) {}
