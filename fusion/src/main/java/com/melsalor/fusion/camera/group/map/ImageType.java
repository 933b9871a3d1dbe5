package com.melsalor.fusion.camera.group.map;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Image types a map can be uploaded in, each with its MIME type and the extension of the stored
 * file.
 */
public enum ImageType {

    JPEG ("image/jpeg", ".jpg"),
    PNG  ("image/png",  ".png");

    private final String mimeType;
    private final String extension;

    ImageType(final String mimeType, final String extension) {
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
     * Exact MIME type match; an unsupported type or null gives null.
     */
    public static ImageType from(final String contentType) {
        for (ImageType type : values()) {
            if (type.mimeType.equals(contentType)) {
                return type;
            }
        }
        return null;
    }

    /**
     * The type is probed from the file; null if it is not a supported image type.
     */
    public static ImageType from(final Path path) throws IOException {
        return from(Files.probeContentType(path));
    }
}
