package com.melsalor.fusion.eta.action;

import java.util.Arrays;
import java.util.Optional;

/**
 * What a throttle of an ETA Action counts against: the action as a whole, or each camera the
 * events come from. The key is the text stored in eta_action.ThrottleScope and sent to the
 * executor.
 */
public enum ThrottleScope {
    ACTION("action"),
    CAMERA("camera");

    private final String key;

    ThrottleScope(final String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }

    /**
     * Case-insensitive, like EtaActionType.fromKey. A null or unknown key gives an empty result.
     */
    public static Optional<ThrottleScope> fromKey(final String key) {
        return Arrays.stream(values())
                .filter(scope -> scope.key.equalsIgnoreCase(key))
                .findFirst();
    }
}
