package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.library.transport.FileSource;

/**
 * A session is built by OrchidExporter.newSession for one transfer context.
 */
public interface OrchidExportSession {

    /** Downloads the orchid video preview for the current session. */
    FileSource downloadPreview() throws Exception;

    /** Downloads the orchid video for the current session. */
    FileSource downloadVideo() throws Exception;

}
