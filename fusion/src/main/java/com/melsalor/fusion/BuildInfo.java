/*
 * Holds constants describing the build and the lowest Orchid version it expects; the private
 * constructor keeps the class from being instantiated.
 */
package com.melsalor.fusion;

public final class BuildInfo {
  public static final String VERSION = "26.11.0";
  public static final String BUILD_DATE = "Thursday November 12, 2026 at 09:08:35 AM EST";
  public static final String HASH = "845e859b290af71f2677b8969d95875a2642fde0";
  public static final String USER = "builder@build-host.example";
  public static final String TARGET_ARCH = "Windows x86_64";
  public static final String HOST = "os.name=Linux os.version=6.8.0-147-generic os.arch=amd64";
  public static final String MIN_ORCHID_VERSION = "2.8.0";


  private BuildInfo() {
  }
}
