package com.melsalor.fusion;

/** Utility class for returning information on the current build. */
public final class BuildInfo {
    // Utility class: should not be instantiable.
    private BuildInfo() {
    }

    /** Version of this build. */
    public static final String VERSION = "26.11.0";

    /** Date of this build. */
    public static final String BUILD_DATE = "Thursday November 12, 2026 at 09:07:43 AM EST";

    /** Commit hash of this build. */
    public static final String HASH = "845e859b290af71f2677b8969d95875a2642fde0";

    /** User that built this build. */
    public static final String USER = "builder@build-host.example";

    /** Target architecture of this build. */
    public static final String TARGET_ARCH = "Debian Linux armv7";

    /** Host this build was built on. */
    public static final String HOST = "os.name=Linux os.version=6.8.0-147-generic os.arch=amd64";

    /** Minimum version of Orchid supported by this version of Fusion. */
    public static final String MIN_ORCHID_VERSION = "2.8.0";
}
