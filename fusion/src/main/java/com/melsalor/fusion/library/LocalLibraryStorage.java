/*
 * Stores library exports as files under a configured directory, with one subdirectory per export
 * id. It reports capacity from three sources: a configured GiB limit, the space recorded in the
 * repository, and the drive's usable space. Upload checks space, writes the file through the
 * transfer context, and returns a FusionExportFile whose uri is the path relative to the storage
 * root. Download resolves that uri back against the root, and delete removes the export's whole
 * subdirectory. Vendor URLs are not supported.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.StreamSource;
import com.melsalor.fusion.library.transport.file.ExportFileSource;

import io.undertow.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.time.Instant;
import java.util.UUID;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LocalLibraryStorage implements LibraryStorage {

  public static final String STORAGE_PROVIDER_ID = "local.storage.default";
  /**
   * Matches backslash, slash, colon, asterisk, question mark, double quote, angle brackets and
   * pipe; upload strips these characters from the export name.
   */
  public static final Pattern FILE_NAME_REGEX = Pattern.compile("[\\\\/:*?\"<>|]");

  private static final Logger logger = LoggerFactory.getLogger(LocalLibraryStorage.class);
  /**
   * The product is computed in int arithmetic, and 2^30 still fits in an int, so nothing overflows
   * before the value is widened to long.
   */
  private static final long NUMBER_OF_BYTES_PER_GIBIBYTE = 1024 * 1024 * 1024;

  private final LibraryRepository repo;
  private final String storagePath;
  private final long storageCapacityBytes;


  public LocalLibraryStorage(final LibraryRepository repo, final String storageDirPathString, final long storageCapacityGb) {
    this.repo = repo;
    this.storagePath = storageDirPathString;
    // For example, a capacity of 10 GiB becomes 10 × 1,073,741,824 = 10,737,418,240 bytes.
    this.storageCapacityBytes = storageCapacityGb * NUMBER_OF_BYTES_PER_GIBIBYTE;
  }


  @Override
  public String getId() {
    return STORAGE_PROVIDER_ID;
  }


  @Override
  public StorageInfo getStorageInfo() {
    long totalAvailableDriveBytes;
    try {
      totalAvailableDriveBytes = Files.getFileStore(Paths.get(this.storagePath)).getUsableSpace();
    } catch (final IOException e) {
      logger.warn(MessageStrings.unableToGetUsableDriveSpace(this.storagePath), e);
      // If the file store cannot be read, usable drive space is reported as 0 instead of failing
      // the whole info call.
      totalAvailableDriveBytes = 0;
    }
    final long usedSpaceBytes = usedSpaceDb();
    return new StorageInfo(STORAGE_PROVIDER_ID, this.storageCapacityBytes, usedSpaceBytes, totalAvailableDriveBytes);
  }


  @Override
  public TransferTask<FusionExportFile> upload(
    final UUID id,
    final String name,
    final FileSource export,
    final boolean preferSourceFileName
  ) {
    return context -> {

      final long size = export.getSize();

      // A negative value rejects the upload; insufficientSpace formats the absolute value of that
      // number.
      final long availableSpace = getStorageInfo().getSpaceAvailability(size);
      if (availableSpace < 0) {
        throw new LocalLibraryStorageException(MessageStrings.insufficientSpace(availableSpace));
      }

      // If stripping leaves nothing, for example when the name is made only of slashes, the
      // current UTC date-time is used instead.
      String newName = FILE_NAME_REGEX.matcher(name).replaceAll("");
      if (newName.isEmpty()) {
        newName = LibraryExportDate.UTC_DATETIME_FORMATTER.format(Instant.now());
      }
      // createDirectories succeeds when the export directory already exists, so preview and video
      // uploads with the same id share that directory.
      final Path targetDir = Files.createDirectories(Paths.get(this.storagePath, id.toString()));

      final String uploadFileName;
      if (preferSourceFileName) {
        uploadFileName = export.getPath().getFileName().toString();
      } else {
        uploadFileName = newName + export.getMediaType().getExtension();
      }

      final Path targetPath = Paths.get(targetDir.toString(), uploadFileName);
      // CREATE_NEW makes the write fail if a file with this name already exists in the export
      // directory, rather than overwriting it.
      try (OutputStream output = Files.newOutputStream(targetPath, StandardOpenOption.CREATE_NEW)) {
        context.beginTransfer(channel -> {
          channel.transfer(export, output);
          return null;
        });
      }

      // The returned record gets a new random id and keeps the sanitized name even when the source
      // file name was used. Its uri is relative to the storage root: for example, root /data and
      // target /data/<id>/clip.mp4 give <id>/clip.mp4.
      return new FusionExportFile(
        UUID.randomUUID(),
        newName,
        export.getMediaType(),
        size,
        Paths.get(this.storagePath).relativize(targetPath).toString(),
        null,
        STORAGE_PROVIDER_ID
      );

    };
  }


  @Override
  public Task<StreamSource> download(final FusionExportFile export) {
    final Path absolutePath = Paths.get(this.storagePath, export.getUri());
    return context -> new ExportFileSource(absolutePath, export.getMediaType());
  }


  @Override
  public Task<String> getVendorUrl(final FusionExportFile export) {
    throw new UnsupportedOperationException("LocalLibraryStorage: vendor URL not supported");
  }


  @Override
  public Task<Void> delete(final UUID exportId) {
    return context -> {
      FileUtils.deleteRecursive(Paths.get(this.storagePath, exportId.toString()));
      return null;
    };
  }


  private long usedSpaceDb() {
    return this.repo.getUsedSpace(STORAGE_PROVIDER_ID);
  }


  static final class MessageStrings {

    private MessageStrings() {
    }


    /**
     * Picks the largest unit whose value is greater than 1 and rounds up to two decimals. For
     * example, 1,572,864 bytes gives m = 1.5, so the text is 1.50MB. By contrast, 1,024 bytes
     * stays 1024B, because k equals 1 and is not greater than 1.
     */
    public static String insufficientSpace(final long bytesNeeded) {
      long absBytesNeeded = Math.abs(bytesNeeded);
      String size = absBytesNeeded + "B";

      final double k = absBytesNeeded / 1024.0;
      final double m = absBytesNeeded / (1024.0 * 1024);
      final double g = absBytesNeeded / (1024.0 * 1024 * 1024);
      final double t = absBytesNeeded / (1024.0 * 1024 * 1024 * 1024);

      final DecimalFormat dec = new DecimalFormat("0.00");
      dec.setRoundingMode(RoundingMode.CEILING);

      if (t > 1) {
        size = dec.format(t).concat("TB");
      } else if (g > 1) {
        size = dec.format(g).concat("GB");
      } else if (m > 1) {
        size = dec.format(m).concat("MB");
      } else if (k > 1) {
        size = dec.format(k).concat("KB");
      }

      return MessageFormat.format(Messages.getString("library.local.insufficient.space"), size);
    }


    public static String unableToCreateFile(final File file) {
      return MessageFormat.format(Messages.getString("library.local.file.error"), file.getPath());
    }


    public static String unableToGetUsableDriveSpace(final String file) {
      return MessageFormat.format(Messages.getString("library.local.drive.available.bytes.error"), file);
    }

  }


  public static class LocalLibraryStorageException extends RuntimeException {

    private static final long serialVersionUID = 1L;


    public LocalLibraryStorageException(final String message) {
      super(message);
    }

  }

}
