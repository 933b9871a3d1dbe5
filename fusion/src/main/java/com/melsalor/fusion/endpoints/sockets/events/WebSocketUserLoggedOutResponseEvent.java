/*
 * Payload-free event whose only content is the fixed type string USER_LOGGED_OUT.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketUserLoggedOutResponseEvent extends WebSocketResponseEvent {
    public static final String TYPE = "USER_LOGGED_OUT";
    public WebSocketUserLoggedOutResponseEvent() {
        super(TYPE);
    }
}
