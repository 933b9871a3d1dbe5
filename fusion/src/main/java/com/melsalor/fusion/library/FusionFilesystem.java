/*
 * Exposes filesystem calls from java.nio.file.Files and java.io.File as instance methods of a
 * prototype-scoped Spring bean, so library code reaches the disk through an injected object. Most
 * methods delegate directly. The non-empty file checks and the space queries add a small amount of
 * logic of their own.
 */
package com.melsalor.fusion.library;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Optional;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class FusionFilesystem {

    public File getFile(Path path) {
        return path.toFile();
    }

    public void copy(final InputStream in, final Path target, final CopyOption... options) throws IOException {
        Files.copy(in, target, options);
    }
    public void move(Path oldPath, Path newPath) throws IOException  {
        // Overwrites any file already at newPath.
        Files.move(oldPath, newPath, StandardCopyOption.REPLACE_EXISTING);
    }
    public void delete(Path path) throws IOException, NoSuchFileException {
        // Throws NoSuchFileException when the path is absent, unlike deleteFileIfExist.
        Files.delete(path);
    }

    public void deleteFileIfExist(Path path) throws IOException {
        Files.deleteIfExists(path);
    }

    public Path getParent(Path path) {
        return path.getParent();
    }

    /**
     * Gives an empty Optional both for a missing file and for a zero-byte one.
     */
    public Optional<File> getFileIfValid(Path path) {
        if (fileExistsAndNotEmpty(path)) {
            return Optional.of(path.toFile());
        }
        return Optional.empty();
    }

    public boolean fileExistsAndNotEmpty(Path path) {
        final var exportFile = path.toFile();
        // Confirm that the file exists and is not zero bytes length.
        if (!exportFile.exists() || exportFile.length() == 0L) {
            return false;
        }
        return true;
    }


    public byte[] readAllBytes(Path path) throws IOException {
        return Files.readAllBytes(path);
    }

    public boolean fileSystemHasSpace(long minimumSpace, Path pathOfDir) {
        final var storageDirectoryFile = pathOfDir.toFile();
        // Compares against the space usable by this JVM, and an equal amount counts as enough. A
        // path that names no partition reports zero, so any positive minimum fails.
        return storageDirectoryFile.getUsableSpace() >= minimumSpace;
    }

    public long getUsableSpace(Path pathOfDir) {
        final var storageDirectory = pathOfDir.toFile();
        return storageDirectory.getUsableSpace();
    }
    /**
     * Reports zero for a path that names no partition, as getUsableSpace does.
     */
    public long getTotalSpace(Path pathOfDir) {
        final var storageDirectory = pathOfDir.toFile();
        return storageDirectory.getTotalSpace();
    }
}
