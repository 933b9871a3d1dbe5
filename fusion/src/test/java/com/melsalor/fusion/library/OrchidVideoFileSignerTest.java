package com.melsalor.fusion.library;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** Signing of an exported zip package in the export's folder. */
class OrchidVideoFileSignerTest {

    @Test
    void signingAZipPackageLeavesOnlyTheZipInTheExportFolder() throws Exception {
        final Path folder = Files.createTempDirectory("export");
        final Path zip = folder.resolve("export.zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip))) {
            for (String name : List.of("export.txt", "readme.txt")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }

        // no mkv or mp4 entries, so nothing is signed and no signature parts are needed
        new OrchidVideoFileSigner(null, null, new AbortableZip(), new FusionFilesystem()).signExportedFile(zip);

        try (var files = Files.list(folder)) {
            assertEquals(List.of(zip), files.toList());
        }
    }
}
