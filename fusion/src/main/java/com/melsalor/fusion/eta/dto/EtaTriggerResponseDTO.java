/*
 * Trigger returned to clients: payload fields plus id and the UUIDs of connected workflows.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record EtaTriggerResponseDTO(
        Integer id,
        String name,
        String description,
        Boolean anyTime,
        List<EventSourceDTO> sources,
        TriggerTagsDTO tags,
        List<UUID> scheduleIds,
        List<UUID> workflowIds)
        implements EtaTriggerPayload {}
