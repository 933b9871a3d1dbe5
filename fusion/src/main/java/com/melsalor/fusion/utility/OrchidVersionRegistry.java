/*
 * Lists features that need a minimum Orchid server version, and each entry holds that version as
 * its lower bound.
 */
package com.melsalor.fusion.utility;

public enum OrchidVersionRegistry {
    NOTIFICATION_WEBSOCKET(Version.from(25, 12, 0)),
    RECORDER_DIRECTIVES_SERVICES(Version.from(25, 12, 0)),
    RECORDER_DIRECTIVES_STATUS_WEBSOCKET(Version.from(26, 7, 0)),
    RECORDER_DIRECTIVES_STATUS_DISCOVERABLE(Version.from(26, 7, 1)),
    UPDATE_SERVER_NAME(Version.from(25, 9, 0)),
    RESERVED_TAGS(Version.from(25, 3, 0)),
    BULK_TAGGING(Version.from(24, 12, 0)),
    MONITOR_USER(Version.from(25, 12, 0)),
    EVENTS_CAMERA_STREAM_ENDPOINT(Version.from(22, 6, 0)),
    PROXY_PREVIEW(Version.from(23, 9, 0)),
    IO_FAILOVER_ALERT(Version.from(2, 4, 0));

    private final Version minVersion;

    OrchidVersionRegistry(Version minVersion) {
        this.minVersion = minVersion;
    }

    public Version getMinVersion() {
        return minVersion;
    }

    /**
     * Delegates to the given version's isGreaterThanEqual against the stored minimum, so a server
     * exactly at the minimum counts as supporting the feature; a null version throws
     * NullPointerException.
     */
    public boolean isSupportedBy(Version version) {
        return version.isGreaterThanEqual(minVersion);
    }
}
