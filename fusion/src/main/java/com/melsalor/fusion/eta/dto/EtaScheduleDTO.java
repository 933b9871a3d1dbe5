/*
 * Shared accessors for the schedule post, patch and response records.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public interface EtaScheduleDTO {

    String name();

    String description();

    List<EtaSchedulePartDTO> scheduleParts();
}
