/*
 * Extends the camera group checks for requests that also carry orchid UUIDs and typed camera
 * entries, and requires both lists to be present.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.util.List;
import java.util.UUID;

public abstract class AbstractCameraGroupRequestDto<T extends AbstractCameraDto> extends AbstractCameraGroupDto
{
    // == Public Data Members ==

    public List<UUID> orchids;
    public List<T> cameras;

    // == Public Methods ==

    @Override
    public void verifyUserInput()
    {
        // Parent and name checks run first, so their errors take precedence over missing lists,
        // and the name is already trimmed once this method returns normally.
        super.verifyUserInput();

        // Only null is rejected; empty lists pass, and the camera entries themselves are not
        // verified here.
        if (this.orchids == null)
        {
            throw new BadRequestException(MessageStrings.orchidsMissing());
        }
        if (this.cameras == null)
        {
            throw new BadRequestException(MessageStrings.camerasMissing());
        }
    }

    // == Static Nested Classes ==

    static final class MessageStrings
    {
        // == Private Constructors ==

        private MessageStrings()
        {
        }

        // == Public Static Methods ==

        public static String orchidsMissing()
        {
            return Messages.getString("camera.group.orchids.missing");
        }

        public static String camerasMissing()
        {
            return Messages.getString("camera.group.cameras.missing");
        }
    }
}
