/*
 * Holds fixed build metadata strings as public constants that other code reads directly, and
 * cannot be instantiated.
 */
package com.melsalor.fusion;

/**
 * Build metadata for Fusion
 */
public final class BuildInfo {
    public static final String VERSION = "26.3.1";
    public static final String BUILD_DATE = "Thursday April 02, 2026 at 05:04:53 PM EDT";
    public static final String HASH = "f9f147a6e9c20cffd3b408eaae600659d736fe22";
    public static final String USER = "builder@build-host.example";
    public static final String TARGET_ARCH = "Debian Linux x86_64-systemd";
    public static final String HOST = "os.name=Linux os.version=6.8.0-47-generic os.arch=amd64";

    public final static String MIN_ORCHID_VERSION = "2.8.0";

    /**
     * Private so the class serves only as a holder of constants.
     */
    private BuildInfo() {}

}
