/*
 * Turns a loaded Workflow aggregate into response DTOs, and turns request DTOs back into jOOQ
 * pojos for saving. The aggregate carries the workflow row plus pre-fetched lists and maps of
 * action items, action sets, actions, schedules, schedule parts, tags, triggers and event sources.
 * Every nested lookup is a key lookup into those maps or a filter over those lists, so no queries
 * run here. A key with no entry yields an empty list, or a null action set or schedule. Both the
 * full and the summary conversion build the action-item DTOs first, then pass them with the
 * aggregate to the completeness evaluator, whose verdict and messages go into the result.
 */
package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionJooq;
import com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq;
import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.db.tables.pojos.EtaWorkflowJooq;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.EtaDtoMapper;
import com.melsalor.fusion.eta.EventSourceTagMapper;
import com.melsalor.fusion.eta.action.EtaAction;
import com.melsalor.fusion.eta.action.EtaActionMapper;
import com.melsalor.fusion.eta.action.EtaActionSet;
import com.melsalor.fusion.eta.action.EtaActionSetResponse;
import com.melsalor.fusion.eta.dto.EtaSchedulePartDTO;
import com.melsalor.fusion.eta.dto.EtaScheduleResponseDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.workflows.domain.Workflow;
import com.melsalor.fusion.eta.workflows.dto.ActionSetScheduleDTO;
import com.melsalor.fusion.eta.workflows.dto.EtaActionItemDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowRequestDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowSummaryDTO;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection point its own instance; the only state is the two
 * collaborators set in the constructor.
 */
@Component
@Scope("prototype")
public class WorkflowMapper {
    /**
     * Converts action rows into EtaAction values and assembled action sets into their response
     * form.
     */
    private final EtaActionMapper actionSetMapper;
    /**
     * Judges whether a workflow is complete from the aggregate and its mapped action items,
     * yielding a validity flag and messages.
     */
    private final WorkflowCompletenessEvaluator completenessEvaluator;

    @Autowired
    WorkflowMapper(EtaActionMapper actionSetMapper, WorkflowCompletenessEvaluator completenessEvaluator) {
        this.actionSetMapper = actionSetMapper;
        this.completenessEvaluator = completenessEvaluator;
    }

    /**
     * Returns null when the aggregate or its workflow row is null; otherwise actionItems() and
     * triggers() must be non-null, since they are dereferenced without checks.
     */
    public WorkflowDTO toWorkflowDTO(Workflow pojo) {
        if(pojo == null) {
            return null;
        }
        var workflow = pojo.workflow();
        if (workflow == null) {
            return null;
        }

        // Action items are mapped before evaluation because the evaluator takes the mapped DTOs as
        // well as the raw aggregate.
        List<EtaActionItemDTO> actionItems = toActionItems(
            pojo.actionItems().actionItems(),
            pojo.actionItems().actionSets(),
            pojo.actionItems().actionSetActions(),
            pojo.actionItems().actionItemSchedules(),
            pojo.actionItems().actionItemScheduleParts(),
            pojo.actionItems().actionItemSchedulePartTags()
        );

        WorkflowCompleteness completeness = completenessEvaluator.evaluate(pojo, actionItems);

        return new WorkflowDTO(
            workflow.getId(),
            workflow.getName(),
            workflow.getDescription(),
            workflow.getIsenabled(),
            completeness.isValid(),
            completeness.messages(),
            toTriggerResponseDTOs(
                pojo.triggers().triggers(),
                pojo.triggers().triggerEventSources(),
                pojo.triggers().triggerTags(),
                pojo.triggers().triggerSchedules(),
                pojo.triggers().triggerScheduleParts(),
                pojo.triggers().triggerSchedulePartTags()),
            actionItems
        );
    }

    /**
     * Yields one DTO per action item, in the order of the input list. Each DTO pairs the item's
     * action set, resolved by its action set id, with its schedule, resolved by the item's own id.
     * Either side may be null.
     */
    private List<EtaActionItemDTO> toActionItems(List<EtaActionItemJooq> actionItems,
                                                 Map<UUID, EtaActionSetJooq> actionSets,
                                                 Map<UUID, List<EtaActionJooq>> actionSetActions,
                                                 Map<UUID, List<EtaSchedule>> actionItemSchedules,
                                                 Map<UUID, List<EtaSchedulePart>> actionItemScheduleParts,
                                                 Map<Integer, List<GenericTagDto>> actionItemSchedulePartTags) {
        return actionItems.stream()
                .map(actionItem -> new EtaActionItemDTO(
                        toActionSetResponse(
                                actionItem.getActionsetid(),
                                actionSets,
                                actionSetActions),
                        toActionItemScheduleDTO(
                                actionItem.getId(),
                                actionItemSchedules,
                                actionItemScheduleParts,
                                actionItemSchedulePartTags)
                ))
                .toList();
    }

