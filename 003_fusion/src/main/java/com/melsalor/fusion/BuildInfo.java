package com.melsalor.fusion;

/**
 * Build information.
 */
public final class BuildInfo {

    /**
     * version number; major.minor.patch format
     */
    public static final String VERSION = "25.12.0";
    /**
     * date of the build
     */
    public static final String BUILD_DATE = "Tuesday December 30, 2025 at 02:14:56 PM EST";
    /**
     * hash of the current commit
     */
    public static final String HASH = "a6cb2cf1a878ccc2c4ea5bc1518a25d8cb6c523b";
    /**
     * user account associated with the build
     */
    public static final String USER = "builder@build-host.example";
    /**
     * target architecture for current build
     */
    public static final String TARGET_ARCH = "Debian Linux armv7";
    /**
     * host system info
     */
    public static final String HOST = "os.name=Linux os.version=6.8.0-90-generic os.arch=amd64";
    /**
     * minimum orchid version
     */
    public static final String MIN_ORCHID_VERSION = "2.8.0";

    /**
     * Holds constants only, so instantiation is blocked.
     */
    private BuildInfo() {}

}
