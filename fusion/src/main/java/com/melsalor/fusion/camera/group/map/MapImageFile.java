/*
 * Opens a stored map image for reading. The constructor resolves the image type from the path and
 * opens the input stream at once, so a missing file fails construction with an IOException. The
 * caller must close the stream.
 */
package com.melsalor.fusion.camera.group.map;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

public class MapImageFile {
    private final Path path;
    private final ImageType type;
    private final InputStream stream;


    public MapImageFile(final Path path) throws IOException {
        this.path = path;
        this.type = ImageType.from(path);
        this.stream = Files.newInputStream(path);
    }


    public Path getPath() {
        return this.path;
    }

    public ImageType getType() {
        return this.type;
    }

    public InputStream getStream() {
        return this.stream;
    }
}
