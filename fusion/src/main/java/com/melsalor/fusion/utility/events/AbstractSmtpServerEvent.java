/*
 * Base for SMTP server events, pairing the event type with the SMTP server row, which must not be
 * null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.SmtpServer;

import java.util.Objects;

public class AbstractSmtpServerEvent extends AbstractEvent {
    public final SmtpServer smtpServer;

    public AbstractSmtpServerEvent(final String eventType, final SmtpServer smtpServer) {
        super(eventType);

        this.smtpServer = Objects.requireNonNull(smtpServer);
    }
}
