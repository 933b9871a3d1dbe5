/*
 * Handles trigger and schedule reads and writes by turning request DTOs into table pojos through
 * EtaDtoMapper and passing persistence and lookups to EtaRepository. Each write validates its
 * request first. Trigger writes also normalize their sources in place. Every successful create or
 * update returns a fresh read by id instead of echoing the request. Both update methods capture
 * the stored state before writing; if the record is active after the write and the change
 * evaluator returns NeedsRevision, new recorder directives are created for the calling subject. A
 * missing record gives null from single reads and updates, and deletes return the repository's
 * boolean.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.eta.dto.ActionContextDto;
import com.melsalor.fusion.eta.dto.ActionLookupDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePatchDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePostDTO;
import com.melsalor.fusion.eta.dto.EtaScheduleResponseDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPostDTO;
import com.melsalor.fusion.eta.dto.ScheduleConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerSummaryDTO;
import com.melsalor.fusion.eta.workflows.NeedsRevision;
import com.melsalor.fusion.eta.workflows.RecorderDirectiveChangeEvaluator;
import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.utility.authentication.FusionSubject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EtaService {

    private static final Logger logger = LoggerFactory.getLogger(EtaService.class);

    private final EtaRepository etaRepository;
    private final EtaValidator etaValidator;
    private final ActionLookupService actionLookupService;
    private final RecorderDirectiveChangeEvaluator revisionTracker;
    private final RecorderDirectivesService recorderDirectiveService;

    @Autowired
    EtaService(EtaRepository etaRepository, EtaValidator etaValidator, ActionLookupService actionLookupService,
               RecorderDirectiveChangeEvaluator revisionTracker, RecorderDirectivesService recorderDirectiveService) {
        this.etaRepository = etaRepository;
        this.etaValidator = etaValidator;
        this.actionLookupService = actionLookupService;
        this.revisionTracker = revisionTracker;
        this.recorderDirectiveService = recorderDirectiveService;
    }
    // ── Triggers ───────────────────────────────────────────────────────
    public List<TriggerSummaryDTO> getTriggers() {
        // One repository call returns triggers and event sources together, and the mapper joins
        // them into summaries.
        var compositeTriggers = etaRepository.getCompositeTriggers();
        return EtaDtoMapper.toTriggerSummaryDtos(compositeTriggers.triggers(), compositeTriggers.eventSources());
    }

    public EtaTriggerDTO getTriggerById(Integer id) {
        var trigger = etaRepository.getCompositeTrigger(id);

        // An unknown id gives null, and updateTrigger relies on this null to skip ids that do not
        // exist.
        if(trigger == null) return null;

        return EtaDtoMapper.toTriggerResponseDto(
                trigger.trigger(), trigger.triggerTags(), trigger.eventSources(), trigger.schedules(),
                trigger.partsByScheduleId(), trigger.partTagsByPartId()
        );
    }

    public TriggerConnectionsDTO getTriggerConnections(final Integer id) {
        var connections = etaRepository.getTriggerConnections(id);
        return connections == null ? null : EtaDtoMapper.toTriggerConnectionsDto(connections);
    }

    public EtaTriggerDTO createTrigger(EtaTriggerPostDTO request) {
        // Validation runs before normalization, so the validator sees the sources as sent, for
        // example an activity duration with no mode.
        etaValidator.validate(request);
        // This rewrites request.sources() in place, so the pojos built below carry the filled-in
        // mode.
        EtaSourceNormalizer.normalizeSources(request.sources());

        var trigger = EtaDtoMapper.toTriggerPojo(request);

        // Tag and source rows are keyed by the id carried on the mapped trigger pojo, not by the
        // id the repository returns.
        List<EtaTriggerTag> tags = EtaDtoMapper.toTriggerTagPojos(trigger.getId(), request.tags());
        List<EtaEventSource> sources = EtaDtoMapper.toEventSourcePojos(trigger.getId(), request.sources());
        // Create turns a missing schedule list into an empty one, while updateTrigger forwards
        // null unchanged.
        List<UUID> scheduleIds = request.scheduleIds() == null ? List.of() : request.scheduleIds();
        Integer triggerId = etaRepository.createTrigger(trigger, tags, sources, scheduleIds);
        // Reading back returns the stored view with tags, sources, schedules and their parts, not
        // the request.
        return getTriggerById(triggerId);
    }

    public EtaTriggerDTO updateTrigger(Integer id, EtaTriggerPatchDTO request, FusionSubject subject) {
        // Fetch the current state before the update so the revision checker can compare old vs new.
        var existing = getTriggerById(id);
        if (existing == null) return null;

        // The validator also gets the current sources, because a patch may leave its own sources
        // null.
        etaValidator.validate(request, existing.sources());
        EtaSourceNormalizer.normalizeSources(request.sources());

        var trigger = EtaDtoMapper.toTriggerPojo(request);

        // Null in tags, sources or scheduleIds means the patch left that field out, and it reaches
        // the repository as null, not as an empty list.
        List<EtaTriggerTag> tags = request.tags() == null ? null : EtaDtoMapper.toTriggerTagPojos(id, request.tags());
        List<EtaEventSource> sources = request.sources() == null ? null : EtaDtoMapper.toEventSourcePojos(id, request.sources());
        List<UUID> scheduleIds = request.scheduleIds() == null ? null : request.scheduleIds();

        // This check runs before the write, so a tag that does not match its source type throws
        // before any row changes.
        assertTagsMatchSourceType(request, existing, tags);

        etaRepository.updateTrigger(id, trigger, tags, sources, scheduleIds);

        // The active check happens after the write; inactive triggers never cause directives,
        // whatever changed.
        if (etaRepository.isTriggerActive(id)) {
            // The evaluator compares the pre-write DTO captured above with the patch request, so
            // that fetch must stay before updateTrigger.
            var revisionResult = revisionTracker.requiresRevision(existing, request);
            if (revisionResult instanceof NeedsRevision nr) {
                logger.info("Sending a new recorder directive due to trigger update: {}", nr.reason());
                recorderDirectiveService.createRecorderDirectives(subject);
            }
        }

        // The result is read again so it reflects what was stored after the update.
        return getTriggerById(id);
    }

    /**
     * Guards persisted tag rows against a tag whose {@code resource} does not match the source
     * type that will actually be saved.
     */
    private void assertTagsMatchSourceType(EtaTriggerPatchDTO request, EtaTriggerDTO existing, List<EtaTriggerTag> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        // Sources in the patch take precedence; when the patch leaves them out, the existing
        // trigger's sources are used.
        var effectiveSources = request.sources() != null ? request.sources() :
                existing == null ? null : existing.sources();
        if (effectiveSources == null || effectiveSources.isEmpty()) {
            return;
        }
        // Only the first effective source's type is consulted; every tag's resource must equal
        // that type's expected resource value exactly, by case-sensitive equals.
        String expectedResource = EventSourceType.fromValue(effectiveSources.get(0).getType())
                .expectedResourceType().getValue();
        for (var tag : tags) {
            if (!expectedResource.equals(tag.getResource())) {
                // Throwing here aborts the update before etaRepository.updateTrigger runs.
                throw new IllegalStateException(String.format(
                        "Refusing to persist tag with resource '%s' for trigger %s whose source type requires '%s'; tag/source-type validation was bypassed",
                        tag.getResource(), request.id(), expectedResource));
            }
        }
    }

    public boolean deleteTrigger(Integer id) {
        return etaRepository.deleteTrigger(id);
    }

    public List<ActionContextDto> getActionLookupList(ActionLookupDTO requestDto){
        return actionLookupService.getActionContextList(requestDto);
    }


    // ── Schedules ──────────────────────────────────────────────────────

    public List<EtaScheduleResponseDTO> getSchedules() {
        List<EtaSchedule> schedules = etaRepository.getAllSchedules();
        // Returning early avoids the two batched lookups with an empty id list.
        if (schedules.isEmpty()) return List.of();

        List<UUID> scheduleIds = schedules.stream().map(EtaSchedule::getId).toList();
        // Parts and part tags for all schedules are loaded in two batched calls instead of one
        // query per schedule.
        Map<UUID, List<EtaSchedulePart>> partsByScheduleId = etaRepository.getSchedulePartsForSchedules(scheduleIds);
        Map<Integer, List<EtaSchedulePartTag>> tagsByPartId = etaRepository.getSchedulePartTagsForSchedules(scheduleIds);

        return schedules.stream()
                .map(s -> {
                    // A schedule with no parts maps to an empty list, so its tag list is also
                    // empty.
                    List<EtaSchedulePart> parts = partsByScheduleId.getOrDefault(s.getId(), List.of());
                    // Tags are gathered through this schedule's own part ids, so tags belonging to
                    // other schedules' parts in the shared map are left out.
                    List<EtaSchedulePartTag> tags = parts.stream()
                            .flatMap(p -> tagsByPartId.getOrDefault(p.getId(), List.of()).stream())
                            .toList();
                    return EtaDtoMapper.toScheduleResponseDto(s, parts, tags);
                })
                .toList();
    }

    public EtaScheduleResponseDTO getScheduleById(UUID id) {
        var schedule = etaRepository.getSchedule(id);
        if (schedule == null) return null;

        List<EtaSchedulePart> parts = etaRepository.getScheduleParts(id);
        // The tag map is limited to this one schedule, so all of its values are flattened without
        // filtering by part.
        Map<Integer, List<EtaSchedulePartTag>> tagsByPartId = etaRepository.getSchedulePartTagsForSchedules(List.of(id));

        return EtaDtoMapper.toScheduleResponseDto(
                schedule, parts, tagsByPartId.values().stream().flatMap(List::stream).toList()
        );
    }

    public ScheduleConnectionsDTO getScheduleConnections(final UUID scheduleId) {
        var connections = etaRepository.getScheduleConnections(scheduleId);
        return connections == null ? null : EtaDtoMapper.toScheduleConnectionsDto(connections);
    }

    public EtaScheduleResponseDTO createSchedule(EtaSchedulePostDTO request) {
        etaValidator.validateScheduleRequest(request);

        EtaSchedule schedule = EtaDtoMapper.toSchedulePojo(request);

        // Each part pojo maps to its own tags, and all are keyed by the id on the mapped schedule
        // pojo.
        Map<EtaSchedulePart, List<EtaSchedulePartTag>> parts = EtaDtoMapper.toSchedulePartPojos(schedule.getId(), request.scheduleParts());
        UUID scheduleId = etaRepository.createSchedule(schedule, parts);
        return getScheduleById(scheduleId);
    }

    public EtaScheduleResponseDTO updateSchedule(UUID id, EtaSchedulePatchDTO request, FusionSubject subject) {
        // Here validation runs before the existence lookup, unlike updateTrigger, whose validator
        // needs the current sources.
        etaValidator.validateSchedulePatchRequest(request);

        // Fetch current state before writing — used by the revision checker to compare old vs new.
        var existing = getScheduleById(id);
        if (existing == null) return null;

        EtaSchedule schedule = EtaDtoMapper.toSchedulePojo(request);

        // A patch without scheduleParts passes null through to the repository instead of an empty
        // map.
        Map<EtaSchedulePart, List<EtaSchedulePartTag>> parts = request.scheduleParts() == null ? null : EtaDtoMapper.toSchedulePartPojos(id, request.scheduleParts());
        etaRepository.updateSchedule(id, schedule, parts);

        if (etaRepository.isScheduleActive(id)) {
            // As with triggers, the evaluator compares the pre-write schedule with the patch, and
            // only active schedules are checked.
            var revisionResult = revisionTracker.requiresRevision(existing, request);
            if (revisionResult instanceof NeedsRevision nr) {
                logger.info("Sending a new recorder directive due to schedule update: {}", nr.reason());
                recorderDirectiveService.createRecorderDirectives(subject);
            }
        }

        return getScheduleById(id);
    }

    public boolean deleteSchedule(UUID id) {
        return etaRepository.deleteSchedule(id);
    }
}
