/*
 * Base for layout requests: holds a name, a shared flag and a stage matrix, and validates them,
 * returning itself so subclasses can narrow the return type and chain calls.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.util.List;

public abstract class AbstractLayoutDto
{
    // == Public Data Members ==

    public String name;
    public boolean shared;
    public List<Object> stageMatrix;

    // == Public Methods ==

    public AbstractLayoutDto verifyUserInput()
    {
        // Whitespace-only names are rejected; others are trimmed in place, so " Front " is stored
        // as "Front".
        if (name == null || name.trim().isEmpty())
        {
            throw new BadRequestException(MessageStrings.layoutNameMissing());
        }
        else
        {
            name = name.trim();
        }

        // Only a null matrix is rejected; an empty list and the contents of its elements are not
        // checked.
        if (stageMatrix == null)
        {
            throw new BadRequestException(MessageStrings.stageMatrixMissing());
        }

        return this;
    }

    // == Private Static Nested Classes ==

    static final class MessageStrings
    {
        // == Private Constructors ==

        private MessageStrings()
        {
        }

        // == Public Static Methods ==

        public static String layoutNameMissing()
        {
            return Messages.getString("layout.name.missing");
        }

        public static String stageMatrixMissing()
        {
            return Messages.getString("layout.stage.matrix.missing");
        }
    }
}
