/*
 * Checks workflow requests before they are saved. validate handles full requests and requires a
 * non-blank name and a non-null enabled flag. validatePatch only rejects a name that is present
 * but blank. Both then check the referenced trigger, action set and schedule ids against the
 * injected suppliers. The first failed check throws IllegalWorkflowArgumentException with a
 * message looked up through the nested MessageStrings holder, and no later check runs.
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
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class WorkflowRequestValidator {

    private final TriggerSupplier triggerSupplier;
    private final ActionSetSupplier actionSetSupplier;
    private final ScheduleSupplier scheduleSupplier;

    @Autowired
    public WorkflowRequestValidator(TriggerSupplier triggerSupplier, ActionSetSupplier actionSetSupplier, ScheduleSupplier scheduleSupplier) {
        this.triggerSupplier = triggerSupplier;
        this.actionSetSupplier = actionSetSupplier;
        this.scheduleSupplier = scheduleSupplier;
    }

    public void validate(WorkflowRequestDTO dto) throws IllegalWorkflowArgumentException {

        // StringUtils.isBlank is true for null, empty and whitespace-only values, so both a
        // missing name and "  " fail with the required-name message.
        if (StringUtils.isBlank(dto.name())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.nameRequired());
        }
        // The flag is a boxed Boolean, so false passes and only an absent value is rejected.
        if (dto.isEnabled() == null) {
            throw new IllegalWorkflowArgumentException(MessageStrings.isEnabledRequired());
        }

        // Id checks run only after the scalar fields pass: name, then enabled flag, then triggers,
        // then action items.
        validateTriggerIds(dto.triggerIds());
        validateActionItems(dto.actionItems());
    }

    public void validatePatch(WorkflowRequestDTO dto) throws IllegalWorkflowArgumentException {
        // A null name passes here, while "" or "  " is rejected; unlike validate, this method
        // never checks the enabled flag.
        if (dto.name() != null && StringUtils.isBlank(dto.name())) {
            throw new IllegalWorkflowArgumentException(MessageStrings.nameBlank());
        }
        validateTriggerIds(dto.triggerIds());
        validateActionItems(dto.actionItems());
    }

    private void validateTriggerIds(List<Integer> triggerIds) throws IllegalWorkflowArgumentException {
        // A null or empty list means nothing is referenced, so it passes without calling the
        // supplier.
        if (triggerIds == null || triggerIds.isEmpty()) {
            return;
        }
        // The whole list goes to the supplier in one call, and the error message does not say
        // which id was missing.
        if (!triggerSupplier.hasTriggerIds(triggerIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.triggerIdsNotFound());
        }

    }

    private void validateActionItems(List<ActionSetScheduleDTO> actionItems) throws IllegalWorkflowArgumentException {
        if (actionItems == null || actionItems.isEmpty()) {
            return;
        }
        // Null ids are dropped, so an item with only a schedule id adds nothing here; for items
        // (A, null) and (null, S) this list is [A] and the schedule list is [S].
        List<UUID> actionSetIds = actionItems.stream().map(ActionSetScheduleDTO::actionSetId).filter(id -> id != null).toList();
        // The isEmpty guard skips the supplier call when no item has an action set id.
        if (!actionSetIds.isEmpty() && !actionSetSupplier.hasActionSetIds(actionSetIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.actionSetIdsNotFound());
        }
        // This runs only after the action set check passes, so a request with bad ids of both
        // kinds reports the action set error.
        List<UUID> scheduleIds = actionItems.stream().map(ActionSetScheduleDTO::scheduleId).filter(id -> id != null).toList();
        if (!scheduleIds.isEmpty() && !scheduleSupplier.hasScheduleIds(scheduleIds)) {
            throw new IllegalWorkflowArgumentException(MessageStrings.scheduleIdsNotFound());
        }
    }

    /**
     * A non-instantiable holder whose methods resolve a message key through Messages on every
     * call, so no text is held here.
     */
    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String nameRequired() {
            return Messages.getString("eta.workflow.request.name.required");
        }

        public static String nameBlank() {
            return Messages.getString("eta.workflow.request.name.blank");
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
