/*
 * Event of type INVALID_PROXY_PATH reporting a path string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketInvalidProxyPathResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "INVALID_PROXY_PATH";

    public final String path;

    public WebSocketInvalidProxyPathResponseEvent(final String path) {
        super(TYPE);
        // Not null-checked, so path may be null.
        this.path = path;
    }
}
