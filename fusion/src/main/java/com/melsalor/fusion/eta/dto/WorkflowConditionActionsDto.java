/*
 * Links one workflow condition, by UUID, to the UUIDs of its actions within a workflow.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record WorkflowConditionActionsDto(UUID workflowId, UUID conditionId, List<UUID> actionIds) {
}
