package com.melsalor.fusion.library.transport;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A source of a media stream
 * <p>
 * A {@link StreamSource} can be a disk file or a network stream, etc.
 */
public interface StreamSource extends Closeable {

    MediaType getMediaType();

    /**
     * Size in bytes. rclone upload uses it as the transfer length and as the export record size.
     */
    long getSize();

    InputStream getContent() throws IOException;
}
