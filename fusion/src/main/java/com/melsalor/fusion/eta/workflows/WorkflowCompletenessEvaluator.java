/*
 * Checks a workflow for problems that would leave it unable to act, and turns each problem into a
 * user-facing message. evaluate wraps the workflow in Inputs, which works out once which action
 * items fire: those whose action set is known and holds actions. It then runs the report methods
 * in a fixed order, and each one adds to a shared Problems collector. The schedule and
 * reachability checks run only when triggers and firing items both exist, while the
 * action-reference check reads only the supplied DTOs. Problems keeps insertion order and drops
 * repeated identities, so the order of the messages follows the order of the checks.
 */
package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.eta.action.EtaActionResponse;
import com.melsalor.fusion.eta.action.ReferenceCheckResult;
import com.melsalor.fusion.eta.workflows.domain.Workflow;
import com.melsalor.fusion.eta.workflows.dto.EtaActionItemDTO;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Keeps no fields; each call to evaluate builds its own Inputs and Problems.
 */
@Component
public class WorkflowCompletenessEvaluator {

    /**
     * Evaluates a workflow for completeness.
     *
     * <p>Whenever the result is not valid, it carries at least one message that can be displayed to the user.
     *
     * @param pojo           a workflow to evaluate for completeness
     * @param actionItemDtos assembled response DTOs, used to check per-action validation results
     *
     * @return {@link WorkflowCompleteness#VALID}, or an invalid result listing the problems found
     */
    public WorkflowCompleteness evaluate(final Workflow pojo, final List<EtaActionItemDTO> actionItemDtos) {

        // Every report method except the reference check reads the firing items computed here.
        Inputs inputs = Inputs.from(pojo);
        Problems problems = new Problems();

        // These two checks always run, so a workflow with neither triggers nor firing items gets
        // both messages.
        reportMissingTriggers(inputs, problems);
        reportMissingActions(inputs, problems);

        // The schedule checks only apply once both triggers and firing actions exist.
        if (inputs.hasTriggers() && inputs.hasFiringActions()) {
            // With no triggers, the set of trigger schedule ids would be empty and every scheduled
            // item would be flagged as not assigned, on top of the no-triggers message.
            reportUnusableActionSchedules(inputs, problems);
            // With no firing items, the action schedule ids would be empty and every trigger would
            // be flagged as unassociated.
            reportUnreachableTriggers(inputs, problems);
        }
        // This check does not depend on the guard above, and it requires actionItemDtos to be
        // non-null.
        reportBrokenActionReferences(actionItemDtos, problems);

        // Every add stores a message, so a non-empty collector always yields at least one message,
        // as the Javadoc promises.
        return problems.isEmpty()
            ? WorkflowCompleteness.VALID
            : new WorkflowCompleteness(false, problems.messages());
    }

    private void reportMissingTriggers(final Inputs inputs, final Problems problems) {
        if (!inputs.hasTriggers()) {
            // The identity is only the kind tag, so this message can appear at most once.
            problems.add(MessageStrings.noTriggers(), "no-triggers");
        }
    }

    private void reportMissingActions(final Inputs inputs, final Problems problems) {
        // A single firing item is enough to return here, and any empty action sets elsewhere in
        // the workflow then go unreported.
        if (inputs.hasFiringActions()) {
            return;
        }

        // Nothing fires — name the action sets, if any, that exist but contain no actions
        List<EtaActionSetJooq> emptyActionSets = inputs.emptyActionSets();
        // The list is empty when no item points at a known action set, for example when items have
        // null or unknown set ids, so the generic message is used instead.
        if (emptyActionSets.isEmpty()) {
            problems.add(MessageStrings.noActions(), "no-actions");
        } else {
            // The identity is the kind plus the set id, so a set referenced by two items gives one
            // message.
            emptyActionSets.forEach(actionSet ->
                problems.add(MessageStrings.actionSetEmpty(actionSet.getName()), "action-set-empty", actionSet.getId()));
        }
    }

    private void reportUnusableActionSchedules(final Inputs inputs, final Problems problems) {
        // The union of schedule ids across all triggers, computed once before the loop.
        Set<UUID> assignedScheduleIds = inputs.triggerScheduleIds();

        for (EtaActionItemJooq item : inputs.firingItems()) {
            UUID scheduleId = item.getScheduleid();
            if (scheduleId == null) {
                continue; // unconditional — has no schedule to fail
            }

            // The map lookup finds the set because fires required the item's set id to be a key.
            String actionSetName = inputs.actionSetName(item);
            // Falls back to the schedule id's text when the item's own schedule list does not
            // contain that id.
            String scheduleName = inputs.scheduleName(item.getId(), scheduleId);

            if (!assignedScheduleIds.contains(scheduleId)) {
                problems.add(
                    MessageStrings.scheduleNotAssigned(actionSetName, scheduleName),
                    "schedule-not-assigned", item.getActionsetid(), scheduleId);
                // Skips the parts check, so each item gets at most one schedule message.
                continue;
            }

            // A schedule id with no entry in the parts map counts as having no parts.
            if (inputs.scheduleHasNoParts(scheduleId)) {
                // The identity is the kind, the action set id and the schedule id, so two items
                // that share a set and a schedule produce one message.
                problems.add(
                    MessageStrings.scheduleNoParts(actionSetName, scheduleName),
                    "schedule-no-parts", item.getActionsetid(), scheduleId);
            }
        }
    }

