/*
 * Email action of type "motion_alert_email". It uses the plain BaseEmailActionConfiguration with
 * no extra settings, which MapperUtil parses from the configuration string. The constructors pass
 * the type key and an optional stored wrapper to BaseEmailAction.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;

public class MotionAlertEmailAction extends BaseEmailAction<BaseEmailActionConfiguration>
{
    public static final String MOTION_ALERT_EMAIL = "motion_alert_email";

    public MotionAlertEmailAction()
    {
        super(MOTION_ALERT_EMAIL);
    }

    public MotionAlertEmailAction(final NotificationRepository.EmailActionWrapper wrapper)
    {
        super(MOTION_ALERT_EMAIL, wrapper);
    }

    @Override
    protected BaseEmailActionConfiguration mapConfigToObj(String configuration) throws IOException
    {
        return MapperUtil.readValue(configuration, BaseEmailActionConfiguration.class);
    }

}
