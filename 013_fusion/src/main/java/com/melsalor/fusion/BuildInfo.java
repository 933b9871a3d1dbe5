package com.melsalor.fusion;

/**
 * Build environment properties captured at compile time.
 */
public final class BuildInfo {

    /**
     * These are compile-time constants, so classes using them copy the values in; changing one
     * needs those classes recompiled.
     */
    public static final String VERSION = "26.11.0";
    public static final String BUILD_DATE = "Thursday November 12, 2026 at 09:04:09 AM EST";
    public static final String HASH = "845e859b290af71f2677b8969d95875a2642fde0";
    public static final String USER = "builder@build-host.example";
    public static final String TARGET_ARCH = "Debian Linux arm64";
    public static final String HOST = "os.name=Linux os.version=6.8.0-147-generic os.arch=amd64";

    /**
     * This defines the minimum version of orchid that will be permitted when
     * communicating with the fusion library.
     */
    public static final String MIN_ORCHID_VERSION = "2.8.0";

    /**
     * Holds only constants and is never instantiated.
     */
    private BuildInfo() { }

}
