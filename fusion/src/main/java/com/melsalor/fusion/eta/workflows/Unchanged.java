/*
 * A revision result that always reports that no revision is needed and carries no reason.
 */
package com.melsalor.fusion.eta.workflows;

public class Unchanged implements RevisionResult {
    @Override
    public boolean isNeeded() {
        return false;
    }
}
