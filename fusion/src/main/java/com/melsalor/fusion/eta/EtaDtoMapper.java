package com.melsalor.fusion.eta;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaSchedule;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePart;
import com.melsalor.fusion.db.tables.pojos.EtaSchedulePartTag;
import com.melsalor.fusion.db.tables.pojos.EtaTrigger;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.domain.ScheduleConnections;
import com.melsalor.fusion.eta.domain.TriggerConnections;
import com.melsalor.fusion.eta.dto.CameraTagsDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePartDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePatchDTO;
import com.melsalor.fusion.eta.dto.EtaSchedulePostDTO;
import com.melsalor.fusion.eta.dto.EtaScheduleResponseDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPatchDTO;
import com.melsalor.fusion.eta.dto.EtaTriggerPayload;
import com.melsalor.fusion.eta.dto.EventSourceDTO;
import com.melsalor.fusion.eta.dto.EventSubscriptionTagsDTO;
import com.melsalor.fusion.eta.dto.ScheduleConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerConnectionsDTO;
import com.melsalor.fusion.eta.dto.TriggerSummaryDTO;
import com.melsalor.fusion.eta.dto.TriggerTagsDTO;
import com.melsalor.fusion.recorderdirectives.ResourceType;
import com.melsalor.fusion.utility.serialization.MapperUtil;
import com.melsalor.fusion.websocket.message.dto.Trigger;
import com.melsalor.fusion.websocket.message.dto.TriggerConfig;
import com.melsalor.fusion.websocket.message.dto.TriggerConfigProperties;
import com.melsalor.fusion.websocket.message.dto.TriggerTagsSet;

import jakarta.ws.rs.InternalServerErrorException;

