package com.melsalor.fusion.recorderdirectives;

/**
 * Outcome of resolving an Orchid's applied directive state from its reported result.
 * Carries the resolved state and the error text to record alongside it.
 */
public record ResolvedDirectivesState(
        OrchidRecorderDirectivesStateStatus status,
        String errorText
) {
}
