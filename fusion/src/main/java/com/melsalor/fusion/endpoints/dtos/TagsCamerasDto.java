/*
 * Pairs a list of tags with a list of cameras.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.camera.CameraOrchid;

import java.util.List;

public record TagsCamerasDto(List<GenericTagDto> tags, List<CameraOrchid> cameras) {
}
