/*
 * Holds fixed build metadata as public string constants; the version endpoint copies several of
 * them into its JSON response.
 */
package com.melsalor.fusion;

/**
 * Static build information captured at compile time.
 */
public final class BuildInfo
{
   public static final String VERSION            = "26.9.0";
   public static final String BUILD_DATE         = "Thursday September 24, 2026 at 11:40:49 AM EDT";
   public static final String HASH               = "f2dd2941a63d636d04dd6f29bc80af55ecfe0b14";
   public static final String USER               = "builder@build-host.example";
   public static final String TARGET_ARCH        = "Debian Linux arm64";
   public static final String HOST               = "os.name=Linux os.version=6.8.0-136-generic os.arch=amd64";
   public static final String MIN_ORCHID_VERSION = "2.8.0";

   /**
    * The private constructor keeps this constants-only class from being instantiated.
    */
   private BuildInfo() {
   }
}
