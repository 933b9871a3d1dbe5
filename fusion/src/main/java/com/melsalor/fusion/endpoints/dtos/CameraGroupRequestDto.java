/*
 * Camera group request body that adds a required list of orchid UUIDs on top of the parent's input
 * checks.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;

import java.util.List;
import java.util.UUID;

import jakarta.ws.rs.BadRequestException;

public class CameraGroupRequestDto extends AbstractCameraGroupDto {
  static final class MessageStrings {
    private MessageStrings() {
    }

    public static String orchidsMissing() {
      return Messages.getString("camera.group.orchids.missing");
    }
  }

  public List<UUID> orchids;

  @Override
  public CameraGroupRequestDto verifyUserInput() {
    super.verifyUserInput();
    // Only null is rejected, so an empty list passes.
    if (this.orchids == null) {
      throw new BadRequestException(MessageStrings.orchidsMissing());
    }
    // Returns itself so the check can be chained.
    return this;
  }
}
