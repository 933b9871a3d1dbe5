package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.UUID;

/**
 * Public response payload for a single Action Set and its Actions.
 */
public record EtaActionSetResponse(
        UUID id,
        String name,
        String description,
        List<EtaActionResponse> actions
) {
}
