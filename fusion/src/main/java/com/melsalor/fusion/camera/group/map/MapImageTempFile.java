/*
 * Carries a validated upload between the two storage steps. It holds the image path inside a
 * temporary directory, the image type, its pixel dimensions, and the directory itself, so the
 * whole directory can be removed after the image is moved out.
 */
package com.melsalor.fusion.camera.group.map;

import com.melsalor.fusion.library.TempDirectory;

import java.awt.Dimension;
import java.io.IOException;
import java.nio.file.Path;

public class MapImageTempFile {
    private final Path path;
    private final ImageType type;
    private final Dimension dimension;
    private final TempDirectory tempDirectory;


    public MapImageTempFile(final Path path, final Dimension dimension, final TempDirectory tempDirectory) throws IOException {
        this.path = path;
        this.type = ImageType.from(path);
        this.dimension = dimension;
        this.tempDirectory = tempDirectory;
    }


    public Path getPath() {
        return this.path;
    }

    public ImageType getType() {
        return this.type;
    }

    public Dimension getDimension() {
        return this.dimension;
    }

    /**
     * Removes the owning temporary directory. Upload calls this after its move, whether or not the
     * move succeeded.
     */
    public void deleteTempDir() throws IOException {
        this.tempDirectory.delete();
    }
}
