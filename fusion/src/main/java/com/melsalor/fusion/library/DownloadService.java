/*
 * Finds the storage backend for an export file by its provider id, then either asks it for a
 * vendor URL or opens the file's stream and wraps it in a JAX-RS streaming response. Every lookup
 * or storage failure is logged and turned into an InternalServerErrorException. Callers then see a
 * 500 status with a generic message rather than the cause.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.library.transport.StreamSource;

import jakarta.ws.rs.InternalServerErrorException;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.StreamingOutput;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class DownloadService {
    private static final Logger logger = LoggerFactory.getLogger(DownloadService.class);

    private final LibraryStorages storages;

    public DownloadService(final LibraryStorages storages) {
        this.storages = storages;
    }

    public String getVendorUrl(final FusionExportFile file) {
        LibraryStorage storage = getStorage(file);

        return getVendorUrlFromStorage(file, storage);
    }

    public Response download(final FusionExportFile file) {
        LibraryStorage storage = getStorage(file);
        // The stream is opened here, before the response exists, so a storage failure becomes a
        // 500 instead of a broken body; the bytes are copied later, when the container writes the
        // response.
        StreamSource exportStream = getStreamFromStorage(file, storage);
        String contentDisposition = getContentDispositionValue(file);

        StreamingOutput stream = output -> {
            try {
                DataStreams.copy(exportStream, output);
            } finally {
                exportStream.close();
            }
        };

        return Response.ok(stream, exportStream.getMediaType().getMimeType())
            .header(HttpHeaders.CONTENT_DISPOSITION, contentDisposition)
            .header(HttpHeaders.CONTENT_LENGTH, file.getSize())
            .build();
    }

    private LibraryStorage getStorage(final FusionExportFile file) {
        LibraryStorage storage = storages.get(file.getStorageProviderId());

        if (storage == null) {
            throw new InternalServerErrorException("Unable to find matching library storage: " + file.getStorageProviderId());
        }

        return storage;
    }

    private StreamSource getStreamFromStorage(final FusionExportFile file, final LibraryStorage storage) {
        try {
            return Task.execute(storage.download(file));
        } catch (Exception e) {
            logger.error("Exception occurred while retrieving the export file from library storage, file id: " + file.getId(), e);
            throw new InternalServerErrorException("Unable to download file from library storage");
        }
    }

    private String getVendorUrlFromStorage(final FusionExportFile file, final LibraryStorage storage) {
        try {
            return Task.execute(storage.getVendorUrl(file));
        } catch (Exception e) {
            logger.error("Exception occurred while retrieving the export file's vendor URL from library storage, file id: " + file.getId(), e);
            throw new InternalServerErrorException("Unable to get the file's URL from library storage");
        }
    }

    private String getContentDispositionValue(FusionExportFile file) {
        // JPEG images are sent inline so a browser can show them; anything else downloads as an
        // attachment named after the last element of the file's URI, e.g. a URI ending in
        // /exports/clip.mp4 yields filename "clip.mp4".
        if (file.getMediaType().equals(MediaType.IMAGE_JPEG)) {
            return "inline";
        } else {
            try {
                return "attachment; filename=\"" + Path.of(file.getUri()).getFileName().toString() + "\"";
            } catch (InvalidPathException e) {
                logger.warn("Unable create file name from " + file.getUri());
                return "attachment";
            }
        }
    }
}
