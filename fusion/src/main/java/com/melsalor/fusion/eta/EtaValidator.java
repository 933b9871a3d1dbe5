/*
 * Checks trigger and schedule requests and throws IllegalTriggerArgumentException or
 * IllegalScheduleArgumentException, with a localized message from the nested MessageStrings, at
 * the first rule broken. Trigger checks run in a fixed order. Basic fields come first, then
 * validateSources checks source types, source count and per-type activity-duration settings.
 * validateTags then checks that tags are present and that their variant matches the sources, and
 * validateScheduleIds asks the injected ScheduleSupplier whether the schedule ids exist. Schedule
 * checks walk each schedule part, parse its calendar through IcalValidator and check its tags
 * through TagValidator; tag errors are rethrown as schedule errors. The injected supplier is the
 * only state, so one instance can serve concurrent calls.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.dto.ActivityDurationDTO;
import com.melsalor.fusion.eta.dto.CameraTagsDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePartDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePatchDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePostDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPostDTO;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.dto.EventSubscriptionTagsDTO;
import com.melsalor.fusion.eta.dto.GenericMetadataSourceDTO;
import com.melsalor.fusion.eta.dto.MotionDetectionSourceDTO;
import com.melsalor.fusion.eta.dto.ObjectDetectionSourceDTO;
import com.melsalor.fusion.eta.dto.OnvifMetadataSourceDTO;
import com.melsalor.fusion.eta.dto.TriggerTagsDTO;
import com.melsalor.fusion.eta.exception.IllegalScheduleArgumentException;
import com.melsalor.fusion.eta.exception.IllegalTriggerArgumentException;
import com.melsalor.fusion.recorderdirectives.TagValidator;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagArgumentException;

import java.text.MessageFormat;
import java.time.Duration;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EtaValidator {

    /**
     * Inclusive lower bound for minDurationMs; zero is accepted and negative values are rejected.
     */
    private static final Duration MIN_ACTIVITY_DURATION = Duration.ZERO;
    /**
     * Inclusive upper bound for minDurationMs: 8 hours is 28,800,000 ms, so 28,800,000 passes and
     * 28,800,001 fails.
     */
    private static final Duration MAX_ACTIVITY_DURATION = Duration.ofHours(8);

    /**
     * Inclusive lower bound for dropoutMs; zero is allowed.
     */
    private static final Duration MIN_ACTIVITY_DROPOUT = Duration.ZERO;
    /**
     * Inclusive upper bound for dropoutMs: 10 minutes is 600,000 ms.
     */
    private static final Duration MAX_ACTIVITY_DROPOUT = Duration.ofMinutes(10);

    /**
     * Used only by validateScheduleIds, to confirm that the referenced schedules exist.
     */
    private final ScheduleSupplier scheduleSupplier;

    @Autowired
    public EtaValidator(ScheduleSupplier scheduleSupplier) {
        this.scheduleSupplier = scheduleSupplier;
    }

    /**
     * Sources are validated only when the request supplies them. Tag/source compatibility is checked
     * against the request's sources, or against {@code existingSources} when {@code request.sources()}
     * is null.
     */
    public void validate(EtaTriggerPatchDTO request, List<EventSourceDTO> existingSources) throws IllegalTriggerArgumentException {
        // A PATCH must name the trigger it changes. Every other field is optional, and a null
        // field is skipped.
        if (request.id() == null) {
            throw new IllegalTriggerArgumentException(MessageStrings.triggerIdRequired());
        }
        // A null name is skipped, but a supplied name of spaces only is rejected.
        if (request.name() != null && StringUtils.isBlank(request.name())) {
            throw new IllegalTriggerArgumentException(MessageStrings.triggerNameMustNotBeBlank());
        }
        if (request.sources() != null) {
            validateSources(request.sources());
        }
        // Tag compatibility needs a source type even when the PATCH leaves sources untouched, so
        // it falls back to the stored sources. The raw request.sources() is still passed
        // separately so that the tags-required rule applies only when sources are sent.
        List<EventSourceDTO> effectiveSources = request.sources() != null ? request.sources() : existingSources;
        validateTags(request.tags(), request.sources(), effectiveSources);
        validateScheduleIds(request.scheduleIds());
    }

    /**
     * Passing null existing sources means tags are checked for compatibility only against sources
     * in the request. When the request has none, that check is skipped.
     */
    void validate(EtaTriggerPatchDTO request) throws IllegalTriggerArgumentException {
        validate(request, null);
    }

    public void validate(EtaTriggerPostDTO request) throws IllegalTriggerArgumentException {
        // On create the name and anyTime are mandatory, unlike PATCH, where null means the field
        // is not supplied.
        if (StringUtils.isBlank(request.name())) {
            throw new IllegalTriggerArgumentException(MessageStrings.triggerNameRequired());
        }
        if (request.anyTime() == null) {
            throw new IllegalTriggerArgumentException(MessageStrings.triggerAnyTimeRequired());
        }
        // Sources are always validated on create, so a missing or empty list fails here, before
        // the tags are looked at. The same list serves as both the request and the effective
        // sources.
        validateSources(request.sources());
        validateTags(request.tags(), request.sources(), request.sources());
        validateScheduleIds(request.scheduleIds());
    }

    public void validateSchedulePatchRequest(EtaSchedulePatchDTO request) {
        if (request.name() != null && StringUtils.isBlank(request.name())) {
            throw new IllegalScheduleArgumentException(MessageStrings.scheduleNameMustNotBeBlank());
        }
        // Null parts skip the part checks, but an explicitly empty list is rejected, because a
        // schedule needs at least one part.
        if (request.scheduleParts() != null) {
            if (request.scheduleParts().isEmpty()) {
                throw new IllegalScheduleArgumentException(MessageStrings.atLeastOneSchedulePartRequired());
            }
            this.validateScheduleParts(request.scheduleParts());
        }
    }

    /**
     * Parts are checked in list order, the calendar before the tags, so the first bad part decides
     * the error. Tag errors are rethrown as schedule errors with the same message.
     */
    public void validateScheduleParts(List<EtaSchedulePartDTO> parts) {
        if (parts == null || parts.isEmpty()) {
            throw new IllegalScheduleArgumentException(MessageStrings.atLeastOneSchedulePartRequired());
        }
        for (EtaSchedulePartDTO part : parts) {
            if (StringUtils.isBlank(part.calendar())) {
                throw new IllegalScheduleArgumentException(MessageStrings.schedulePartCalendarRequired());
            }
            validateCalendar(part.calendar());
            try {
                validateTagList(part.tags());
            } catch (IllegalTagArgumentException e) {
                throw new IllegalScheduleArgumentException(e.getMessage());
            }
        }
    }

    /**
     * The create path applies the same per-part rules as validateScheduleParts. A null or empty
     * parts list fails through CollectionUtils.isEmpty, and a blank calendar is caught inside
     * validateCalendar.
     */
    public void validateScheduleRequest(EtaSchedulePostDTO request) {
        if (StringUtils.isBlank(request.name())) {
            throw new IllegalScheduleArgumentException(MessageStrings.scheduleNameRequired());
        }
        if (CollectionUtils.isEmpty(request.scheduleParts())) {
            throw new IllegalScheduleArgumentException(MessageStrings.atLeastOneSchedulePartRequired());
        }
        for (EtaSchedulePartDTO part : request.scheduleParts()) {
            validateCalendar(part.calendar());
            try {
                validateTagList(part.tags());
            } catch (IllegalTagArgumentException e) {
                throw new IllegalScheduleArgumentException(e.getMessage());
            }
        }
    }

    /**
     * A blank calendar yields the localized "required" message. Any other failure from
     * IcalValidator is reported with its own message after an "Invalid calendar: " prefix.
     */
    private void validateCalendar(String calendar) {
        if (StringUtils.isBlank(calendar)) {
            throw new IllegalScheduleArgumentException(MessageStrings.schedulePartCalendarRequired());
        }
        ValidationResult result = IcalValidator.validateEtaScheduleRequest(calendar);
        if (!result.valid()) {
            throw new IllegalScheduleArgumentException("Invalid calendar: " + result.message());
        }
    }

    private void validateSources(List<EventSourceDTO> sources) {
        // A null list and an empty list both fail here, so the loop below always has at least one
        // source.
        if (CollectionUtils.isEmpty(sources)) {
            throw new IllegalTriggerArgumentException(MessageStrings.atLeastOneSourceRequired());
        }

        // Per-source checks run in list order. Blank and unknown types are rejected before the
        // onvif and class checks, so the type string is known to be valid by the time
        // assertDeclaredTypeMatchesInstance runs.
        for (EventSourceDTO source : sources) {
            if (StringUtils.isBlank(source.getType())) {
                throw new IllegalTriggerArgumentException(MessageStrings.eventSourceTypeMustNotBeBlank());
            }
            if (!EventSourceType.getValues().contains(source.getType())) {
                throw new IllegalTriggerArgumentException(MessageStrings.unknownEventSourceType(source.getType()));
            }
            // onvif-metadata is a known source type but cannot be used in a request.
            if (source instanceof OnvifMetadataSourceDTO
                    || EventSourceType.ONVIF_METADATA.getValue().equals(source.getType())) {
                throw new IllegalTriggerArgumentException(MessageStrings.onvifMetadataSourceNotSupported());
            }
            assertDeclaredTypeMatchesInstance(source);
            if (source instanceof ObjectDetectionSourceDTO objectSource) {
                validateObjectDetectionSource(objectSource);
            } else {
                // Only object-detection triggers may have more than one source.
                if (sources.size() > 1) {
                    throw new IllegalTriggerArgumentException(MessageStrings.sourceTypeDoesNotAllowMultipleSources(source.getType()));
                }
                if (source instanceof MotionDetectionSourceDTO motionSource) {
                    validateMotionDetectionSource(motionSource);
                }
            }
        }

        // Counts the distinct declared type strings. Two object-detection sources give 1 and pass.
        long distinctTypes = sources.stream()
                .map(EventSourceDTO::getType)
                .distinct()
                .count();
        if (distinctTypes > 1) {
            throw new IllegalTriggerArgumentException(MessageStrings.allSourcesMustBeTheSameType());
        }
    }

    /**
     * The declared {@code type} must agree with the concrete source DTO class — e.g.
     * {@code object-detection} must be an {@link ObjectDetectionSourceDTO}.
     */
    private void assertDeclaredTypeMatchesInstance(EventSourceDTO source) {
        // The first check catches object-detection declared on any class other than
        // ObjectDetectionSourceDTO, including classes the second check does not map.
        String declaredType = source.getType();
        if (EventSourceType.OBJECT_DETECTION.getValue().equals(declaredType)
                && !(source instanceof ObjectDetectionSourceDTO)) {
            throw new IllegalTriggerArgumentException(MessageStrings.eventSourceTypeMismatch(declaredType));
        }
        // Only the three known subclasses are mapped back to a type string. For any other class
        // instanceType stays null, and the declared type is accepted as it is.
        String instanceType = null;
        if (source instanceof ObjectDetectionSourceDTO) {
            instanceType = EventSourceType.OBJECT_DETECTION.getValue();
        } else if (source instanceof MotionDetectionSourceDTO) {
            instanceType = EventSourceType.MOTION_DETECTION.getValue();
        } else if (source instanceof GenericMetadataSourceDTO) {
            instanceType = EventSourceType.GENERIC_METADATA.getValue();
        }
        // For example, a MotionDetectionSourceDTO declaring generic-metadata maps to
        // motion-detection, which differs from the declared type, so the request is rejected.
        if (instanceType != null && !instanceType.equals(declaredType)) {
            throw new IllegalTriggerArgumentException(MessageStrings.eventSourceTypeMismatch(declaredType));
        }
    }

    private void validateObjectDetectionSource(ObjectDetectionSourceDTO source) {
        if (source.getSearchItem() == null) {
            throw new IllegalTriggerArgumentException(MessageStrings.searchItemIsRequired());
        }
        // The search item must exist and carry a non-blank type. Its other fields are not
        // inspected here.
        if (StringUtils.isBlank(source.getSearchItem().type())) {
            throw new IllegalTriggerArgumentException(MessageStrings.searchItemTypeMustNotBeBlank());
        }
        validateObjectActivityDuration(source);
    }

    private void validateObjectActivityDuration(ObjectDetectionSourceDTO source) {
        ActivityDurationDTO activityDuration = source.getActivityDuration();
        if (activityDuration == null) {
            return;
        }
        // Mode is optional. When present it must be one of the ActivityDurationMode values, and
        // the object-track mode forbids a dropout. After these checks the shared range checks
        // still run.
        String mode = activityDuration.mode();
        if (mode != null) {
            if (!ActivityDurationMode.getValues().contains(mode)) {
                throw new IllegalTriggerArgumentException(MessageStrings.activityDurationModeInvalid(mode));
            }
            if (ActivityDurationMode.OBJECT_TRACK.getValue().equals(mode) && activityDuration.dropoutMs() != null) {
                throw new IllegalTriggerArgumentException(MessageStrings.activityDurationDropoutNotAllowed(mode));
            }
        }
        validateActivityDuration(activityDuration);
    }

    private void validateMotionDetectionSource(MotionDetectionSourceDTO source) {
        ActivityDurationDTO activityDuration = source.getActivityDuration();
        // `mode` is not allowed for motion detection
        if (activityDuration != null && activityDuration.mode() != null) {
            throw new IllegalTriggerArgumentException(MessageStrings.activityDurationModeNotAllowed(source.getType()));
        }
        validateActivityDuration(activityDuration);
    }

    private void validateActivityDuration(ActivityDurationDTO activityDuration) {
        if (activityDuration == null) {
            return;
        }
        // Once an activity duration is given, minDurationMs is mandatory and dropoutMs stays
        // optional.
        if (activityDuration.minDurationMs() == null) {
            throw new IllegalTriggerArgumentException(MessageStrings.activityDurationMinRequired());
        }
        long minDurationMs = activityDuration.minDurationMs();
        // Both bounds are inclusive, compared in milliseconds. For example, 30,000 passes, and a
        // dropout of 700,000 fails against the 600,000 maximum.
        if (minDurationMs < MIN_ACTIVITY_DURATION.toMillis() || minDurationMs > MAX_ACTIVITY_DURATION.toMillis()) {
            throw new IllegalTriggerArgumentException(MessageStrings.activityDurationMinOutOfRange());
        }
        Long dropoutMs = activityDuration.dropoutMs();
        if (dropoutMs != null && (dropoutMs < MIN_ACTIVITY_DROPOUT.toMillis() || dropoutMs > MAX_ACTIVITY_DROPOUT.toMillis())) {
            throw new IllegalTriggerArgumentException(MessageStrings.activityDurationDropoutOutOfRange());
        }
    }

    /**
     * Validates the trigger-level tags:
     * <ul>
     *   <li>If {@code request.sources()} resolves to a known source type other than onvif-metadata,
     *       {@code tags} must be present.</li>
     *   <li>If {@code tags} is {@code cameras}/{@code eventSubscriptions}, it must match the effective
     *       source type (from the request if present, otherwise from the existing sources on PATCH).</li>
     *   <li>Any tags that are present must satisfy the tag-list validity rules.</li>
     * </ul>
     */
    private void validateTags(TriggerTagsDTO tags, List<EventSourceDTO> requestSources, List<EventSourceDTO> effectiveSources) {
        // Only the request's own sources can make tags mandatory. A PATCH without sources resolves
        // to empty here and needs no tags.
        Optional<EventSourceType> requestResolved = resolveSourceType(requestSources);
        // onvif-metadata sources don't require tags
        if (requestResolved.isPresent() && tags == null
                && requestResolved.get() != EventSourceType.ONVIF_METADATA) {
            throw new IllegalTriggerArgumentException(
                    MessageStrings.tagsRequiredForSourceType(requestSources.get(0).getType()));
        }

        // Compatibility uses the effective sources. When they are empty or their first type is
        // unknown, resolveSourceType yields empty and this check is skipped.
        if (tags != null) {
            resolveSourceType(effectiveSources).ifPresent(resolved ->
                    validateTagSourceCompatibility(tags, resolved, effectiveSources.get(0).getType()));
        }

        if (tags == null) {
            return;
        }
        try {
            // Only the CameraTagsDTO and EventSubscriptionTagsDTO lists are checked entry by
            // entry. Tag errors are rethrown as trigger errors.
            if (tags instanceof CameraTagsDTO c) {
                validateTagList(c.cameras());
            } else if (tags instanceof EventSubscriptionTagsDTO e) {
                validateTagList(e.eventSubscriptions());
            }
        } catch (IllegalTagArgumentException ex) {
            throw new IllegalTriggerArgumentException(ex.getMessage());
        }
    }

    /**
     * Resolves only the first source's type, since validateSources requires all request sources to
     * share one type. Null, empty, or unknown and null type strings give an empty Optional,
     * because fromValue throws IllegalArgumentException for anything unmatched.
     */
    private Optional<EventSourceType> resolveSourceType(List<EventSourceDTO> sources) {
        if (CollectionUtils.isEmpty(sources)) {
            return Optional.empty();
        }
        try {
            return Optional.of(EventSourceType.fromValue(sources.get(0).getType()));
        } catch (IllegalArgumentException ex) {
            return Optional.empty();
        }
    }

    /**
     * Cross-checks that the trigger-level tags variant agrees with the resolved source type.
     * Camera-based sources require {@code cameras} (or omitted tags); event-subscription-based sources
     * require {@code eventSubscriptions} (or omitted tags).
     */
    private void validateTagSourceCompatibility(TriggerTagsDTO tags, EventSourceType resolved, String sourceType) {
        // The switch has no default. A resolved type is checked only against the tag variant it
        // cannot take, so tags of any other TriggerTagsDTO class pass.
        switch (resolved) {
            case MOTION_DETECTION, OBJECT_DETECTION, ONVIF_METADATA -> {
                if (tags instanceof EventSubscriptionTagsDTO) {
                    throw new IllegalTriggerArgumentException(
                            MessageStrings.tagSourceTypeMismatch("eventSubscriptions", sourceType));
                }
            }
            case GENERIC_METADATA -> {
                if (tags instanceof CameraTagsDTO) {
                    throw new IllegalTriggerArgumentException(
                            MessageStrings.tagSourceTypeMismatch("cameras", sourceType));
                }
            }
        }
    }

    /**
     * Null or empty lists are allowed. Otherwise each tag goes to TagValidator.validateTag, and
     * callers catch IllegalTagArgumentException from it to rethrow in their own exception type.
     */
    private void validateTagList(List<GenericTagDto> tags) {
        if (tags == null || tags.isEmpty()) {
            return;
        }
        for (GenericTagDto tag : tags) {
            TagValidator.validateTag(tag);
        }
    }

    /**
     * No ids means no lookup. Otherwise the whole list must pass one supplier call, and the error
     * message is a literal, not a localized key.
     */
    private void validateScheduleIds(List<UUID> scheduleIds) {
        if (CollectionUtils.isEmpty(scheduleIds)) {
            return;
        }
        if (!scheduleSupplier.hasScheduleIds(scheduleIds)) {
            throw new IllegalTriggerArgumentException("One or more schedule IDs are invalid");
        }
    }

    /**
     * Resolves message keys through Messages.getString. Parameterized messages go through
     * MessageFormat with the given arguments.
     */
    static final class MessageStrings {

        private MessageStrings() { }

        /**
         * Computed once when the class loads, for example "a, b" for two modes, and shown in the
         * invalid-mode message.
         */
        private static final String AVAILABLE_ACTIVITY_DURATION_MODES =
                String.join(", ", ActivityDurationMode.getValues());

        public static String triggerIdRequired() {
            return Messages.getString("eta.trigger.request.id.required");
        }

        public static String triggerNameRequired() {
            return Messages.getString("eta.trigger.request.name.required");
        }

        public static String atLeastOneSourceRequired() {
            return Messages.getString("eta.trigger.request.sources.required");
        }

        public static String triggerNameMustNotBeBlank() {
            return Messages.getString("eta.trigger.request.name.blank");
        }

        public static String triggerAnyTimeRequired() {
            return Messages.getString("eta.trigger.request.anytime.required");
        }

        public static String scheduleNameRequired() {
            return Messages.getString("eta.schedule.request.name.required");
        }

        public static String scheduleNameMustNotBeBlank() {
            return Messages.getString("eta.schedule.request.name.blank");
        }

        public static String atLeastOneSchedulePartRequired() {
            return Messages.getString("eta.schedule.request.parts.required");
        }

        public static String schedulePartCalendarRequired() {
            return Messages.getString("eta.schedule.part.calendar.required");
        }

        public static String eventSourceTypeMustNotBeBlank() {
            return Messages.getString("eta.trigger.event.source.type.blank");
        }

        public static String searchItemTypeMustNotBeBlank() {
            return Messages.getString("eta.trigger.search.item.type.blank");
        }

        public static String searchItemIsRequired() {
            return Messages.getString("eta.trigger.search.item.required");
        }

        public static String unknownEventSourceType(final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.event.source.type.unknown"), sourceType);
        }

        public static String eventSourceTypeMismatch(final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.event.source.type.mismatch"), sourceType);
        }

        public static String tagSourceTypeMismatch(final String tagsType, final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.tags.source.type.mismatch"), tagsType, sourceType);
        }

        public static String tagsRequiredForSourceType(final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.tags.required"), sourceType);
        }

        public static String onvifMetadataSourceNotSupported() {
            return Messages.getString("eta.trigger.event.source.onvif.not.supported");
        }

        public static String allSourcesMustBeTheSameType() {
            return Messages.getString("eta.trigger.event.source.mixed.types");
        }

        public static String sourceTypeDoesNotAllowMultipleSources(final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.event.source.multiple.not.allowed"), sourceType);
        }

        public static String activityDurationMinRequired() {
            return Messages.getString("eta.trigger.activity.duration.min.required");
        }

        public static String activityDurationMinOutOfRange() {
            // The bounds are passed as strings because MessageFormat would print raw numbers with
            // grouping separators, for example 28,800,000 instead of 28800000.
            return MessageFormat.format(
                    Messages.getString("eta.trigger.activity.duration.min.out.of.range"),
                    String.valueOf(MIN_ACTIVITY_DURATION.toMillis()),
                    String.valueOf(MAX_ACTIVITY_DURATION.toMillis())
            );
        }

        public static String activityDurationDropoutOutOfRange() {
            return MessageFormat.format(
                    Messages.getString("eta.trigger.activity.duration.dropout.out.of.range"),
                    String.valueOf(MIN_ACTIVITY_DROPOUT.toMillis()),
                    String.valueOf(MAX_ACTIVITY_DROPOUT.toMillis())
            );
        }

        public static String activityDurationModeInvalid(final String mode) {
            return MessageFormat.format(Messages.getString("eta.trigger.activity.duration.mode.invalid"),
                    mode, AVAILABLE_ACTIVITY_DURATION_MODES);
        }

        public static String activityDurationDropoutNotAllowed(final String mode) {
            return MessageFormat.format(Messages.getString("eta.trigger.activity.duration.dropout.not.allowed"), mode);
        }

        public static String activityDurationModeNotAllowed(final String sourceType) {
            return MessageFormat.format(Messages.getString("eta.trigger.activity.duration.mode.not.allowed"), sourceType);
        }
    }
}
