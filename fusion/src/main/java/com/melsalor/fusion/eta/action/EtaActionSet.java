package com.melsalor.fusion.eta.action;

import java.util.List;
import java.util.UUID;

/**
 * Domain Action Set containing its Actions.
 */
public record EtaActionSet(
        UUID id,
        String name,
        String description,
        List<EtaAction> actions
) {
}