import java.text.MessageFormat;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang3.BooleanUtils;
import org.jooq.JSON;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtaDtoMapper {
    private static final Logger logger = LoggerFactory.getLogger(EtaDtoMapper.class);

    private EtaDtoMapper() {
    }

    /**
     * Localized error messages for metadata serialization failures, looked up on each call.
     */
    static final class MessageStrings {
        private MessageStrings() {
            //utility class, do not instantiate
        }

        public static String failedToSerializeEventSourceMetadata() {
            return Messages.getString("eta.trigger.event.source.serialize.metadata.error");
        }

        public static String failedToDeserializeEventSourceMetadata(String type) {
            return MessageFormat.format(Messages.getString("eta.trigger.event.source.deserialize.metadata.error"), type);
        }
    }

    /**
     * Maps a {@link TriggerTagsDTO} to a list of {@link EtaTriggerTag} objects.
     *
     * @param triggerId ID of the trigger to which the tags belong.
     * @param tags      The {@link TriggerTagsDTO} containing the tag data to be converted.
     * @return A list of {@link EtaTriggerTag} objects representing the tags associated with the given trigger.
     * @throws IllegalArgumentException if the {@code tags} is of an unknown type.
     */
    public static List<EtaTriggerTag> toTriggerTagPojos(Integer triggerId, TriggerTagsDTO tags) {
        // A null tag set means no tags, not an error.
        if (tags == null) return List.of();

        // A TriggerTagsDTO only ever produces camera or event-subscription tags. Server tags are
        // never created here, although toTriggerConfig still reads them from stored rows.
        if (tags instanceof CameraTagsDTO c) {
            return mapTagsToStream(triggerId, ResourceType.CAMERA.getValue(), c.cameras()).toList();
        } else if (tags instanceof EventSubscriptionTagsDTO e) {
            return mapTagsToStream(triggerId, ResourceType.EVENT_SUBSCRIPTION.getValue(), e.eventSubscriptions()).toList();
        }
        // A new TriggerTagsDTO subtype must be handled above, or every conversion that uses it
        // fails here.
        throw new IllegalArgumentException("Unknown TriggerTagsDTO type: " + tags.getClass().getName());
    }

    /**
     * Converts the trigger associated data to a trigger configuration message {@link TriggerConfig}.
     *
     * @param timestamp     the timestamp for when the trigger configuration is generated
     * @param revision      the revision of the trigger configuration
     * @param properties    the configuration settings {@link TriggerConfigProperties}
     * @param triggers      the list of triggers {@link EtaTrigger}
     * @param scheduleParts the map containing a list of {@link EtaSchedulePart} mapped with the trigger id
     * @param triggerTags   the map containing a list of {@link EtaTriggerTag} mapped with the trigger id
     * @param eventSources  the map containing a list of {@link EtaEventSource} mapped with the trigger id
     * @return The {@link TriggerConfig} message object
     */
    public static TriggerConfig toTriggerConfig(long timestamp, Integer revision, TriggerConfigProperties properties, List<EtaTrigger> triggers, Map<Integer, List<EtaSchedulePart>> scheduleParts, Map<Integer, List<EtaTriggerTag>> triggerTags, Map<Integer, List<EtaEventSource>> eventSources) {
        return new TriggerConfig(timestamp, revision, properties,
                triggers.stream().map(trigger -> {
                    // Missing map entries become empty lists, so tags, sources and parts are never
                    // null for a trigger.
                    List<EtaTriggerTag> tagsForTrigger = triggerTags.getOrDefault(trigger.getId(), List.of());
                    // Tags are split by their resource value. A tag whose resource matches none of
                    // these three is left out of the message.
                    List<EtaTriggerTag> cameraTriggerTags = tagsForTrigger.stream().filter(tag -> ResourceType.CAMERA.getValue().equals(tag.getResource())).toList();
                    List<EtaTriggerTag> serverTriggerTags = tagsForTrigger.stream().filter(tag -> ResourceType.SERVER.getValue().equals(tag.getResource())).toList();
                    List<EtaTriggerTag> eventSubscriptionTriggerTags = tagsForTrigger.stream().filter(tag -> ResourceType.EVENT_SUBSCRIPTION.getValue().equals(tag.getResource())).toList();
                    return toTriggerDto(
                            trigger,
                            eventSources.getOrDefault(trigger.getId(), List.of()),
                            scheduleParts.getOrDefault(trigger.getId(), List.of()),
                            cameraTriggerTags,
                            serverTriggerTags,
                            eventSubscriptionTriggerTags
                    );
                }).toArray(Trigger[]::new)
        );
    }

    /**
     * Maps a list of {@link EventSourceDTO} objects to a list of {@link EtaEventSource} records for the given trigger id.
     *
     * @param triggerId the trigger id for which to map the event sources
     * @param sources   the list of {@link EventSourceDTO} objects to map
     * @return A list of {@link EtaEventSource} records.
     */
    public static List<EtaEventSource> toEventSourcePojos(Integer triggerId, List<EventSourceDTO> sources) {
        // Each call assigns fresh random ids, so mapping the same sources twice gives rows that
        // differ by id. The whole DTO is stored as JSON metadata, and its type is also kept in its
        // own column.
        return sources.stream().map(source -> new EtaEventSource(UUID.randomUUID(), toJson(source), source.getType(), triggerId)).toList();
    }

    /**
     * Maps an {@link EtaEventSource} record to an {@link EventSourceDTO} record.
     *
     * @param source The {@link EtaEventSource} record to map.
     * @return An {@link EventSourceDTO} representing the provided {@link EtaEventSource} record.
     * @throws IllegalArgumentException if metadata for the provided {@link EtaEventSource} fails when deserializing.
     */
    public static EventSourceDTO toEventSourceDto(EtaEventSource source) {
        var metadata = source.getMetadata();
        // Rows without metadata are rebuilt as a DTO that holds only the stored type.
        if (metadata != null) {
            try {
                return MapperUtil.readValue(metadata.data(), EventSourceDTO.class);
            } catch (JsonProcessingException e) {
                logger.error("Error serializing event source metadata for trigger. Source: {}. Error: {}", source, e.getMessage());
                // Unreadable stored metadata is reported as IllegalArgumentException. A failure on
                // the write side, in toJson, is reported as InternalServerErrorException instead.
                throw new IllegalArgumentException(MessageStrings.failedToDeserializeEventSourceMetadata(source.getEventsourcetype()));
            }
        }
        return new EventSourceDTO(source.getEventsourcetype());
    }

    /**
     * Converts a {@link EventSourceDTO} object to a JSON representation.
     * The method leverages the {@link MapperUtil#writeValueAsString(Object)}
     * to perform the serialization
     *
     * @param source The {@link EventSourceDTO} object to be converted to JSON.
     * @return A {@link JSON} object representing the provided {@link EventSourceDTO} object.
     * @throws InternalServerErrorException If an error occurs during serialization.
     */
    private static JSON toJson(EventSourceDTO source) {
        try {
            return JSON.json(MapperUtil.writeValueAsString(source));
        } catch (JsonProcessingException e) {
            logger.error("Error serializing event source metadata for trigger. Source: {}. Error: {}", source, e.getMessage(), e);
            // A serialization failure on save is reported as a server error with the cause
            // attached.
            throw new InternalServerErrorException(MessageStrings.failedToSerializeEventSourceMetadata(), e);
        }
    }

    /**
     * Converts an {@link EtaSchedulePartDTO} object to an {@link EtaSchedulePart} object.
     * This method extracts basic scheduling information from the DTO and {@code scheduleId}
     * to create a new {@link EtaSchedulePart}.
     *
     * @param partDto    The {@link EtaSchedulePartDTO} object containing scheduling information.
     * @param scheduleId The {@link UUID} of the schedule the new schedule part belongs to.
     * @return A new {@link EtaSchedulePart} object based on the provided DTO.
     */
    private static EtaSchedulePart toSchedulePart(EtaSchedulePartDTO partDto, UUID scheduleId) {
        // The part keeps the DTO's id unchanged. The schedule id comes from the caller, not from
        // the DTO.
        return new EtaSchedulePart(
                partDto.id(),
                partDto.calendar(),
                scheduleId
        );
    }

    /**
     * Maps a generic tag record to a {@link GenericTagDto} record.
     *
     * @param tag the desired generic tag record to convert.
     * @return a generic tag DTO.
     */
    public static GenericTagDto toGenericTagDto(EtaSchedulePartTag tag) {
        return new GenericTagDto(tag.getTagkey(), tag.getTagvalue());
    }

    /**
     * Maps a schedule to a schedule response DTO.
     *
     * @param schedule       the schedule to map.
     * @param parts          the schedule parts to map.
     * @param scheduleParts  the schedule part tags to map.
     * @return an eta schedule response DTO.
     */
    public static EtaScheduleResponseDTO toScheduleResponseDto(EtaSchedule schedule, List<EtaSchedulePart> parts, List<EtaSchedulePartTag> scheduleParts) {
        // Tags are matched to parts by schedule part id. Each part scans the full tag list, so the
        // cost grows with parts times tags.
        return new EtaScheduleResponseDTO(
                schedule.getId(),
                schedule.getName(),
                schedule.getDescription(),
                parts.stream().map(part -> toSchedulePartDto(
                        part, scheduleParts.stream().filter(tag -> tag.getSchedulepartid().equals(part.getId())).toList()
                )).toList()
        );
    }

    /**
     * Maps a schedule to a schedule response DTO.
     *
     * @param schedule the schedule to map.
     * @param parts    the schedule parts to map.
     * @return an eta schedule response DTO.
     */
    public static EtaScheduleResponseDTO toScheduleDto(EtaSchedule schedule, List<EtaSchedulePart> parts) {
        return new EtaScheduleResponseDTO(
                schedule.getId(),
                schedule.getName(),
                schedule.getDescription(),
                toSchedulePartDtos(parts)
        );
    }

    /**
     * Maps schedule parts to a list of schedule part response DTOs.
     *
     * @param parts the schedule part to map.
     * @return the schedule part list response DTOs.
     */
    private static List<EtaSchedulePartDTO> toSchedulePartDtos(List<EtaSchedulePart> parts) {
        // Tags are null here, not an empty list, unlike in toSchedulePartDto.
        return parts.stream().map(part -> new EtaSchedulePartDTO(part.getId(), part.getCalendar(), null)).toList();
    }

    /**
     * Maps a schedule part to a schedule part response DTO.
     *
     * @param part the schedule part to map.
     * @param tags the set of tags to map.
     * @return a schedule part response DTO.
     */
    public static EtaSchedulePartDTO toSchedulePartDto(EtaSchedulePart part, List<EtaSchedulePartTag> tags) {
        // tags must not be null. An empty list yields a part with no tags.
        return new EtaSchedulePartDTO(part.getId(), part.getCalendar(), tags.stream().map(tag -> new GenericTagDto(tag.getTagkey(), tag.getTagvalue())).toList());
    }

    /**
     * Maps schedule part DTOs to schedule part POJOs paired with their list of tags.
     *
     * @param scheduleId the id of the schedule the parts belong to.
     * @param parts      the schedule part DTOs to map.
     * @return schedule parts paired with their list of tags.
     */
    public static Map<EtaSchedulePart, List<EtaSchedulePartTag>> toSchedulePartPojos(UUID scheduleId, List<EtaSchedulePartDTO> parts) {
        // Null tags on a part become an empty list. Tags are linked by the DTO's part id, so a
        // part without an id yields tags with a null part id. If two parts map to equal keys,
        // Collectors.toMap throws IllegalStateException. The map promises no iteration order.
        return parts.stream().collect(
                Collectors.toMap(
                        part -> toSchedulePart(part, scheduleId),
                        part -> Optional.ofNullable(part.tags()).orElse(List.of()).stream().map(tag -> toSchedulePartTag(tag, part.id())).toList()
                )
        );
    }

    /**
     * Maps a tag DTO to a schedule part tag POJO.
     *
     * @param tagDto the tag DTO to map.
     * @param partId the id of the schedule part the tag belongs to.
     * @return a schedule part tag POJO.
     */
    private static EtaSchedulePartTag toSchedulePartTag(GenericTagDto tagDto, Integer partId) {
        // Each tag gets a fresh random id, so mapping the same DTO twice gives different rows.
        return new EtaSchedulePartTag(UUID.randomUUID(), tagDto.key(), tagDto.value(), partId);
    }

    /**
     * Maps a schedule POST DTO to a schedule POJO.
     *
     * @param request the schedule POST DTO to convert.
     * @return a POJO schedule entity.
     */
    public static EtaSchedule toSchedulePojo(EtaSchedulePostDTO request) {
        // The id is left null here. The patch overload below carries the request's id.
        return new EtaSchedule(
                null,
                request.name(),
                request.description()
        );
    }

    /**
     * Maps a patch schedule entity DTO to POJO.
     *
     * @param request the schedule patch DTO to convert.
     * @return a POJO schedule POJO.
     */
    public static EtaSchedule toSchedulePojo(EtaSchedulePatchDTO request) {
        return new EtaSchedule(
                request.id(),
                request.name(),
                request.description()
        );
    }

    /**
     * Maps tag DTOs to trigger tag POJOs for the given trigger and resource type.
     *
     * @param triggerId the trigger the tags belong to.
     * @param resource  the resource type of the tags.
     * @param tags      the tag DTOs; {@code null} or empty yields an empty stream.
     * @return a stream of trigger tag POJOs.
     */
    private static Stream<EtaTriggerTag> mapTagsToStream(Integer triggerId, String resource, List<GenericTagDto> tags) {
        // Null and empty lists both yield an empty stream. Each tag gets a fresh random id.
        return tags != null && !tags.isEmpty() ? tags.stream().map(tag -> new EtaTriggerTag(UUID.randomUUID(), tag.key(), tag.value(), resource, triggerId)) : Stream.empty();
    }

    /**
     * Converts an {@link EtaTriggerPayload} DTO to an {@link EtaTrigger} record.
     *
     * @param request the trigger request DTO to convert
     * @return an {@link EtaTrigger} record
     */
    public static EtaTrigger toTriggerPojo(EtaTriggerPayload request) {
        // Only a patch request carries an id. Every other payload maps to a trigger with a null
        // id.
        var id = request instanceof EtaTriggerPatchDTO patchDto ? patchDto.id() : null;
        // true becomes 1 and false becomes 0. An absent value stays null rather than defaulting to
        // 0.
        var anyTime = Optional.ofNullable(request.anyTime()).map(BooleanUtils::toInteger).orElse(null);
        return new EtaTrigger(
                id,
                request.name(),
                request.description(),
                anyTime
        );

    }

    /**
     * Converts an {@link EtaTrigger} record to a trigger response DTO.
     *
     * @param trigger                  the trigger to convert
     * @param tags                     the tags to convert
     * @param sources                  the sources to convert
     * @param schedules                the schedules to convert
     * @param scheduleIdToParts        the schedule parts by schedule id
     * @param scheduleTagsByScheduleId the schedule part tags by schedule part id
     * @return a {@link EtaTriggerDTO} DTO
     */
    public static EtaTriggerDTO toTriggerResponseDto(EtaTrigger trigger, List<EtaTriggerTag> tags, List<EtaEventSource> sources, List<EtaSchedule> schedules, Map<UUID, List<EtaSchedulePart>> scheduleIdToParts, Map<Integer, List<EtaSchedulePartTag>> scheduleTagsByScheduleId) {
        // Grouping the tags depends on the event sources as well as on the tags.
        TriggerTagsDTO tagDtos = EventSourceTagMapper.toTagsDto(tags, sources);
        List<EventSourceDTO> sourceDtos = sources.stream().map(EtaDtoMapper::toEventSourceDto).toList();
        // A null anytime column reads as false, and any non-zero value reads as true, e.g. 2 gives
        // true.
        return new EtaTriggerDTO(
                trigger.getId(),
                trigger.getName(),
                trigger.getDescription(),
                BooleanUtils.toBoolean(Optional.ofNullable(trigger.getAnytime()).orElse(0)),
                sourceDtos,
                tagDtos,
                schedules.stream().map(schedule -> {
                    // scheduleIdToParts is keyed by schedule id, while scheduleTagsByScheduleId is
                    // keyed by schedule part id. A schedule with no parts maps to an empty part
                    // list.
                    List<EtaSchedulePart> parts = scheduleIdToParts.getOrDefault(schedule.getId(), List.of());
                    List<EtaSchedulePartTag> partTags = parts.stream()
                            .flatMap(part -> scheduleTagsByScheduleId.getOrDefault(part.getId(), List.of()).stream()).toList();
                    return toScheduleResponseDto(schedule, parts, partTags);
                }).toList());
    }

    /**
     * Maps a trigger and its event sources to a summary response DTO.
     *
     * @param trigger the trigger
     * @param sources the sources
     * @return a trigger summary response DTO
     */
    public static TriggerSummaryDTO toTriggerSummaryDto(EtaTrigger trigger, List<EtaEventSource> sources) {
        List<EventSourceDTO> sourceDtos = sources.stream().map(EtaDtoMapper::toEventSourceDto).toList();
        return new TriggerSummaryDTO(
                trigger.getId(),
                trigger.getName(),
                trigger.getDescription(),
                sourceDtos
        );
    }

    /**
     * Maps a list of triggers to a list of summary response DTOs.
     *
     * @param triggers       the triggers
     * @param eventSourceMap the event sources by trigger id
     * @return a list of trigger summary response DTOs
     */
    public static List<TriggerSummaryDTO> toTriggerSummaryDtos(List<EtaTrigger> triggers, Map<Integer, List<EtaEventSource>> eventSourceMap) {
        return triggers.stream().map(trigger -> toTriggerSummaryDto(trigger, eventSourceMap.getOrDefault(trigger.getId(), List.of()))).toList();
    }

    /**
     * Maps the trigger connections to a response object.
     *
     * @param connections the connections
     * @return the mapped response object
     * @throws NullPointerException if the connections parameter is null
     */
    public static TriggerConnectionsDTO toTriggerConnectionsDto(final TriggerConnections connections) {
        // Only workflow ids are reported for a trigger.
        return new TriggerConnectionsDTO(connections.workflowIds());
    }

    /**
     * Maps the schedule connections to a response object.
     *
     * @param connections the connections
     * @return the mapped response object
     * @throws NullPointerException if the connections parameter is null
     */
    public static ScheduleConnectionsDTO toScheduleConnectionsDto(final ScheduleConnections connections) {
        return new ScheduleConnectionsDTO(connections.workflowIds(), connections.triggerIds(), connections.actionSetIds());
    }

    /**
     * Maps an {@link EtaTrigger} to a {@link Trigger} DTO for websocket transmissions.
     *
     * @param trigger           the Trigger to convert
     * @param sources           the sources to be converted
     * @param scheduleParts     the list of schedule parts (referenced by id)
     * @param cameraTags        the camera tags
     * @param serverTags        the server tags
     * @param eventSubscriptionTags the event subscription tags
     * @return a {@link Trigger} DTO
     */
    public static Trigger toTriggerDto(EtaTrigger trigger, List<EtaEventSource> sources,
                                       List<EtaSchedulePart> scheduleParts, List<EtaTriggerTag> cameraTags,
                                       List<EtaTriggerTag> serverTags, List<EtaTriggerTag> eventSubscriptionTags) {
        // Every stored source is deserialized, so one source with unreadable metadata makes the
        // whole trigger conversion throw.
        EventSourceDTO[] eventSources = sources.stream().map(EtaDtoMapper::toEventSourceDto).toArray(EventSourceDTO[]::new);
        List<GenericTagDto> serverTriggerTags = toTriggerTag(serverTags, tag -> new GenericTagDto(tag.getTagkey(), tag.getTagvalue()));
        List<GenericTagDto> cameraTriggerTags = toTriggerTag(cameraTags, tag -> new GenericTagDto(tag.getTagkey(), tag.getTagvalue()));
        List<GenericTagDto> eventSubscriptionTriggerTags = toTriggerTag(eventSubscriptionTags, tag -> new GenericTagDto(tag.getTagkey(), tag.getTagvalue()));

        // These are schedule part ids. A null part id fails with NullPointerException when it is
        // unboxed.
        int[] scheduleIds = scheduleParts.stream().mapToInt(EtaSchedulePart::getId).toArray();
        // This follows the same anytime rule as the REST response: null is false and non-zero is
        // true.
        boolean anyTime = BooleanUtils.toBoolean(Optional.ofNullable(trigger.getAnytime()).orElse(0));
        return new Trigger(
                trigger.getId(),
                trigger.getName(),
                anyTime,
                eventSources,
                scheduleIds,
                new TriggerTagsSet(
                        cameraTriggerTags,
                        serverTriggerTags,
                        eventSubscriptionTriggerTags
                )
        );
    }

    /**
     * Transforms the EtaTriggerTag objects that have a resource into a list mapped by the given mapper.
     *
     * @param eventSubscriptionTags the trigger tags
     * @param mapper                the {@link EtaTriggerTag} mapper
     */
    private static <T> List<T> toTriggerTag(List<EtaTriggerTag> eventSubscriptionTags, Function<EtaTriggerTag, T> mapper) {
        // Tags with a null resource are dropped, and the rest keep their order.
        return eventSubscriptionTags.stream().filter(tag -> tag.getResource() != null).map(mapper).toList();
    }
}