    private void reportUnreachableTriggers(final Inputs inputs, final Problems problems) {
        // An unconditional action item reacts to any trigger and makes nothing unreachable.
        if (inputs.hasUnconditionalActionItem()) {
            return;
        }

        // Holds only the schedules of scheduled firing items; null schedule ids are filtered out.
        Set<UUID> actionScheduleIds = inputs.actionScheduleIds();
        for (EtaTrigger trigger : inputs.triggers()) {
            // Example: a trigger with schedules {A, B} is reachable when some firing item uses B;
            // one with only {C} is not; one with no schedules never is.
            boolean reachable = inputs.schedulesFor(trigger.getId()).stream()
                .map(EtaSchedule::getId)
                .anyMatch(actionScheduleIds::contains);
            if (!reachable) {
                // The identity is the kind plus the trigger id, so each trigger is reported at
                // most once.
                problems.add(
                    MessageStrings.triggerUnassociated(trigger.getName()),
                    "trigger-unassociated", trigger.getId());
            }
        }
    }

    private void reportBrokenActionReferences(final List<EtaActionItemDTO> actionItemDtos, final Problems problems) {
        for (EtaActionItemDTO dto : actionItemDtos) {
            // An item without an assembled action set has no actions to check.
            if (dto.actionSet() == null) {
                continue;
            }
            // The actions list must be non-null whenever the action set is present.
            for (EtaActionResponse action : dto.actionSet().actions()) {
                ReferenceCheckResult validation = action.validation();
                if (validation == null) {
                    // The reference check was not executed for this action.
                    problems.add(
                        MessageStrings.actionReferenceUnknown(action.name()),
                        "action-reference-unknown", action.id());
                    // With no result to read, the validity test is skipped for this action.
                    continue;
                }
                if (!validation.isValid()) {
                    // Keyed by action id, so an action that appears under several items is
                    // reported once.
                    problems.add(
                        MessageStrings.actionInvalid(action.name(), validation.message()),
                        "action-invalid", action.id());
                }
            }
        }
    }

    /**
     * A workflow reduced to the queries the checks actually need. The firing action items are computed once here, and
     * every method states what it is asking rather than how to ask it.
     */
    private record Inputs(Workflow pojo, List<EtaActionItemJooq> firingItems) {

        /** A firing action item references a known action set that has at least one action. */
        private static Inputs from(final Workflow pojo) {
            // actionSets maps a set id to its set, and actionSetActions maps a set id to its
            // actions.
            Map<UUID, EtaActionSetJooq> actionSets = pojo.actionItems().actionSets();
            Map<UUID, List<EtaActionJooq>> actionSetActions = pojo.actionItems().actionSetActions();

            // Filtered once, so every later query sees the same firing items, in the workflow's
            // item order.
            List<EtaActionItemJooq> firingItems = pojo.actionItems()
                .actionItems()
                .stream()
                .filter(item -> fires(item, actionSets, actionSetActions))
                .toList();
            return new Inputs(pojo, firingItems);
        }

        /**
         * The conditions are evaluated left to right, so a null set id fails before either map is
         * read; an unknown id, or an id whose action list is missing or empty, also fails.
         */
        private static boolean fires(
            final EtaActionItemJooq item,
            final Map<UUID, EtaActionSetJooq> actionSets,
            final Map<UUID, List<EtaActionJooq>> actionSetActions) {
            UUID actionSetId = item.getActionsetid();
            return actionSetId != null
                && actionSets.containsKey(actionSetId)
                && !actionSetActions.getOrDefault(actionSetId, List.of()).isEmpty();
        }

        /**
         * Reads through to the workflow on each call; nothing is cached.
         */
        private List<EtaTrigger> triggers() {
            return pojo.triggers().triggers();
        }

        private boolean hasTriggers() {
            return !triggers().isEmpty();
        }

        private boolean hasFiringActions() {
            return !firingItems.isEmpty();
        }

        /**
         * The counterpart of fires for known sets: it keeps sets whose action list is missing or
         * empty, one entry per referencing item, so the same set can appear more than once.
         */
        private List<EtaActionSetJooq> emptyActionSets() {
            Map<UUID, EtaActionSetJooq> actionSets = pojo.actionItems().actionSets();
            Map<UUID, List<EtaActionJooq>> actionSetActions = pojo.actionItems().actionSetActions();
            return pojo.actionItems()
                .actionItems()
                .stream()
                .map(EtaActionItemJooq::getActionsetid)
                .filter(id -> id != null && actionSets.containsKey(id))
                .filter(id -> actionSetActions.getOrDefault(id, List.of()).isEmpty())
                .map(actionSets::get)
                .toList();
        }

