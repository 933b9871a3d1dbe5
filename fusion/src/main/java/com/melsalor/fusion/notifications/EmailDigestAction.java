/*
 * Email action of type "email_digest". MapperUtil parses its configuration string into an
 * EmailDigestActionConfiguration, and the constructors pass the type key and an optional stored
 * wrapper to BaseEmailAction.
 */
package com.melsalor.fusion.notifications;

import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;

public class EmailDigestAction extends BaseEmailAction<EmailDigestActionConfiguration> {
    public static final String EMAIL_DIGEST = "email_digest"; //$NON-NLS-1$

    public EmailDigestAction()
    {
        super(EMAIL_DIGEST);
    }

    public EmailDigestAction(final NotificationRepository.EmailActionWrapper emailActionWrapper)
    {
        super(EMAIL_DIGEST, emailActionWrapper);
    }

    @Override
    protected EmailDigestActionConfiguration mapConfigToObj(String configuration) throws IOException {
        return MapperUtil.readValue(configuration, EmailDigestActionConfiguration.class);
    }
}
