package com.melsalor.fusion.eta.workflows;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.dto.CameraTagsDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePartDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePatchDTO;
import com.melsalor.fusion.eta.dto.EtaScheduleResponseDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.dto.EventSubscriptionTagsDTO;
import com.melsalor.fusion.eta.dto.TriggerTagsDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowDTO;
import com.melsalor.fusion.eta.workflows.dto.WorkflowRequestDTO;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class RecorderDirectiveChangeEvaluator {

    /**
     * Analyses request to create a new workflow to determine if a recorder poller revision is necessary
     *
     * @param request request to create a new workflow
     *
     * @return a {@link NeedsRevision} if a revision is necessary, otherwise {@link Unchanged}
     */
    public RevisionResult requiresRevision(WorkflowRequestDTO request) {
        // isEnabled() is unboxed here, so it must be non-null. A null trigger list counts as
        // empty.
        boolean needed = request.isEnabled() && CollectionUtils.isNotEmpty(request.triggerIds());

        // The reason is built even when no revision follows. Enabled with 2 triggers gives "New
        // workflow is enabled and has 2 triggers."; a null list reports 0 triggers.
        String reason = String.format(
            "New workflow is %1$senabled and has %2$d triggers.",
            request.isEnabled() ? "" : "not ",
            CollectionUtils.size(request.triggerIds()));
        return needed
            ? new NeedsRevision(reason)
            : new Unchanged();
    }
    
    /**
     * Analyses patches to a workflow to determine if a recorder poller revision is necessary
     *
     * @param existing current state of the workflow
     * @param request  planned patch
     *
     * @return a {@link NeedsRevision} if a revision is necessary, otherwise {@link Unchanged}
     */
    public RevisionResult requiresRevision(WorkflowDTO existing, WorkflowRequestDTO request) {
        if (existing == null) {
            throw new IllegalArgumentException("Existing workflow must not be null");
        }

        // Enablement change impacts recorder directives
        if (request.isEnabled() != null && !existing.isEnabled().equals(request.isEnabled())) {
            return new NeedsRevision("Workflow enablement status has changed.");
        }

        // Trigger detail changes only matter when the workflow is enabled
        if (Boolean.FALSE.equals(existing.isEnabled())) {
            return new Unchanged();
        }

        // Only the trigger list requires monitoring
        if (request.triggerIds() != null) {
            List<Integer> existingTriggerIds = existing.triggers().stream()
                .map(t -> t.id())
                .toList();

            // Order is ignored but counts matter, so [1, 2] equals [2, 1] while [1, 1, 2] differs
            // from [1, 2].
            if (!CollectionUtils.isEqualCollection(existingTriggerIds, request.triggerIds())) {
                return new NeedsRevision("Triggers have changed.");
            }
        }

        return new Unchanged();
    }

    /**
     * Analyses patches to a trigger (belonging to an enabled workflow - not this concern currently) to determine if a
     * recorder poller revision is necessary
     *
     * @param existing current state of the trigger
     * @param request  planned patch
     *
     * @return a {@link NeedsRevision} if a revision is necessary, otherwise {@link Unchanged}
     */
    public RevisionResult requiresRevision(EtaTriggerDTO existing, EtaTriggerPatchDTO request) {
        if (existing == null) {
            throw new IllegalArgumentException("Existing trigger must not be null");
        }

        // A change to anyTime impacts recorder directives
        if (request.anyTime() != null && !request.anyTime().equals(existing.anyTime())) {
            return new NeedsRevision("Trigger anyTime setting has changed.");
        }

        // Trigger details (other than anyTime) are only relevant to the workflow if the trigger is attached to the workflow - the concern of workflow definitions rather than trigger definitions

        if (request.scheduleIds() != null) {
            // A stored trigger with null schedules compares as an empty list.
            List<UUID> existingScheduleIds = existing.schedules() == null ? List.of() : existing.schedules().stream()
                .map(EtaScheduleResponseDTO::id)
                .toList();

            // The comparison ignores order and counts duplicates.
            if (!CollectionUtils.isEqualCollection(existingScheduleIds, request.scheduleIds())) {
                return new NeedsRevision("Trigger schedules have changed.");
            }
        }

        // A null sources list in the patch means untouched. A stored null list compares as empty.
        if (request.sources() != null && !isSourceListEqual(existing.sources(), request.sources())) {
            return new NeedsRevision("Trigger sources have changed.");
        }

        // A null tags object in the patch means untouched.
        if (request.tags() != null && !isTagListEqual(existing.tags(), request.tags())) {
            return new NeedsRevision("Trigger tags have changed.");
        }

        return new Unchanged();
    }

    /**
     * Analyses patches to a schedule (in use by an enabled workflow - not this concern currently) to determine if a
     * recorder poller revision is necessary
     *
     * @param existing current state of the schedule
     * @param request  planned patch
     *
     * @return a {@link NeedsRevision} if a revision is necessary, otherwise {@link Unchanged}
     */
    public RevisionResult requiresRevision(EtaScheduleResponseDTO existing, EtaSchedulePatchDTO request) {
        if (existing == null) {
            throw new IllegalArgumentException("Existing schedule must not be null");
        }

        // name and description are not concerns

        if (request.scheduleParts() == null) {
            return new Unchanged();
        }

        // A stored null list is treated as empty, so patching in an empty list counts as no
        // change.
        List<EtaSchedulePartDTO> existingParts = Optional
            .ofNullable(existing.scheduleParts())
            .orElse(List.of());

        // No point sending repeated updates if the request won't actually make any material changes
        if (CollectionUtils.isEqualCollection(existingParts, request.scheduleParts())) {
            return new Unchanged();
        }

        return new NeedsRevision("Schedule parts have changed.");
    }

    private static boolean isSourceListEqual(List<EventSourceDTO> existing, List<EventSourceDTO> requested) {
        List<EventSourceDTO> existingList = Optional.ofNullable(existing).orElse(List.of());
        List<EventSourceDTO> requestedList = Optional.ofNullable(requested).orElse(List.of());
        // null and an empty list compare equal here.
        return CollectionUtils.isEqualCollection(existingList, requestedList);
    }

    /**
     * Unlike source lists, a null tags object never equals a non-null one, even an empty one.
     */
    private static boolean isTagListEqual(TriggerTagsDTO existing, TriggerTagsDTO requested) {
        if (existing == null && requested == null) {
            return true;
        }

        if (existing == null || requested == null) {
            return false;
        }

        // A camera tags object never equals an event subscription tags object, even when both are
        // empty.
        if (!existing.getClass().equals(requested.getClass())) {
            return false;
        }

        List<GenericTagDto> existingTags = tagsFrom(existing);
        List<GenericTagDto> requestedTags = tagsFrom(requested);
        return CollectionUtils.isEqualCollection(existingTags, requestedTags);
    }

    private static List<GenericTagDto> tagsFrom(TriggerTagsDTO tags) {
        if (tags instanceof CameraTagsDTO c) {
            return Optional.ofNullable(c.cameras()).orElse(List.of());
        }

        if (tags instanceof EventSubscriptionTagsDTO e) {
            return Optional.ofNullable(e.eventSubscriptions()).orElse(List.of());
        }

        // Any other subtype yields no tags, so two instances of the same such subtype always
        // compare equal.
        return List.of();
    }
}
