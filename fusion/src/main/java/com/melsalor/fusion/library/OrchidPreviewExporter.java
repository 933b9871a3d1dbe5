/*
 * Fetches one preview frame through the HTTP exporter and writes it into a fresh temp directory.
 * It returns a file source that deletes the directory when closed, or null when the HTTP preview
 * returned nothing.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.StreamSource;
import com.melsalor.fusion.library.transport.TransferMonitor;
import com.melsalor.fusion.library.transport.file.ExportFileSource;
import com.melsalor.fusion.time.OrchidTime;

import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.UUID;

public class OrchidPreviewExporter {
    private final TempDirectory.Factory tempDirFactory;
    private final OrchidExportExecutor.OrchidHttpExporter exporter;

    public OrchidPreviewExporter(
            final TempDirectory.Factory tempDirFactory,
            final OrchidExportExecutor.OrchidHttpExporter exporter) {
        this.tempDirFactory = tempDirFactory;
        this.exporter = exporter;
    }

    public Task<FileSource> preview(final Orchid orchid, final int streamId, final OrchidTime time) {
        return context -> TempDirectory.Factory.createAndSafelyExecute(tempDirFactory, tempDirectory -> {
            try (StreamSource previewStream = exporter.preview(orchid, streamId, time).execute(context)) {
                // With no stream, no returned source will own the directory, so it is deleted here
                // before returning null.
                if (previewStream == null) {
                    tempDirectory.delete();
                    return null;
                }

                // The file name is a random UUID + "-preview" + the stream's media type extension.
                Path exportPath = tempDirectory.getPath()
                        .resolve(UUID.randomUUID() + "-preview" + previewStream.getMediaType().getExtension());

                try (var previewFile = new FileOutputStream(exportPath.toString())) {
                    DataStreams.copy(previewStream, previewFile, TransferMonitor.NONE, context.getCancelToken());
                }

                // Ownership of the temp directory passes to the returned source, whose close
                // callback deletes it.
                return new ExportFileSource(exportPath, previewStream.getMediaType(), tempDirectory::delete);
            }
        });
    }
}
