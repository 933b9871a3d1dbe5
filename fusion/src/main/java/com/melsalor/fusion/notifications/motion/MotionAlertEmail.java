package com.melsalor.fusion.notifications.motion;

import com.melsalor.fusion.utility.FileExtension;

/**
 * Immutable subject, body and attachment file extension of one motion alert email.
 */
public record MotionAlertEmail(
        String subject,
        String body,
        FileExtension fileExtension
) {
}