        /**
         * Throws NullPointerException for a set id that is not a key; the only caller passes
         * firing items, which passed that test.
         */
        private String actionSetName(final EtaActionItemJooq item) {
            return pojo.actionItems().actionSets().get(item.getActionsetid()).getName();
        }

        /**
         * Triggers with no entry in triggerSchedules contribute nothing to the set.
         */
        private Set<UUID> triggerScheduleIds() {
            return triggers()
                .stream()
                .map(EtaTrigger::getId)
                .flatMap(triggerId -> schedulesFor(triggerId).stream())
                .map(EtaSchedule::getId)
                .collect(Collectors.toSet());
        }

        /**
         * Keys are Integer trigger ids, unlike the UUID keys used elsewhere; a missing key gives
         * an empty list.
         */
        private List<EtaSchedule> schedulesFor(final Integer triggerId) {
            return pojo.triggers().triggerSchedules().getOrDefault(triggerId, List.of());
        }

        /**
         * Only firing items count, so an item with a null schedule on an empty or unknown set does
         * not qualify.
         */
        private boolean hasUnconditionalActionItem() {
            return firingItems.stream().anyMatch(item -> item.getScheduleid() == null);
        }

        private Set<UUID> actionScheduleIds() {
            return firingItems
                .stream()
                .map(EtaActionItemJooq::getScheduleid)
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());
        }

        /**
         * Keyed by schedule id, not by action item id.
         */
        private boolean scheduleHasNoParts(final UUID scheduleId) {
            return pojo.actionItems().actionItemScheduleParts().getOrDefault(scheduleId, List.of()).isEmpty();
        }

        /**
         * Searches only the schedules attached to the given action item, not the triggers'
         * schedules, and takes the first match's name.
         */
        private String scheduleName(final UUID actionItemId, final UUID scheduleId) {
            return pojo.actionItems()
                .actionItemSchedules()
                .getOrDefault(actionItemId, List.of())
                .stream()
                .filter(schedule -> scheduleId.equals(schedule.getId()))
                .map(EtaSchedule::getName)
                .findFirst()
                .orElse(scheduleId.toString());
        }
    }

    /**
     * Collects user-facing messages keyed by the identity of what produced them. Re-adding an existing identity is a no-op
     * — the first message for an identity wins.
     */
    private static final class Problems {
        /**
         * Keys are lists built from the identity varargs, for example [schedule-no-parts, setId,
         * scheduleId]; such lists compare element by element, so equal ids give equal keys.
         */
        private final Map<List<Object>, String> byIdentity = new LinkedHashMap<>();

        private void add(final String message, final Object... identity) {
            // putIfAbsent keeps the first message stored for each key.
            byIdentity.putIfAbsent(Arrays.asList(identity), message);
        }

        private boolean isEmpty() {
            return byIdentity.isEmpty();
        }

        private List<String> messages() {
            // List.copyOf returns an unmodifiable list in insertion order, and it would throw if
            // any message were null.
            return List.copyOf(byIdentity.values());
        }
    }

    /**
     * Looks up text by key through Messages; MessageFormat fills {0} and {1} with the arguments in
     * order and treats single quotes in a pattern as quoting.
     */
    static final class MessageStrings {

        private MessageStrings() {}

        /**
         * A null reason from the validation is rendered by MessageFormat as the text null.
         */
        public static String actionInvalid(final String actionName, final String reason) {
            return MessageFormat.format(Messages.getString("eta.workflow.completeness.action.invalid"),
                actionName, reason);
        }

        public static String actionReferenceUnknown(final String actionName) {
            return MessageFormat.format(
                Messages.getString("eta.workflow.completeness.action.reference.unknown"), actionName);
        }

        /**
         * No arguments, so the looked-up text is used as it is, without MessageFormat.
         */
        public static String noTriggers() {
            return Messages.getString("eta.workflow.completeness.no.triggers");
        }

        public static String scheduleNoParts(final String actionSetName, final String scheduleName) {
            return MessageFormat.format(
                Messages.getString("eta.workflow.completeness.schedule.no.parts"), actionSetName, scheduleName);
        }

        public static String triggerUnassociated(final String triggerName) {
            return MessageFormat.format(
                Messages.getString("eta.workflow.completeness.trigger.unassociated"), triggerName);
        }

        /**
         * No arguments, so the looked-up text is used as it is, without MessageFormat.
         */
        public static String noActions() {
            return Messages.getString("eta.workflow.completeness.no.actions");
        }

        public static String scheduleNotAssigned(final String actionSetName, final String scheduleName) {
            return MessageFormat.format(
                Messages.getString("eta.workflow.completeness.schedule.not.assigned"), actionSetName, scheduleName);
        }

        public static String actionSetEmpty(final String actionSetName) {
            return MessageFormat.format(
                Messages.getString("eta.workflow.completeness.action.set.empty"), actionSetName);
        }
    }
}
