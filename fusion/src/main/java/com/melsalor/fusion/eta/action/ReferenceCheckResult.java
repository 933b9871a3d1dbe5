/*
 * Pairs a pass/fail flag with a message; VALID is a shared passing result whose message is null.
 */
package com.melsalor.fusion.eta.action;

public record ReferenceCheckResult(boolean isValid, String message) {
    public static final ReferenceCheckResult VALID = new ReferenceCheckResult(true, null);
}
