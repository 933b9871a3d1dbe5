/*
 * Full trigger view that embeds whole schedule objects, not schedule ids, and does not implement
 * EtaTriggerPayload.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record EtaTriggerDTO(
        Integer id,
        String name,
        String description,
        Boolean anyTime,
        List<EventSourceDTO> sources,
        TriggerTagsDTO tags,
        List<EtaScheduleResponseDTO> schedules) {}
