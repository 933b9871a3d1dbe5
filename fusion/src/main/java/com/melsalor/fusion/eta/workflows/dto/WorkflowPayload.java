package com.melsalor.fusion.eta.workflows.dto;

/**
 * @see WorkflowDTO
 * @see WorkflowRequestDTO
 * @see WorkflowSummaryDTO
 */
public interface WorkflowPayload {
    /**
     * Fields shared by request, detail and summary payloads; all may be null.
     */
    String name();

    String description();

    Boolean isEnabled();
}