    /**
     * Returns null when the item has no action set id, or when that id has no entry in the loaded
     * map, so a dangling reference produces a null action set rather than an exception.
     */
    private EtaActionSetResponse toActionSetResponse(UUID actionSetId,
                                                     Map<UUID, EtaActionSetJooq> actionSets,
                                                     Map<UUID, List<EtaActionJooq>> actionSetActions) {
        if (actionSetId == null) {
            return null;
        }

        EtaActionSetJooq pojo = actionSets.get(actionSetId);
        if (pojo == null) {
            return null;
        }

        // A set with no entry in the actions map gets an empty action list. Order follows the
        // pre-grouped list.
        List<EtaAction> actions = actionSetActions.getOrDefault(actionSetId, List.of()).stream()
                .map(actionSetMapper::toAction)
                .toList();

        EtaActionSet actionSet = new EtaActionSet(pojo.getId(), pojo.getName(), pojo.getDescription(), actions);
        return actionSetMapper.toActionSetResponse(actionSet);
    }

    /**
     * Only the first schedule listed for an action item is used, and any further entries for the
     * same item are ignored; no schedules gives null. Parts are found by the schedule's UUID and
     * tags by each part's Integer id.
     */
    private EtaScheduleResponseDTO toActionItemScheduleDTO(UUID actionItemId,
                                                            Map<UUID, List<EtaSchedule>> actionItemSchedules,
                                                            Map<UUID, List<EtaSchedulePart>> actionItemScheduleParts,
                                                            Map<Integer, List<GenericTagDto>> actionItemSchedulePartTags) {
        List<EtaSchedule> scheduleList = actionItemSchedules.getOrDefault(actionItemId, List.of());
        if (scheduleList.isEmpty()) {
            return null;
        }
        EtaSchedule schedule = scheduleList.get(0);
        return new EtaScheduleResponseDTO(
                schedule.getId(),
                schedule.getName(),
                schedule.getDescription(),
                toSchedulePartDTOs(
                actionItemScheduleParts.getOrDefault(schedule.getId(), List.of()),
                        actionItemSchedulePartTags
                )
        );
    }

    /**
     * Event sources and tags arrive as flat lists and are filtered per trigger on triggerid, so
     * the work grows with triggers times sources. Schedules come from a map keyed by trigger id,
     * and a trigger with none gets an empty list.
     */
    private List<EtaTriggerDTO> toTriggerResponseDTOs(List<EtaTrigger> triggers,
                                                      List<EtaEventSource> triggerEventSources,
                                                      List<EtaTriggerTag> triggerTags,
                                                      Map<Integer, List<EtaSchedule>> triggerSchedules,
                                                      Map<UUID, List<EtaSchedulePart>> triggerScheduleParts,
                                                      Map<Integer, List<GenericTagDto>> triggerSchedulePartTags) {
        return triggers.stream()
                .map(trigger -> {
                    // Computed once per trigger and used twice: for the event-source DTOs and as
                    // input to the tag mapping.
                    List<EtaEventSource> sources = triggerEventSources.stream()
                            .filter(src -> trigger.getId().equals(src.getTriggerid()))
                            .toList();
                    return new EtaTriggerDTO(
                            trigger.getId(),
                            trigger.getName(),
                      trigger.getDescription(),
                      BooleanUtils.toBoolean(Optional.ofNullable(trigger.getAnytime())
                                                                     .orElse(0)),
                            toTriggerEventSourceDTOs(sources),
                            EventSourceTagMapper.toTagsDto(
                                    triggerTags.stream()
                                            .filter(tag -> trigger.getId().equals(tag.getTriggerid()))
                                            .toList(),
                                    sources
                            ),
                            toScheduleDTOs(
                                    triggerSchedules.getOrDefault(trigger.getId(), List.of()),
                                    triggerScheduleParts,
                                    triggerSchedulePartTags
                            )
                    );
                })
                .toList();
    }

