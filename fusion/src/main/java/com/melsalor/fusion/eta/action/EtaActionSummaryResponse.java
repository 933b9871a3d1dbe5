package com.melsalor.fusion.eta.action;

import com.melsalor.fusion.eta.dto.ActionThrottleDTO;

import java.util.UUID;

/**
 * Public summary response for an Action within an Action Set list response.
 */
public record EtaActionSummaryResponse(
        UUID id,
        String name,
        String description,
        String type,
        ReferenceCheckResult validation,
        ActionThrottleDTO throttle
) {
}
