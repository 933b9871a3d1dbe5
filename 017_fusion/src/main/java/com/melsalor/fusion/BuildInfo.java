package com.melsalor.fusion;

/**
 * This class contains constant values, formatted as strings, for the source code revision,
 * user id, host name, and date that are captured when the jar is built.
 */
public final class BuildInfo {

  /**
   * Private so the class only holds static constants. Their values are fixed when the jar is
   * built, and the version endpoint copies them directly into its response.
   */
  private BuildInfo() {
    // Nothing to construct
  }

  /**
   * Our version number, e.g., "1.1.0".
   */
  public static final String VERSION = "26.7.2";

  /**
   * The date and time when the final jar was built.
   */
  public static final String BUILD_DATE = "Friday August 28, 2026 at 12:34:00 PM MST";

  /**
   * The hash (SHA-1) of the source code we're running.
   */
  public static final String HASH = "f5b76494c993c0c08835f2699dc161f9de64a377";

  /**
   * The user that built the final jar.
   */
  public static final String USER = "builder@buildhost.example";

  /**
   * The architecture of the build, e.g., Windows, Linux, etc.
   */
  public static final String TARGET_ARCH = "Debian Linux x86_64-systemd";

  /**
   * The host that built the final jar, as a concatenated set of key-value-pairs.
   */
  public static final String HOST = "os.name=Linux os.version=7.0.0-30-generic os.arch=amd64";

  /**
   * The minimum version of Orchid required.
   */
  public static final String MIN_ORCHID_VERSION = "2.8.0";
}
