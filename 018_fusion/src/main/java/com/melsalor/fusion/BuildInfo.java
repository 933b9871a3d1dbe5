/*
 * Collects build metadata as string constants: release version, build timestamp, commit hash,
 * builder, target and host platform, and MIN_ORCHID_VERSION.
 */
package com.melsalor.fusion;

public final class BuildInfo {
    public static final String VERSION = "26.10.0";
    public static final String BUILD_DATE = "Tuesday October 20, 2026 at 08:48:55 PM EDT";
    public static final String HASH = "5e97c0bd01ece7e2a8ca0d6431a5725f6651d94d";
    public static final String USER = "builder@build-host.example";
    public static final String TARGET_ARCH = "Debian Linux armv7";
    public static final String HOST = "os.name=Linux os.version=6.8.0-136-generic os.arch=amd64";

    public static final String MIN_ORCHID_VERSION = "2.8.0";

    /**
     * The private constructor keeps this constants holder from being instantiated.
     */
    private BuildInfo(){}
}
