package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;

/**
 * Sent when an SMTP Server is Modified.
 */
public class SmtpServerModifiedEvent
    extends AbstractSmtpServerEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "SMTP_SERVER_MODIFIED";

    /**
     * Constructor.
     *
     * @param smtpServer The newly modified SMTP Server.
     */
    public SmtpServerModifiedEvent(
        final SmtpServer smtpServer)
    {
        // The type string and server go to the shared base without a null check here.
        super(TYPE, smtpServer);
    }
}
