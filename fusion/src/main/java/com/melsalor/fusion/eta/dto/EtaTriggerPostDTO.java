/*
 * Trigger creation payload; unlike the patch and response records, it has no id.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record EtaTriggerPostDTO(
        String name,
        String description,
        Boolean anyTime,
        List<EventSourceDTO> sources,
        TriggerTagsDTO tags,
        List<UUID> scheduleIds)
        implements EtaTriggerPayload {}
