/*
 * Defines the notification condition for server errors under the fixed key "server_error". It is
 * built either fresh with a new NotificationThrottle or from a stored condition wrapper. validate
 * checks include, then configuration, then the throttle, and throws a bad-request exception with a
 * localized message on the first failure.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Models a server error condition. This class provides a constant identifier for the various server error type checks
 * and handles enforcing parts of the model contract.
 */
public class ServerErrorCondition extends DeviceCondition<NotificationThrottle> {
    private static final Logger logger = LoggerFactory.getLogger(ServerErrorCondition.class);
    public static final String SERVER_ERROR = "server_error";

    public ServerErrorCondition() {
        super(SERVER_ERROR, new NotificationThrottle());
    }

    public ServerErrorCondition(final NotificationRepository.ConditionWrapper wrapper) {
        super(SERVER_ERROR, wrapper, NotificationThrottle.class);
    }

    @Override
    public void validate() {
        if (include == null) {
            throw new BadRequestException(ServerErrorCondition.MessageStrings.includeEmpty());
        }
        // This check must run before the throttle check, which reads a field of configuration.
        if (configuration == null) {
            throw new BadRequestException(ServerErrorCondition.MessageStrings.includeConfiguration());
        }
        // Only negative throttles are rejected, so zero passes; a throttle of -1 fails with a
        // message built from -1.
        if (configuration.throttle < 0) {
            throw new BadRequestException(ServerErrorCondition.MessageStrings.includeThrottle(configuration.throttle));
        }
    }

    @Override
    protected Logger getLogger() {
        return logger;
    }

    static final class MessageStrings {
        private MessageStrings() {
        }

        public static String includeEmpty() {
            return Messages.getString("notification.include.missing");
        }

        public static String includeConfiguration() {
            return Messages.getString("notification.configuration.missing");
        }

        /**
         * The rejected throttle value is passed as the format argument to the localized pattern.
         */
        public static String includeThrottle(final int throttle) {
            return MessageFormat.format(Messages.getString("notification.throttle.invalid"), throttle);
        }
    }
}
