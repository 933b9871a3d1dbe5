/*
 * Announces a modified SMTP server under the fixed type SMTP_SERVER_MODIFIED; a null server
 * response is rejected by the base constructor.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.SmtpServerResponse;

public class WebSocketSmtpServerModifiedResponseEvent extends WebSocketSmtpServerResponseEvent {
    public static final String TYPE = "SMTP_SERVER_MODIFIED";
    public WebSocketSmtpServerModifiedResponseEvent(final SmtpServerResponse smtpServer) {
        super(TYPE, smtpServer);
    }
}
