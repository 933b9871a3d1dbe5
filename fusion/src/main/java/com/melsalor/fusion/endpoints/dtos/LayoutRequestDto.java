/*
 * Layout request bodies in two forms that share name, stage matrix and camera validation. The
 * create form holds expiry and playback start as Long values. The patch form keeps them as JSON
 * value nodes, so an absent field can be told apart from a supplied one. Each verifyUserInput
 * calls its parent's version first and returns the same object.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.databind.node.ValueNode;
import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.util.List;
import java.util.Optional;

public abstract class LayoutRequestDto<T> extends AbstractLayoutDto
{
    // == Public Data Members ==

    public List<SlimCameraDto> cameras;
    public T expiresInSec;
    public T playbackStartTimeMs;

    // == Public Methods ==

    @Override
    public LayoutRequestDto<T> verifyUserInput()
    {
        super.verifyUserInput();

        // A null camera list is rejected, but an empty one passes; each listed camera runs its own
        // checks, and the first failure stops the loop.
        if (this.cameras == null)
        {
            throw new BadRequestException(MessageStrings.layoutCamerasMissing());
        }
        else
        {
            for (SlimCameraDto camera : cameras)
            {
                camera.verifyUserInput();
            }
        }

        return this;
    }

    // == Public Static Nested Classes ==

    public static class PostLayoutRequest extends LayoutRequestDto<Long>
    {
        @Override
        public PostLayoutRequest verifyUserInput()
        {
            super.verifyUserInput();

            // Both values are optional: null passes, 0 is accepted and -1 is rejected.
            if (expiresInSec != null && expiresInSec < 0)
            {
                throw new BadRequestException("'expiresInSec' must represent a non-negative integer");
            }

            if (playbackStartTimeMs != null && playbackStartTimeMs < 0)
            {
                throw new BadRequestException("'playbackStartTimeMs' must represent a non-negative integer");
            }

            return this;
        }
    }

    public static class PatchLayoutRequest extends LayoutRequestDto<ValueNode>
    {
        @Override
        public PatchLayoutRequest verifyUserInput()
        {
            super.verifyUserInput();

            // Any non-null node fails, including a null node, because only a missing reference
            // counts as undefined.
            if (!isUndefined(this.expiresInSec))
            {
                throw new BadRequestException("Stage expiration is immutable. 'expiresInSec' must be excluded from request body.");
            }

            return this;
        }

        public boolean hasValidPlaybackStart(Optional<Long> existing)
        {
            // Absent input is always valid. A null node is valid only when no playback start
            // exists. A node that converts to a long must equal the existing value, so with an
            // existing 5000, an input of 5000 passes and 6000 fails. Any other node fails.
            if (isUndefined(this.playbackStartTimeMs))
            {
                return true;
            }
            if (playbackStartTimeMs.isNull())
            {
                return existing.isEmpty();
            }
            if (playbackStartTimeMs.canConvertToLong())
            {
                return existing.isPresent() && playbackStartTimeMs.asLong() == existing.get();
            }
            return false;
        }

        private static boolean isUndefined(ValueNode userInput)
        {
            return userInput == null;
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

        public static String layoutNameMissing()
        {
            return Messages.getString("layout.name.missing");
        }

        public static String stageMatrixMissing()
        {
            return Messages.getString("layout.stage.matrix.missing");
        }

        public static String layoutCamerasMissing()
        {
            return Messages.getString("layout.cameras.missing");
        }
    }
}
