/*
 * List-view form of a workflow with identity, flags, validation messages and the condition id, but
 * no triggers or action items.
 */
package com.melsalor.fusion.eta.workflows.dto;

import java.util.List;
import java.util.UUID;

public record WorkflowSummaryDTO(UUID id, String name, String description, Boolean isEnabled, Boolean isValid,
                                 List<String> validationMessages, UUID conditionId) implements WorkflowPayload {
    /**
     * Constructor for summaries without a condition; conditionId is stored as null.
     */
    public WorkflowSummaryDTO(UUID id, String name, String description, Boolean isEnabled, Boolean isValid,
                              List<String> validationMessages) {
        this(id, name, description, isEnabled, isValid, validationMessages, null);
    }
}
