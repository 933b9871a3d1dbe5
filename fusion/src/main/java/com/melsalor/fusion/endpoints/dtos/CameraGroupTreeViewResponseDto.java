/*
 * Recursive camera group response for viewing, with cameras and child groups but no orchid list;
 * both lists start empty.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.ArrayList;
import java.util.List;

public class CameraGroupTreeViewResponseDto extends AbstractCameraGroupResponseDto
{
    public List<CameraGroupTreeViewResponseDto> groups;

    public CameraGroupTreeViewResponseDto()
    {
        this.cameras = new ArrayList<>();
        this.groups = new ArrayList<>();
    }
}
