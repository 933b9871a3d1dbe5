/*
 * Checks workflow create and patch requests, throwing IllegalWorkflowArgumentException with a
 * localized message at the first problem found. validate requires name, description and the
 * enabled flag, while validatePatch only rejects fields that are present but blank. Both then run
 * the same checks on referenced ids. Those ids are confirmed through the three injected suppliers,
 * which are queried at most once per list. Prototype scope gives each injection point its own
 * instance.
 */
package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.eta.ActionSetSupplier;
import com.melsalor.fusion.eta.ScheduleSupplier;
import com.melsalor.fusion.eta.TriggerSupplier;
import com.melsalor.fusion.eta.workflows.dto.ActionSetScheduleDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowRequestDTO;
import com.melsalor.fusion.eta.workflows.exception.IllegalWorkflowArgumentException;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class WorkflowValidator {
    private final TriggerSupplier triggerSupplier;
    private final ActionSetSupplier actionSetSupplier;
    private final ScheduleSupplier scheduleSupplier;

    @Autowired
    public WorkflowValidator(TriggerSupplier triggerSupplier,
                             ActionSetSupplier actionSetSupplier,
                             ScheduleSupplier scheduleSupplier) {
        this.triggerSupplier = triggerSupplier;
        this.actionSetSupplier = actionSetSupplier;
        this.scheduleSupplier = scheduleSupplier;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so a request missing both name
     * and description reports only the name. Whitespace-only text counts as blank, and a null
     * isEnabled is rejected while false passes.
     */
    public void validate(WorkflowRequestDTO dto) throws IllegalWorkflowArgumentException {
        if (StringUtils.isBlank(dto.name())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.nameRequired());
        }
        if (StringUtils.isBlank(dto.description())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.descriptionRequired());
        }
        if (dto.isEnabled() == null) {
            throw new IllegalWorkflowArgumentException(MessageStrings.isEnabledRequired());
        }

        validateTriggerIds(dto.triggerIds());
        validateActionItems(dto.actionItems());
    }

    // Partial update: only fields that are present must be non-blank
    public void validatePatch(WorkflowRequestDTO dto) throws IllegalWorkflowArgumentException {
        // A null field means it is not being changed and passes. Only empty or whitespace text
        // such as " " is rejected, with the blank message instead of the required one. isEnabled
        // is not checked here.
        if (dto.name() != null && StringUtils.isBlank(dto.name())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.nameBlank());
        }
        if (dto.description() != null && StringUtils.isBlank(dto.description())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.descriptionBlank());
        }

        validateTriggerIds(dto.triggerIds());
        validateActionItems(dto.actionItems());
    }

    /**
     * A null or empty list skips the supplier call, so a request may omit triggers. Otherwise the
     * whole list is checked in one call, and any miss gives one message that names no id.
     */
    private void validateTriggerIds(List<Integer> triggerIds) throws IllegalWorkflowArgumentException {
        if (triggerIds == null || triggerIds.isEmpty()) {
            return;
        }
        if (!triggerSupplier.hasTriggerIds(triggerIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.triggerIdsNotFound());
        }
    }

    private void validateActionItems(List<ActionSetScheduleDTO> actionItems) throws IllegalWorkflowArgumentException {
        if (actionItems == null || actionItems.isEmpty()) {
            return;
        }

        // Null action-set ids are dropped before the lookup, so an item with only a schedule id
        // passes this check. If every id is null, the supplier is not called.
        List<UUID> actionSetIds = actionItems.stream()
            .map(ActionSetScheduleDTO::actionSetId)
            .filter(Objects::nonNull)
            .toList();
        if (!actionSetIds.isEmpty() && !actionSetSupplier.hasActionSetIds(actionSetIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.actionSetIdsNotFound());
        }

        // Schedule ids are collected separately from the same items, so an item may carry an
        // action set, a schedule, both or neither. Action-set errors are reported before schedule
        // errors.
        List<UUID> scheduleIds = actionItems.stream()
            .map(ActionSetScheduleDTO::scheduleId)
            .filter(Objects::nonNull)
            .toList();
        if (!scheduleIds.isEmpty() && !scheduleSupplier.hasScheduleIds(scheduleIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.scheduleIdsNotFound());
        }
    }

    /**
     * Each method looks up its key through Messages on every call, which keeps message text out of
     * the validation logic.
     */
    static final class MessageStrings {
        private MessageStrings() {}

        public static String nameRequired() {
            return Messages.getString("eta.workflow.request.name.required");
        }

        public static String nameBlank() {
            return Messages.getString("eta.workflow.request.name.blank");
        }

        public static String descriptionRequired() {
            return Messages.getString("eta.workflow.request.description.required");
        }

        public static String descriptionBlank() {
            return Messages.getString("eta.workflow.request.description.blank");
        }

        public static String isEnabledRequired() {
            return Messages.getString("eta.workflow.request.enabled.required");
        }

        public static String triggerIdsNotFound() {
            return Messages.getString("eta.workflow.trigger.ids.not.found");
        }

        public static String actionSetIdsNotFound() {
            return Messages.getString("eta.workflow.action.set.ids.not.found");
        }

        public static String scheduleIdsNotFound() {
            return Messages.getString("eta.workflow.schedule.ids.not.found");
        }
    }
}
