/*
 * Schedule update payload, carrying the schedule's id with name, description and parts.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record EtaSchedulePatchDTO(UUID id, String name, String description, List<EtaSchedulePartDTO> scheduleParts)
        implements EtaScheduleDTO {}
