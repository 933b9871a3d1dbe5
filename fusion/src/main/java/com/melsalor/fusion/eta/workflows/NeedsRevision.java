/*
 * A revision result whose isNeeded is always true. It holds a reason string from the caller, and
 * the constructor does not check that string for null.
 */
package com.melsalor.fusion.eta.workflows;

public class NeedsRevision implements RevisionResult {
    private final String reason;

    public NeedsRevision(String reason) {
        this.reason = reason;
    }

    @Override
    public boolean isNeeded() {
        return true;
    }

    public String reason() {
        return reason;
    }
}
