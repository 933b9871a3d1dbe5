/*
 * Shared accessors for trigger payloads, which refer to schedules by UUID instead of embedding
 * them.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public interface EtaTriggerPayload {

    String name();

    String description();

    Boolean anyTime();

    List<EventSourceDTO> sources();

    TriggerTagsDTO tags();

    List<UUID> scheduleIds();
}
