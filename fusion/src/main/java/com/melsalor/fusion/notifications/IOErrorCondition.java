/*
 * Defines the "io_error" notification condition, configured by a NotificationThrottle, and checks
 * it before use. Both constructors pass the type key to DeviceCondition, and the wrapper
 * constructor also passes the stored wrapper and NotificationThrottle.class. validate requires an
 * include set and a configuration, and it rejects a negative throttle. Each failure is a
 * BadRequestException whose text comes from MessageStrings.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IOErrorCondition extends DeviceCondition<NotificationThrottle>
{
    private static final Logger logger = LoggerFactory.getLogger(IOErrorCondition.class);
    public static final String IO_ERROR = "io_error";

    public IOErrorCondition()
    {
        super(IO_ERROR, new NotificationThrottle());
    }

    public IOErrorCondition(final NotificationRepository.ConditionWrapper wrapper)
    {
        super(IO_ERROR, wrapper, NotificationThrottle.class);
    }

    @Override
    public void validate()
    {
        if(include == null)
            throw new BadRequestException(MessageStrings.includeEmpty());
        // Checked before the throttle so that a missing configuration gives its own message
        // instead of a NullPointerException.
        if(configuration == null)
            throw new BadRequestException(MessageStrings.includeConfiguration());
        // Zero is accepted here, unlike the positive-only limits of DeviceStateCondition: throttle
        // 0 passes and -1 fails.
        if(configuration.throttle < 0)
            throw new BadRequestException(MessageStrings.includeThrottle(configuration.throttle));
    }

    @Override
    protected Logger getLogger()
    {
        return logger;
    }

    /**
     * Localized error texts looked up in Messages. includeThrottle formats the rejected value into
     * its text.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
            // This is never called
        }

        public static String includeEmpty()
        {
            return Messages.getString("notification.include.missing"); //$NON-NLS-1$
        }

        public static String includeConfiguration()
        {
            return Messages.getString("notification.configuration.missing"); //$NON-NLS-1$
        }

        public static String includeThrottle(final int throttle)
        {
            return MessageFormat.format(Messages.getString("notification.throttle.invalid"), throttle); //$NON-NLS-1$
        }
    }
}
