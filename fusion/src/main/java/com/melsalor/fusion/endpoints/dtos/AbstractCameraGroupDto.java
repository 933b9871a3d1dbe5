/*
 * Holds the fields shared by camera group requests and responses, and validates the parent
 * reference and name, normalising the name in place.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.util.UUID;

public abstract class AbstractCameraGroupDto
{
    // == Public Data Members ==

    public UUID parentId;
    public String name;
    /**
     * Primitive, so it is false whenever it is not set.
     */
    public boolean hideCamerasInBag;

    // == Public Methods ==

    public void verifyUserInput()
    {
        if (parentId == null)
        {
            throw new BadRequestException(MessageStrings.parentIdMissing());
        }
        // A whitespace-only name counts as missing; otherwise the stored name is replaced by its
        // trimmed form, so "  Lobby " becomes "Lobby" and later reads see the trimmed value.
        if (name == null || name.trim().isEmpty())
        {
            throw new BadRequestException(MessageStrings.groupNameMissing());
        }
        else
        {
            name = name.trim();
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

        public static String parentIdMissing()
        {
            return Messages.getString("camera.group.parent.id.missing");
        }

        public static String groupNameMissing()
        {
            return Messages.getString("camera.group.name.missing");
        }
    }
}
