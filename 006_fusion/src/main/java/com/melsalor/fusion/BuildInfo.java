/*
 * Holds build metadata as fixed public string constants, which the version endpoint reads to
 * report the release, build date, commit hash, build user, host and target.
 */
package com.melsalor.fusion;

public final class BuildInfo {
    /**
     * The private constructor prevents instances, so the class serves only as a holder for
     * constants.
     */
    private BuildInfo() {}

    public static final String VERSION = "26.3.0";
    public static final String BUILD_DATE = "Monday March 16, 2026 at 12:07:18 PM EDT";
    public static final String HASH = "eae9a26603a88b05d40cc1ede5912630fe16c6e5";
    public static final String USER = "builder@build-host.example";
    public static final String TARGET_ARCH = "Debian Linux x86_64-systemd";
    public static final String HOST = "os.name=Linux os.version=6.8.0-101-generic os.arch=amd64";

    public static final String MIN_ORCHID_VERSION = "2.8.0";
}
