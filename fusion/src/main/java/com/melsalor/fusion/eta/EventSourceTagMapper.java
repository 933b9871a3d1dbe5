/*
 * Rebuilds a trigger's TriggerTagsDTO from flat stored tag rows and its stored event sources. The
 * first source's type picks which resource's rows become the tag list. Rows are grouped by
 * resource, the matching group is taken (or an empty list when none exists), and
 * TriggerTagsDTO.forSourceType wraps the list.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.db.tables.pojos.EtaEventSource;
import com.melsalor.fusion.db.tables.pojos.EtaTriggerTag;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.eta.dto.TriggerTagsDTO;
import com.melsalor.fusion.recorderdirectives.ResourceType;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public final class EventSourceTagMapper {

    private EventSourceTagMapper() {}

    /**
     * Reconstructs the trigger-level {@link TriggerTagsDTO} from the flat tag rows
     * and the trigger's sources. The variant (cameras vs. eventSubscriptions) is derived from
     * {@code sources[0].eventsourcetype}, which is assumed consistent across sources (enforced by
     * {@link EtaValidator}).
     */
    public static TriggerTagsDTO toTagsDto(List<EtaTriggerTag> tags, List<EtaEventSource> sources) {
        // Rejects an empty source list here, since the variant cannot be chosen without a source
        // type.
        if (sources.isEmpty()) {
            throw new IllegalArgumentException("Trigger must have at least one event source");
        }
        String sourceType = sources.get(0).getEventsourcetype();
        // Rows with a null resource are dropped before grouping. Each remaining row becomes a
        // key/value GenericTagDto, kept in stream order within its resource group.
        Map<String, List<GenericTagDto>> byResource = tags.stream()
                .filter(t -> t.getResource() != null)
                .collect(Collectors.groupingBy(
                        EtaTriggerTag::getResource,
                        Collectors.mapping(t -> new GenericTagDto(t.getTagkey(), t.getTagvalue()), Collectors.toList())));

        // Makes the same camera versus event-subscription choice as
        // EventSourceType.expectedResourceType. An unrecognized stored type string makes fromValue
        // throw IllegalArgumentException.
        List<GenericTagDto> tagList = switch (EventSourceType.fromValue(sourceType)) {
            case MOTION_DETECTION, OBJECT_DETECTION, ONVIF_METADATA ->
                    byResource.getOrDefault(ResourceType.CAMERA.getValue(), List.of());
            case GENERIC_METADATA ->
                    byResource.getOrDefault(ResourceType.EVENT_SUBSCRIPTION.getValue(), List.of());
        };
        return TriggerTagsDTO.forSourceType(sourceType, tagList);
    }
}
