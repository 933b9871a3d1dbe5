/*
 * Base for the SMTP server events: it forwards the caller's type string to the base event and
 * keeps the server response, rejecting null.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;

import java.util.Objects;

public class WebSocketSmtpServerResponseEvent extends WebSocketResponseEvent {
    public final SmtpServerResponse smtpServer;

    public WebSocketSmtpServerResponseEvent(String eventType, SmtpServerResponse setting) {
        super(eventType);
        this.smtpServer = Objects.requireNonNull(setting);
    }
}
