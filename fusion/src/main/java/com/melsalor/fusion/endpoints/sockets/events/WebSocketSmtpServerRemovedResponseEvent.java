/*
 * Announces a removed SMTP server under the fixed type SMTP_SERVER_REMOVED; a null server response
 * is rejected by the base constructor.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;

public class WebSocketSmtpServerRemovedResponseEvent extends WebSocketSmtpServerResponseEvent {
    public static final String TYPE = "SMTP_SERVER_REMOVED";
    public WebSocketSmtpServerRemovedResponseEvent(final SmtpServerResponse smtpServer) {
        super(TYPE, smtpServer);
    }
}
