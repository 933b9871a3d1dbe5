/*
 * Recursive camera group response for editing, holding orchids, cameras and child groups; the
 * constructor makes all three lists empty, so converters can append to them directly.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CameraGroupTreeResponseDto extends AbstractCameraGroupResponseDto
{
    public List<UUID> orchids;
    public List<CameraGroupTreeResponseDto> groups;

    public CameraGroupTreeResponseDto()
    {
        this.orchids = new ArrayList<>();
        this.cameras = new ArrayList<>();
        this.groups = new ArrayList<>();
    }
}
