/*
 * Extracts a zip archive into a directory and builds a zip from a list of files, checking a
 * settable cancel token while bytes are copied so a long operation can stop partway. Extraction
 * walks the entries in archive order through one ZipInputStream and a per-instance 4096-byte
 * buffer. Zipping streams each file through DataStreams.copy. setCancelToken must be called before
 * the operation it should govern; until then the token is Task.CancelToken.NONE.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.transport.MediaType;
import com.melsalor.fusion.library.transport.TransferMonitor;
import com.melsalor.fusion.library.transport.file.ExportFileSource;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class AbortableZip {
    private final int EXTRACTION_BUFFER_SIZE = 4096;
    private final byte[] extractionBuffer = new byte[EXTRACTION_BUFFER_SIZE];
    private Task.CancelToken cancelToken = Task.CancelToken.NONE;

    public AbortableZip() {
    }

    public void setCancelToken(Task.CancelToken cancelToken) {
        this.cancelToken = cancelToken;
    }

    /**
     * Returns each resolved entry path in archive order, directories included; if any entry fails,
     * the exception propagates and no list is returned.
     */
    public List<Path> extractZipFile(Path zipFilePath, Path destDirectoryPath) throws IOException {
        List<Path> extractedFiles = new ArrayList<>();
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFilePath.toString()))) {
            ZipEntry entry = zipIn.getNextEntry();

            while (entry != null) {
                extractZipEntry(entry, destDirectoryPath, extractedFiles, zipIn);
                entry = zipIn.getNextEntry();
            }
            zipIn.close();
        }

        return extractedFiles;
    }

    private void extractZipEntry(ZipEntry entry, Path destDirectoryPath, List<Path> extractedFiles, ZipInputStream zipIn) throws IOException {
        Path extractedFilePath = destDirectoryPath.resolve(entry.getName());
        // Reject entries whose names would place them outside the destination directory
        if (!extractedFilePath.normalize().startsWith(destDirectoryPath.normalize())) {
            throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
        }
        extractedFiles.add(extractedFilePath);

        if (!entry.isDirectory()) {
            // A file entry's parent directory must already exist, for example from an earlier
            // directory entry, because FileOutputStream does not create missing folders.
            extractFile(zipIn, extractedFilePath);
        } else {
            File dir = extractedFilePath.toFile();
            dir.mkdirs();
        }
        zipIn.closeEntry();
    }

    private void extractFile(ZipInputStream zipIn, Path extractedFilePath) throws IOException {
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(extractedFilePath.toString()))) {
            int read = 0;
            while ((read = zipIn.read(extractionBuffer)) != -1) {
                // The token is checked after each read and before the write, so a cancel stops
                // between 4096-byte chunks and leaves the current file partly written.
                cancelToken.throwIfCanceled();
                bos.write(extractionBuffer, 0, read);
            }
        }
    }

    public void zipFiles(Path zipFilePath, List<Path> filePaths) throws FileNotFoundException, IOException {
        try (ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFilePath.toString()))) {
            zipOut.setMethod(ZipOutputStream.DEFLATED);
            // With DEFLATED at level NO_COMPRESSION, entries are still written in deflate format,
            // but the data is stored without being made smaller.
            zipOut.setLevel(Deflater.NO_COMPRESSION);

            for (Path filePathToAddToZip : filePaths) {
                // Entries are named by file name only, so two inputs with the same name in
                // different folders give duplicate entry names, which putNextEntry rejects with a
                // ZipException.
                zipOut.putNextEntry(new ZipEntry(filePathToAddToZip.toFile().getName()));
                try (ExportFileSource fis = new ExportFileSource(filePathToAddToZip, MediaType.VIDEO_MP4)) {
                    DataStreams.copy(fis, zipOut, TransferMonitor.NONE, cancelToken);
                }
            }
            zipOut.close();
        }
    }

}
