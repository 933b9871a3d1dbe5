package com.melsalor.fusion.library.transport;

import java.nio.file.Path;

/**
 * A stream that can also have a file path from which the stream's source can be determined.
 */
public interface FileSource extends StreamSource {
    /**
     * The local file path. rclone upload copies from it and may reuse its file name.
     */
    Path getPath();
}
