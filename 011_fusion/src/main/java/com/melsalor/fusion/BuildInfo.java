/*
 * Holds fixed build metadata as public string constants for other code to read, with no state or
 * behaviour beyond them.
 */
package com.melsalor.fusion;

/**
 *  Object containing build-specific information.
 *
 */
public final class BuildInfo
{
    public final static String VERSION = "26.11.0";
    public final static String BUILD_DATE = "Thursday November 12, 2026 at 09:12:10 AM EST";
    public final static String HASH = "845e859b290af71f2677b8969d95875a2642fde0";
    public final static String USER = "builder@build-host.example";
    public final static String TARGET_ARCH = "Red Hat Linux x86_64";
    /**
     * Holds space-separated key=value pairs named like Java system properties.
     */
    public final static String HOST = "os.name=Linux os.version=6.8.0-147-generic os.arch=amd64";
    public final static String MIN_ORCHID_VERSION = "2.8.0";
    
    /**
     * Private so the class cannot be instantiated.
     */
    private BuildInfo()
    {
    
    }
}
