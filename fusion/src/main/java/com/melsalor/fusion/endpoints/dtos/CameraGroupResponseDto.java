/*
 * Flat camera group response that lists orchid ids; the constructor creates the lists, so they
 * start empty rather than null.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CameraGroupResponseDto extends AbstractCameraGroupResponseDto
{
    public List<UUID> orchids;

    public CameraGroupResponseDto()
    {
        this.cameras = new ArrayList<>();
        this.orchids = new ArrayList<>();
    }
}
