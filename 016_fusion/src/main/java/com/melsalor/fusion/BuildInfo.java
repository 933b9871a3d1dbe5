package com.melsalor.fusion;

/**
 * Holds release metadata as compile-time constants; the version endpoint copies them into its
 * response.
 */
public final class BuildInfo {

    /** The version of this release. */
    public static final String VERSION = "26.7.1";

    public static final String BUILD_DATE = "Friday August 14, 2026 at 12:33:34 PM MST";

    /** The Git commit hash of this release */
    public static final String HASH = "51e1e808982b5475ae5906e26c0d270f79917b17";

    /** The user@host used to build this release */
    public static final String USER = "builder@buildhost.example";

    /** The target OS and architecture of this release */
    public static final String TARGET_ARCH = "Debian Linux arm64";

    /** Some info about the host used to build this release */
    public static final String HOST = "os.name=Linux os.version=7.0.0-28-generic os.arch=amd64";

    /** The minimum Orchid version required for this version */
    public static final String MIN_ORCHID_VERSION = "2.8.0";

    /**
     * Not instantiable; only the static constants are used.
     */
    private BuildInfo() {}
}
