package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.camera.group.dtos.MapResponse;

import java.util.List;
import java.util.UUID;

/**
 * <p>Abstract cameras group response DTO.</p>
 * 
 * <b>Note:</b> The <code>AbstractCameraGroupResponseDto</code> extends the {@link AbstractCameraGroupDto}, 
 * which contains the properties <code>hideCamerasInBag</code>, <code>parentId</code>, <code>name</code>.
 * 
 * @see AbstractCameraGroupDto
 */
public abstract class AbstractCameraGroupResponseDto extends AbstractCameraGroupDto
{
    /**
     * mapConfiguration stays null for groups without a usable static map; subclasses create the
     * cameras list.
     */
    public UUID id;
    public MapResponse mapConfiguration;
    public List<FullCameraDto> cameras;
}
