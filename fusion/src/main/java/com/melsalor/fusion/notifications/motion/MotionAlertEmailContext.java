package com.melsalor.fusion.notifications.motion;

import java.util.UUID;

/**
 * Immutable values for rendering one motion alert email, including the event start both in epoch
 * milliseconds and as local time text, and whether an export is attached.
 */
public record MotionAlertEmailContext(
        String orchidName,
        String cameraName,
        long eventStartTimeEpochMilli,
        String localTimeStr,
        String tzString,
        UUID orchidId,
        int cameraId,
        int streamId,
        String cid,
        String fusionUrl,
        boolean includesExport
) {
}
