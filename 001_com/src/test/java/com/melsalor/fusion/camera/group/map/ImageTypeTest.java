package com.melsalor.fusion.camera.group.map;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageTypeTest {

    @Test
    void anUploadIsTakenOnlyAsJpegOrPng() {
        assertEquals(ImageType.JPEG, ImageType.from("image/jpeg"));
        assertEquals(ImageType.PNG, ImageType.from("image/png"));
        // MapsStorage refuses the upload when the type is null.
        assertNull(ImageType.from("image/gif"));
        assertNull(ImageType.from((String) null));
    }

    @Test
    void aStoredMapIsServedWithTheTypeItWasUploadedAs(@TempDir final Path dir) throws Exception {
        // MapsStorage names the stored file with the type's extension and serves it with the type
        // read back from that file.
        for (ImageType type : ImageType.values()) {
            final Path stored = Files.createFile(dir.resolve("group" + type.getExtension()));
            assertEquals(type, ImageType.from(stored));
        }
    }
}
