/*
 * Holds a shared logger and a localized message builder for failed subject logins; private
 * constructors keep both the class and its nested holder from being instantiated.
 */
package com.melsalor.fusion.utility.authentication;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This utility class provides logging ability for fusion subject login failed events.
 */
public class FusionSubjectLoginFailedTracker {
    private FusionSubjectLoginFailedTracker() {}

    public static final Logger LOGGER = LoggerFactory.getLogger(FusionSubjectLoginFailedTracker.class);

    public static final class MessageStrings {
        private MessageStrings() {}

        public static String authenticationFailed(final String who) {
            // Fills the localized pattern with who as argument 0; MessageFormat treats single
            // quotes in the pattern as escapes.
            return MessageFormat.format(Messages.getString("fusion.subject.login.failed"), who);
        }
    }
}
