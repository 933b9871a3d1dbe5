/*
 * Camera-scoped tag list, one of the two permitted TriggerTagsDTO variants.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.endpoints.dtos.GenericTagDto;

import java.util.List;

public record CameraTagsDTO(List<GenericTagDto> cameras)
        implements TriggerTagsDTO {

}
