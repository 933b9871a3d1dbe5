/*
 * Lists the media types the library handles, each pairing a MIME type with a file extension. A
 * static map keyed by MIME type is built once from all constants. The from method uses that map to
 * turn a MIME string back into a constant, and throws UnknownMediaTypeException when nothing
 * matches.
 */
package com.melsalor.fusion.library.transport;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

public enum MediaType {

    APPLICATION_ZIP      ("application/zip",  ".zip"),

    VIDEO_MATROSKA       ("video/x-matroska", ".mkv"),
    VIDEO_QUICKTIME      ("video/quicktime",  ".mov"),
    VIDEO_MP4            ("video/mp4",        ".mp4"),

    IMAGE_JPEG           ("image/jpeg",       ".jpg"),

    TEXT_PLAIN           ("text/plain",       ".txt");

    private static final Map<String, MediaType> allMediaType;

    static {
        // Filled in a static block, which runs after every constant has been created, so values()
        // is complete at this point.
        allMediaType = new HashMap<>();
        for (MediaType mt : MediaType.values()) {
            allMediaType.put(mt.mimeType, mt);
        }
    }

    private final String mimeType;
    private final String extension;

    MediaType(final String mimeType, final String extension) {
        this.mimeType = mimeType;
        this.extension = extension;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getExtension() {
        return extension;
    }

    /**
     * Matches MIME types only: from("video/mp4") gives VIDEO_MP4, while ".mp4" or null finds no
     * entry and throws.
     */
    public static MediaType from(final String identifier) {
        final MediaType type = allMediaType.get(identifier);
        if (type == null) {
            throw new UnknownMediaTypeException(MessageStrings.invalidMediaType(identifier));
        }
        return type;
    }

    public static class UnknownMediaTypeException extends RuntimeException {
        public UnknownMediaTypeException(String string) {
            super(string);
        }
    }

    static final class MessageStrings {

        private MessageStrings() {
            // not used
        }

        public static String invalidMediaType(final String identifier) {
            return MessageFormat.format(Messages.getString("library.invalid.identifier.for.mediatype"), identifier);
        }
    }
}
