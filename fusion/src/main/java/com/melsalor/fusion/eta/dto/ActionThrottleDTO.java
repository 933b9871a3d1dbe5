/*
 * Throttle setting as a nullable millisecond value and scope, with constant interval bounds of 1
 * second and 24 hours.
 */
package com.melsalor.fusion.eta.dto;

import java.time.Duration;

public record ActionThrottleDTO(Long valueMs, String scope) {

    public static final Duration MIN_INTERVAL = Duration.ofSeconds(1);
    public static final Duration MAX_INTERVAL = Duration.ofHours(24);
}
