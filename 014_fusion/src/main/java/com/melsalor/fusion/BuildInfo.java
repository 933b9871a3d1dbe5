/*
 * Holds fixed build metadata as public string constants that other code reads directly; the
 * private constructor keeps the class from being instantiated.
 */
package com.melsalor.fusion;

public final class BuildInfo {

	public static final String VERSION = "26.7.1";
	public static final String BUILD_DATE = "Friday August 14, 2026 at 12:36:57 PM MST";

	public static final String HASH = "51e1e808982b5475ae5906e26c0d270f79917b17";
	public static final String USER = "builder@buildhost";
	public static final String TARGET_ARCH = "Debian Linux armv7";
	public static final String HOST = "os.name=Linux os.version=7.0.0-28-generic os.arch=amd64";

	public static final String MIN_ORCHID_VERSION = "2.8.0";

	private BuildInfo() {

	}

}
