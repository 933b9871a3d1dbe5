package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;

/**
 * Sent when an SMTP Server is added.
 */
public class SmtpServerAddedEvent
    extends AbstractSmtpServerEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "SMTP_SERVER_ADDED";

    /**
     * Constructor.
     *
     * @param smtpServer The newly added SMTP Server.
     */
    public SmtpServerAddedEvent(
        final SmtpServer smtpServer)
    {
        // The type string and server go to the shared base unchecked for null.
        super(TYPE, smtpServer);
    }
}
