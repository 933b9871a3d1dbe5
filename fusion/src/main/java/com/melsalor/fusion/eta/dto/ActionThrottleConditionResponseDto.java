/*
 * Response grouping lite actions, ETA conditions and workflow-to-action groupings in three
 * parallel lists.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.eta.conditions.dto.EtaConditionDto;

import java.util.List;

public record ActionThrottleConditionResponseDto(List<ActionLookupLiteActionDto> actions, List<EtaConditionDto> conditions,
        List<WorkflowConditionActionsDto> workflows) {
}
