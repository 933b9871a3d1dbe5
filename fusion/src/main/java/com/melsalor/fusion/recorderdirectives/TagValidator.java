/*
 * Static tag key checks used by plain tags and tag rules alike, failing with
 * IllegalTagArgumentException and a localized message.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.endpoints.dtos.GenericTagDto;
import com.melsalor.fusion.recorderdirectives.exception.IllegalTagArgumentException;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

public class TagValidator {

    /**
     * Keys must be 1 to 128 lowercase letters, digits or underscores: "front_door_1" passes,
     * "Front" or a 129-character key fails. isBlank runs first, so a null key is refused without
     * calling matches.
     */
    public static void validateTagKey(final String tagKey) throws IllegalTagArgumentException {
        if (StringUtils.isBlank(tagKey) || !tagKey.matches("^[a-z0-9_]{1,128}$")) {
            throw new IllegalTagArgumentException(MessageStrings.invalidTagKey(tagKey));
        }
    }

    public static void validateTag(GenericTagDto tag) throws IllegalTagArgumentException {
        validateTagKey(tag.key());
    }

    final static class MessageStrings {
        public static String invalidTagKey(String tagKey) {
            return MessageFormat.format(Messages.getString("recorder.directives.tag.invalid.key"), tagKey);
        }
    }
}
