package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.UUID;

/**
 * Public summary response for an Action Set and its Actions.
 */
public record EtaActionSetSummaryResponse(
        UUID id,
        String name,
        String description,
        List<EtaActionSummaryResponse> actions
) {
}
