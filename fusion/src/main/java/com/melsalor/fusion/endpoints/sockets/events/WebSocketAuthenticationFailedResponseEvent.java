/*
 * Event of type AUTHENTICATION_FAILED with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketAuthenticationFailedResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "AUTHENTICATION_FAILED";

    public WebSocketAuthenticationFailedResponseEvent() {
        super(TYPE);
    }
}
