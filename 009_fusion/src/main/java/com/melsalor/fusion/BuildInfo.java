package com.melsalor.fusion;

/** Compile time info that can be shown to the user via a version endpoint. */
public final class BuildInfo {
	/**
	 * Static final String literals are compile-time constants inlined into callers, so classes
	 * reading them need recompiling when values change.
	 */
	public static final String VERSION = "26.9.0";
	public static final String BUILD_DATE = "Thursday September 24, 2026 at 11:42:58 AM EDT";
	public static final String HASH = "f2dd2941a63d636d04dd6f29bc80af55ecfe0b14";
	public static final String USER = "builder@build-host.example";
	public static final String TARGET_ARCH = "Debian Linux x86_64-systemd";
    public static final String HOST = "os.name=Linux os.version=6.8.0-136-generic os.arch=amd64";
    public static final String MIN_ORCHID_VERSION = "2.8.0";
    private BuildInfo() {
    	// do nothing
    }
}
