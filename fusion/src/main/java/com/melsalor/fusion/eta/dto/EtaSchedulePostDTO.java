/*
 * Schedule creation payload; unlike the patch and response records, it has no id.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record EtaSchedulePostDTO(String name, String description, List<EtaSchedulePartDTO> scheduleParts)
        implements EtaScheduleDTO {}
