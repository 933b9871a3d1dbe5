/*
 * A validity flag plus messages; VALID is the shared valid instance, with no messages.
 */
package com.melsalor.fusion.eta.workflows;

import java.util.List;

public record WorkflowCompleteness(boolean isValid, List<String> messages) {

    public static final WorkflowCompleteness VALID = new WorkflowCompleteness(true, List.of());
}
