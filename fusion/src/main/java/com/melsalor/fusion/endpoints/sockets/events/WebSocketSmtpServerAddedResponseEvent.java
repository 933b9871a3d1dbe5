/*
 * Announces an added SMTP server under the fixed type SMTP_SERVER_ADDED; the base constructor
 * rejects a null server response.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;

public class WebSocketSmtpServerAddedResponseEvent extends WebSocketSmtpServerResponseEvent {
    public static final String TYPE = "SMTP_SERVER_ADDED";
    public WebSocketSmtpServerAddedResponseEvent(final SmtpServerResponse smtpServer) {
        super(TYPE, smtpServer);
    }
}
