package com.melsalor.fusion.eta.action;

/**
 * Throttle settings of a single Action.
 */
public record EtaActionThrottle(
        long valueMs,
        ThrottleScope scope
) {
}
