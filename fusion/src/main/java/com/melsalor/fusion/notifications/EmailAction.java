/*
 * Email action of type "email". MapperUtil reads its JSON configuration string into an
 * EmailActionConfiguration, and the constructors pass the type key, plus an optional stored
 * EmailActionWrapper, to BaseEmailAction.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;

/**
 * Action to email recipients on an event firing.
 */
public class EmailAction extends BaseEmailAction<EmailActionConfiguration>
{
    public static final String EMAIL = "email"; //$NON-NLS-1$

    public EmailAction()
    {
        super(EMAIL);
    }

    public EmailAction(final NotificationRepository.EmailActionWrapper emailActionWrapper)
    {
        super(EMAIL, emailActionWrapper);
    }

    /**
     * A parse failure from MapperUtil propagates as IOException.
     */
    @Override
    protected EmailActionConfiguration mapConfigToObj(String configuration) throws IOException {
        return MapperUtil.readValue(configuration, EmailActionConfiguration.class);
    }

}
