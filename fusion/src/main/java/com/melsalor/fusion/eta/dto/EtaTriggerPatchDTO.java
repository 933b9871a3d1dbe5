/*
 * Trigger update payload: the EtaTriggerPayload fields plus the integer id of the trigger being
 * changed.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record EtaTriggerPatchDTO(
        Integer id,
        String name,
        String description,
        Boolean anyTime,
        List<EventSourceDTO> sources,
        TriggerTagsDTO tags,
        List<UUID> scheduleIds)
        implements EtaTriggerPayload {}
