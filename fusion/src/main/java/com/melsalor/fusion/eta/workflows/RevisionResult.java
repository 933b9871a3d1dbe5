/*
 * A yes-or-no outcome of a revision check; each implementing type fixes the answer.
 */
package com.melsalor.fusion.eta.workflows;

public interface RevisionResult {

    boolean isNeeded();
}
