/*
 * Lists export job states and parses them without regard to case through a lower-case name map
 * built once at class load, so from("Completed") returns COMPLETED. An unknown name throws
 * IllegalArgumentException, and null throws NullPointerException.
 */
package com.melsalor.fusion.library;

import java.util.HashMap;
import java.util.Map;

public enum JobState {
    PENDING,
    STARTED,
    COMPLETED,
    CANCELED,
    FAILED;

    private static final Map<String, JobState> allStates = new HashMap<>();
    static {
        for (final JobState state : JobState.values()) {
            allStates.put(state.getNameLowerCase(), state);
        }
    }

    public String getNameLowerCase() {
        return name().toLowerCase();
    }

    public static JobState from(final String value) {
        final JobState state = allStates.get(value.toLowerCase());
        if (state == null) {
            throw new IllegalArgumentException(value + " is not a valid state");
        }
        return state;
    }
}
