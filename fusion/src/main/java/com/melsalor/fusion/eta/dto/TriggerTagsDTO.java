/*
 * Sealed tag container with exactly two variants, CameraTagsDTO and EventSubscriptionTagsDTO;
 * Jackson builds it through TriggerTagsDTODeserializer, while forSourceType picks the variant from
 * an event source type.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.EventSourceType;

import java.util.List;

@JsonDeserialize(using = TriggerTagsDTODeserializer.class)
public sealed interface TriggerTagsDTO permits CameraTagsDTO, EventSubscriptionTagsDTO {

    /**
     * Maps a source type string to a variant: OBJECT_DETECTION, MOTION_DETECTION and
     * ONVIF_METADATA give camera tags, while GENERIC_METADATA gives event subscription tags.
     */
    public static TriggerTagsDTO forSourceType(String sourceType, List<GenericTagDto> tags) {
        // A null type is rejected here, before EventSourceType.fromValue is called.
        if (sourceType == null) {
            throw new IllegalArgumentException("Event source type must not be null");
        }
        EventSourceType eventSourceType = EventSourceType.fromValue(sourceType);
        // The switch has no default branch, so it must cover every EventSourceType constant; a new
        // constant stops this compiling until it is mapped.
        return switch (eventSourceType) {
            case OBJECT_DETECTION, MOTION_DETECTION, ONVIF_METADATA -> new CameraTagsDTO(tags);
            case GENERIC_METADATA -> new EventSubscriptionTagsDTO(tags);
        };
    }
}