    /**
     * Unlike action items, every schedule of a trigger is kept, in list order, each with the parts
     * listed under its id.
     */
    private List<EtaScheduleResponseDTO> toScheduleDTOs(List<EtaSchedule> schedules,
                                                        Map<UUID, List<EtaSchedulePart>> triggerScheduleParts,
                                                        Map<Integer, List<GenericTagDto>> triggerSchedulePartTags) {
        return schedules.stream()
                .map(schedule -> new EtaScheduleResponseDTO(
                        schedule.getId(),
                        schedule.getName(),
                        schedule.getDescription(),
                        toSchedulePartDTOs(
                                triggerScheduleParts.getOrDefault(schedule.getId(), List.of()),
                                triggerSchedulePartTags
                        )
                ))
                .toList();
    }

    /**
     * Shared by trigger and action-item schedules despite the parameter name. A part with no tag
     * entry gets an empty tag list, never null.
     */
    private List<EtaSchedulePartDTO> toSchedulePartDTOs(List<EtaSchedulePart> scheduleParts, Map<Integer, List<GenericTagDto>> triggerSchedulePartTags) {
        return scheduleParts.stream()
                .map(part -> new EtaSchedulePartDTO(
                        part.getId(),
                        part.getCalendar(),
                        triggerSchedulePartTags.getOrDefault(part.getId(), List.of())
                ))
                .toList();
    }

    /**
     * Each event source is converted independently by EtaDtoMapper, keeping input order.
     */
    private List<EventSourceDTO> toTriggerEventSourceDTOs(List<EtaEventSource> triggerEventSources) {
        return triggerEventSources.stream()
                .map(EtaDtoMapper::toEventSourceDto)
                .toList();
    }

    /**
     * The aggregate itself must be non-null, because only a null workflow row yields null here.
     * The result carries the same validity and messages as the full DTO, but without triggers and
     * action items.
     */
    public WorkflowSummaryDTO toSummaryDTO(Workflow pojo) {
        var workflow = pojo.workflow();
        if (workflow == null) {
            return null;
        }

        // Action items are still mapped, though the summary omits them, because the evaluator
        // needs them.
        List<EtaActionItemDTO> actionItems = toActionItems(
            pojo.actionItems().actionItems(),
            pojo.actionItems().actionSets(),
            pojo.actionItems().actionSetActions(),
            pojo.actionItems().actionItemSchedules(),
            pojo.actionItems().actionItemScheduleParts(),
            pojo.actionItems().actionItemSchedulePartTags()
        );

        WorkflowCompleteness completeness = completenessEvaluator.evaluate(pojo, actionItems);

        return new WorkflowSummaryDTO(
                workflow.getId(),
                workflow.getName(),
                workflow.getDescription(),
                workflow.getIsenabled(),
                completeness.isValid(),
                completeness.messages()
        );
    }

    /**
     * The id is left null so that WorkflowRepository.saveWorkflow takes its insert path.
     * StringUtils.strip trims surrounding whitespace and keeps null as null, so "  Nightly run "
     * becomes "Nightly run".
     */
    public EtaWorkflowJooq toPojo(WorkflowRequestDTO dto) {
        if (dto == null) return null;

        return new EtaWorkflowJooq(
                null,                                   //id
                dto.name(),                              //name
                StringUtils.strip(dto.description()),              //description
                dto.isEnabled()                          //isEnabled
        );

    }

    /**
     * Only the schedule id and action set id are filled in, because the repository reads only
     * those two fields and supplies fresh ids and the workflow id on insert. A null list stays
     * null, which on update keeps the existing action items; an empty list clears them.
     */
    public List<EtaActionItemJooq> toActionItemPojos(List<ActionSetScheduleDTO> items) {
        if (items == null) return null;
        return items.stream()
                .map(item -> new EtaActionItemJooq(
                        null,
                        null,
                        item.scheduleId(),
                        item.actionSetId()
                ))
                .toList();
    }

    /**
     * A non-null id sends saveWorkflow to its update path. There, name, description or enabled
     * flag left null in the request are not written, so they keep their stored values.
     */
    public EtaWorkflowJooq toPojo(UUID id, WorkflowRequestDTO dto)  {
        if (dto == null) return null;

        return new EtaWorkflowJooq(
                id,
                dto.name(),
                StringUtils.strip(dto.description()),
                dto.isEnabled()
        );

    }

}
