/*
 * Carries a camera reference made of orchidId and a numeric id, checks that both are present, and
 * converts it into a Camera database record.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.Camera;

import jakarta.ws.rs.BadRequestException;

import java.util.UUID;

public abstract class AbstractCameraDto
{
    // == Public Data Members ==

    public UUID orchidId;
    public Integer id;

    // == Public Methods ==

    public void verifyUserInput()
    {
        // Checks run in order, so a request missing both fields reports only the orchidId message;
        // subclasses call this before their own checks.
        if (orchidId == null)
        {
            throw new BadRequestException(MessageStrings.orchidIdMissing());
        }
        if (id == null)
        {
            throw new BadRequestException(MessageStrings.idMissing());
        }
    }

    // == Private Static Nested Classes ==

    static final class MessageStrings
    {
        // == Private Constructors ==

        private MessageStrings()
        {
        }

        // == Public Static Methods ==

        public static String orchidIdMissing()
        {
            return Messages.getString("camera.orchid.id.missing");
        }

        public static String idMissing()
        {
            return Messages.getString("camera.id.missing");
        }
    }
    
    // == Public Static Methods ==
    
    public static Camera toCamera(final AbstractCameraDto dto)
    {
        // Copies both fields as they are without calling verifyUserInput, so a null orchidId or id
        // reaches the Camera unchanged.
        Camera camera = new Camera();
        camera.setOrchidid(dto.orchidId);
        camera.setCameraid(dto.id);
        return camera;
    }
}
