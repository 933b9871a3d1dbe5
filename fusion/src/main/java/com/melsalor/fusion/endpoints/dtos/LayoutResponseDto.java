/*
 * Response body for a layout that adds an id, a camera list, an expiration value and a playback
 * start time to the inherited layout fields.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;
import java.util.UUID;

public class LayoutResponseDto extends AbstractLayoutDto {
    public UUID id;
    public List<LayoutCameraResponseDto> cameras;
    public Long expirationMs;
    public Long playbackStartTimeMs;
}
