package com.melsalor.fusion.library.rclone;

import java.nio.file.Path;

import org.apache.commons.lang3.SystemUtils;

/**
 * Helper class to guarantee all paths are Unix compatible. Needed for rclone integration.
 **/
public class PathNormalizer {

    private static final char WINDOWS_SEPARATOR = '\\';
    private static final char UNIX_SEPARATOR = '/';

    private PathNormalizer() {
    }

    /**
     * Returns a normalized version of the path, where windows backslash separators are replaced by forward slashes.
     */
    public static String normalize(final Path path) {
        // On other systems a backslash is a legal filename character, so it is left untouched.
        return isWindows() ? path.toString().replace(WINDOWS_SEPARATOR, UNIX_SEPARATOR)
                : path.toString();
    }

    /**
     * Returns the srcFs of the provided path. Normalized for rclone.
     */
    public static String getSrcFs(final Path path) {
        // Example: "/" on Unix, or "C:\" on Windows, which becomes "C:/". The path must be
        // absolute, because getRoot() returns null otherwise.
        return normalize(path.getRoot());
    }

    /**
     * Returns the {@code srcRemote} of the provided path. Normalized for rclone.
     */
    public static String getSrcRemote(final Path path) {
        // The part below the root. For example, /data/a.mp4 gives data/a.mp4.
        return normalize(path.getRoot().relativize(path));
    }

    private static boolean isWindows() {
        return SystemUtils.IS_OS_WINDOWS;
    }
}
