/*
 * Describes one selectable camera report field and whether it is a default.
 */
package com.melsalor.fusion.endpoints.dtos;

public record CameraReportFieldResponseDto(
    String queryParamValue,
    String category,
    String label,
    boolean isDefault)
{

}
