/*
 * Identifies one camera by orchidId and numeric cameraId.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

public record DetailedCameraResponse(
    UUID orchidId,
    int cameraId)
{
}
