package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;

/**
 * Sent when an SMTP Server is removed.
 */
public class SmtpServerRemovedEvent
    extends AbstractSmtpServerEvent
{
    /**
     * Event type.
     */
    public static final String TYPE = "SMTP_SERVER_REMOVED";

    /**
     * Constructor.
     *
     * @param smtpServer the found SMTP Server.
     */
    public SmtpServerRemovedEvent(
        final SmtpServer smtpServer)
    {
        // The type string and server go to the shared base unchecked for null.
        super(TYPE, smtpServer);
    }
}
