/*
 * Response form of the camera group fields, adding a UUID id.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.UUID;

public abstract class AbstractCameraGroupTreeResponseDto extends AbstractCameraGroupDto {

  public UUID id;
}
