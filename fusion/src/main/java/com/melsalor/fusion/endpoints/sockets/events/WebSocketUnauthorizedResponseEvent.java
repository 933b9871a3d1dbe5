/*
 * Payload-free event whose only content is the fixed type string UNAUTHORIZED.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketUnauthorizedResponseEvent extends WebSocketResponseEvent {
    public static final String TYPE = "UNAUTHORIZED";
    public WebSocketUnauthorizedResponseEvent() {
        super(TYPE);
    }
}
