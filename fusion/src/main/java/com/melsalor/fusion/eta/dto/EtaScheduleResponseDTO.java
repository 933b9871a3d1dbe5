/*
 * Schedule returned to clients, with its id, name, description and parts.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;
import java.util.UUID;

public record EtaScheduleResponseDTO(
        UUID id, String name, String description, List<EtaSchedulePartDTO> scheduleParts)
        implements EtaScheduleDTO {}
