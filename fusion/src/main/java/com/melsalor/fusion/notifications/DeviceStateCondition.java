/*
 * Defines the "device_state" notification condition, whose configuration is a NotificationPeriod,
 * and checks that it is complete before use. An instance is built either empty or from a stored
 * ConditionWrapper, with NotificationPeriod.class handed to the superclass. validate throws a
 * BadRequestException when include is missing or when threshold or refractory is not positive. The
 * exception text is a localized message built by MessageStrings.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.Messages;

import jakarta.ws.rs.BadRequestException;

import java.text.MessageFormat;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DeviceStateCondition extends DeviceCondition<NotificationPeriod>
{
    /**
     * Type key passed to the superclass by both constructors.
     */
    public static final String DEVICE_STATE = "device_state";
    private static final Logger logger = LoggerFactory.getLogger(DeviceStateCondition.class);

    public DeviceStateCondition()
    {
        super(DEVICE_STATE, new NotificationPeriod());
    }

    public DeviceStateCondition(final NotificationRepository.ConditionWrapper wrapper)
    {
        super(DEVICE_STATE, wrapper, NotificationPeriod.class);
    }

    @Override
    public void validate()
    {
        if(include == null)
            throw new BadRequestException(MessageStrings.includeEmpty());
        // Zero is rejected as well as negatives: threshold 0 fails here, threshold 1 passes. The
        // same rule applies to refractory.
        if(configuration.threshold <= 0)
            throw new BadRequestException(MessageStrings.thresholdInvalid(configuration.threshold));
        if(configuration.refractory <= 0)
            throw new BadRequestException(MessageStrings.refractoryInvalid(configuration.refractory));
    }

    @Override
    protected Logger getLogger()
    {
        return logger;
    }

    /**
     * Builds localized error texts from Messages keys, using MessageFormat to put the given value
     * into the text.
     */
    static final class MessageStrings
    {
        private MessageStrings()
        {
            // This is never called
        }

        public static String deserialize(final String deviceState)
        {
            return MessageFormat.format(Messages.getString("generic.deserialize"), deviceState); //$NON-NLS-1$
        }

        public static String serialize(final String deviceState)
        {
            return MessageFormat.format(Messages.getString("generic.serialize"), deviceState); //$NON-NLS-1$
        }

        public static String includeEmpty()
        {
            return Messages.getString("notification.include.missing"); //$NON-NLS-1$
        }

        public static String thresholdInvalid(final int threshold)
        {
            return MessageFormat.format(Messages.getString("notification.threshold.invalid"), threshold); //$NON-NLS-1$
        }

        public static String refractoryInvalid(final int refractory)
        {
            return MessageFormat.format(Messages.getString("notification.refractory.invalid"), refractory); //$NON-NLS-1$
        }
    }
}
