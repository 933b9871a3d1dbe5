/*
 * Holds build metadata as compile-time string constants that the version endpoint copies into its
 * JSON response; the private constructor keeps the class from being instantiated, so these values
 * are reached only through the class name.
 */
package com.melsalor.fusion;

@SuppressWarnings({"SpellCheckingInspection", "UnnecessaryUnicodeEscape"})
public final class BuildInfo {
    public final static String VERSION = "26.3.0";
    public final static String BUILD_DATE = "Monday March 16, 2026 at 12:05:14 PM EDT";
    public final static String HASH = "eae9a26603a88b05d40cc1ede5912630fe16c6e5";
    public final static String USER = "builder@build-host.example";
    public final static String TARGET_ARCH = "Debian Linux arm64";
    public final static String HOST = "os.name=Linux os.version=6.8.0-101-generic os.arch=amd64";
    public final static String MIN_ORCHID_VERSION = "2.8.0";

    private BuildInfo() { }
}
