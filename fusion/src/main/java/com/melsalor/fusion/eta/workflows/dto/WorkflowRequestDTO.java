/*
 * Body of a create or update request. It refers to triggers, action set and schedule pairs, and a
 * condition by id only.
 */
package com.melsalor.fusion.eta.workflows.dto;

import java.util.List;
import java.util.UUID;

public record WorkflowRequestDTO(String name, String description, Boolean isEnabled, List<Integer> triggerIds,
                                 List<ActionSetScheduleDTO> actionItems, UUID conditionId) implements WorkflowPayload {

    /**
     * Five-argument form for requests without a condition; conditionId is left null.
     */
    public WorkflowRequestDTO(String name, String description, Boolean isEnabled, List<Integer> triggerIds,
                              List<ActionSetScheduleDTO> actionItems) {
        this(name, description, isEnabled, triggerIds, actionItems, null);
    }
}
