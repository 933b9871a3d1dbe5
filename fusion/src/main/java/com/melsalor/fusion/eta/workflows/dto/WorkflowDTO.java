/*
 * Full workflow response. It holds the WorkflowPayload fields plus id, validity flag and messages,
 * resolved triggers and action items, and an optional condition. WorkflowService builds it through
 * WorkflowMapper and returns it from get, create and update.
 */
package com.melsalor.fusion.eta.workflows.dto;

import com.melsalor.fusion.eta.conditions.dto.EtaConditionDto;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;

import java.util.List;
import java.util.UUID;

public record WorkflowDTO(UUID id, String name, String description, Boolean isEnabled, Boolean isValid,
                          List<String> validationMessages, List<EtaTriggerDTO> triggers,
                          List<EtaActionItemDTO> actionItems, EtaConditionDto condition) implements WorkflowPayload {

    /**
     * Shorter constructor for workflows without a condition; condition is set to null.
     */
    public WorkflowDTO(UUID id, String name, String description, Boolean isEnabled, Boolean isValid,
                       List<String> validationMessages, List<EtaTriggerDTO> triggers,
                       List<EtaActionItemDTO> actionItems) {
        this(id, name, description, isEnabled, isValid, validationMessages, triggers, actionItems, null);
    }
}
