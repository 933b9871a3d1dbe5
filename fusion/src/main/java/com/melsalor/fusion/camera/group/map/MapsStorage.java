/*
 * Stores camera group map images on disk in two steps. First, validate streams the request body
 * into a fresh temporary directory under a size cap, checks that the declared image type can
 * decode it, and returns the file with its dimensions. Then upload moves that file into the maps
 * directory under the group's id and builds the database row with a static map config. Download
 * and delete resolve a row's stored uri against the same maps directory. Every failure surfaces as
 * a MapsStorageException with a localized message.
 */
package com.melsalor.fusion.camera.group.map;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.MapJooq;
import com.melsalor.fusion.library.TempDirectory;
import com.melsalor.fusion.utility.PropertiesProvider;

import jakarta.servlet.http.HttpServletRequest;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.UUID;

import javax.imageio.IIOException;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class MapsStorage {
    /**
     * A cap of 32 MiB (32 x 1024 x 1024 bytes), applied both to the declared content length and to
     * the bytes actually copied.
     */
    private static final long MAX_FILE_SIZE_BYTE = 33_554_432;
    private final String mapsDirectory;
    private final TempDirectory.Factory tempDirFactory;


    /**
     * The maps directory is read once here and reused for every path this class builds.
     */
    MapsStorage(final PropertiesProvider propertiesProvider, @Qualifier("mapsTempDirFactory") final TempDirectory.Factory tempDirFactory) {
        this.mapsDirectory = propertiesProvider.getMapsStorageDirectory();
        this.tempDirFactory = tempDirFactory;
    }


    public MapImageTempFile validate(final UUID groupId, final HttpServletRequest request) throws MapsStorageException {
        // A client may send no length, in which case the servlet API returns -1. So this check
        // only rejects oversized declared bodies early; copyWithLimit enforces the cap on the real
        // stream.
        if (request.getContentLengthLong() > MAX_FILE_SIZE_BYTE) {
            throw new MapsStorageException(MessageStrings.sizeError());
        }

        // The image type comes from the Content-Type header, not from the bytes. A type that
        // ImageType cannot map yields null and is rejected.
        final var imageType = ImageType.from(request.getContentType());
        if (imageType == null) {
            throw new MapsStorageException(MessageStrings.imageTypeError(request.getContentType()));
        }

        try {
            return TempDirectory.Factory.createAndSafelyExecute(tempDirFactory, tempDir -> {
                // The file is named after the group id plus the type's extension, the same name
                // that upload gives the final file.
                final var tempImagePath = tempDir.getPath().resolve(groupId + imageType.getExtension());
                try (final var source = request.getInputStream()) {
                    copyWithLimit(source, tempImagePath);
                    // Dimensions are read after the copy, so an undecodable body fails here,
                    // before any file reaches the maps directory.
                    final var dimension = getDimensions(tempImagePath.toFile(), imageType);
                    return new MapImageTempFile(tempImagePath, dimension, tempDir);
                }
            });
        } catch (final Exception e) {
            // Exceptions are mapped in order. A MapsStorageException from the size check or
            // decoding passes through unchanged. An IIOException, meaning ImageIO could not read
            // the image, becomes the invalid-image message. Any other IOException becomes an
            // upload error, and anything else is also treated as an invalid image.
            if (e instanceof final MapsStorageException ee) {
                throw ee;
            }

            if (e instanceof final IOException ioException) {
                if (ioException instanceof IIOException) {
                    throw new MapsStorageException(MessageStrings.invalidImageFileError(), e);
                }

                throw new MapsStorageException(MessageStrings.uploadError(Paths.get(this.mapsDirectory, "temp")), e);
            }

            throw new MapsStorageException(MessageStrings.invalidImageFileError(), e);
        }
    }

    public MapJooq upload(final UUID groupId, final MapImageTempFile tempImageFile) throws MapsStorageException {
        // The same group and type always give the same file name, so a re-upload replaces the
        // earlier file. A different type gives a second file beside it.
        final Path imagePath = Paths.get(mapsDirectory, groupId + tempImageFile.getType().getExtension());

        try {
            try {
                Files.move(tempImageFile.getPath(), imagePath, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // This runs whether or not the move succeeded. An IOException from either the move
                // or the cleanup is reported as an upload error for the target path.
                tempImageFile.deleteTempDir();
            }

            // create config
            final var map = new FusionMap.Static();
            map.height = tempImageFile.getDimension().height;
            map.width = tempImageFile.getDimension().width;
            // The uri is stored relative to the maps directory, which download and delete resolve
            // it against.
            map.uri = groupId + tempImageFile.getType().getExtension();
            // This JSON leaves out type and uri; both are passed to MapJooq as separate arguments
            // instead.
            final String configJson = FusionMap.serialize(map);

            // Each upload gets a new random row id. The type string is "static", from
            // Type.toString.
            return new MapJooq(UUID.randomUUID(), groupId, map.getType().toString(), map.uri, configJson);
        } catch (final IOException e) {
            throw new MapsStorageException(MessageStrings.uploadError(imagePath), e);
        }
    }

    public MapImageFile download(final MapJooq map) throws MapsStorageException {
        // Opening happens in MapImageFile's constructor, so a missing or unreadable file is
        // reported here as a download error. The caller must close the returned stream.
        final Path imageFilePath = Paths.get(mapsDirectory, map.getUripath());

        try {
            return new MapImageFile(imageFilePath);
        } catch (final IOException e) {
            throw new MapsStorageException(MessageStrings.downloadError(imageFilePath), e);
        }
    }

    public void delete(final MapJooq map) throws MapsStorageException {
        final Path imageFilePath = Paths.get(mapsDirectory, map.getUripath());

        try {
            // Files.delete throws when the file is absent, so deleting a map whose image is
            // already gone raises a delete error.
            Files.delete(Paths.get(this.mapsDirectory, map.getUripath()));
        } catch (final IOException e) {
            throw new MapsStorageException(MessageStrings.deleteError(imageFilePath), e);
        }
    }


    private static void copyWithLimit(final InputStream source, final Path target) throws IOException, MapsStorageException {
        try (final OutputStream out = Files.newOutputStream(target)) {
            // Bytes are counted before they are written, so at most MAX_FILE_SIZE_BYTE bytes reach
            // the file. For example, 4096 full 8192-byte reads total exactly 33,554,432 bytes and
            // pass; any further byte throws before it is written.
            final byte[] buffer = new byte[8192];
            long total = 0;
            int read;
            while ((read = source.read(buffer)) != -1) {
                total += read;
                if (total > MAX_FILE_SIZE_BYTE) {
                    // Throwing here leaves a partial file in the temporary directory. The output
                    // stream is still closed by try-with-resources.
                    throw new MapsStorageException(MessageStrings.sizeError());
                }
                out.write(buffer, 0, read);
            }
        }
    }

    private static Dimension getDimensions(final File newFile, final ImageType imageType) throws MapsStorageException, IOException {
        try (final ImageInputStream in = ImageIO.createImageInputStream(newFile)) {
            // ImageIO returns null when no stream provider fits the file.
            if (in == null) {
                throw new MapsStorageException(MessageStrings.invalidImageFileError());
            }

            // The reader is chosen by the declared MIME type, so a body whose real format differs
            // from its Content-Type fails when the reader reads it.
            final Iterator<ImageReader> readers = ImageIO.getImageReadersByMIMEType(imageType.getMimeType());
            if (!readers.hasNext()) {
                throw new MapsStorageException(MessageStrings.invalidImageFileError());
            }

            final ImageReader reader = readers.next();
            try {
                reader.setInput(in);
                return new Dimension(reader.getWidth(0), reader.getHeight(0));
            } finally {
                // Releases the reader's resources even if reading the size fails.
                reader.dispose();
            }
        }
    }


    /**
     * Checked exception whose message is already localized. The cause, when present, carries the
     * underlying I/O or ImageIO failure.
     */
    public static class MapsStorageException extends Exception {
        public MapsStorageException(final String message) {
            super(message);
        }

        public MapsStorageException(final String message, final Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Each method looks up one message key through Messages. The ones that take an argument insert
     * the content type or path into the message with MessageFormat.
     */
    final static class MessageStrings {
        private MessageStrings() {}

        public static String sizeError() {
            return Messages.getString("camera.group.map.storage.size.error");
        }

        public static String imageTypeError(final String contentType) {
            return MessageFormat.format(Messages.getString("camera.group.map.storage.image.type.error"), contentType);
        }

        public static String invalidImageFileError() {
            return Messages.getString("camera.group.map.storage.invalid.image.file");
        }

        public static String uploadError(final Path path) {
            return MessageFormat.format(Messages.getString("camera.group.map.storage.upload.error"), path.toString());
        }

        public static String downloadError(final Path path) {
            return MessageFormat.format(Messages.getString("camera.group.map.storage.download.error"), path.toString());
        }

        public static String deleteError(final Path path) {
            return MessageFormat.format(Messages.getString("camera.group.map.storage.delete.error"), path.toString());
        }
    }
}
