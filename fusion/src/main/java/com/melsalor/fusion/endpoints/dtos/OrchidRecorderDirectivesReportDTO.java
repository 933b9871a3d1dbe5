/*
 * Holds one page of report items together with the total, offset and limit values.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;

public record OrchidRecorderDirectivesReportDTO(
    Integer total,
    Integer offset,
    Integer limit,
    List<OrchidRecorderDirectivesReportItemDTO> items
) {}
