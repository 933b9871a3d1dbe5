/*
 * A WebSocketResponseEvent of type PROXY_FAILED that carries a reason string, which the proxy
 * service fills with the text explaining why a proxy connection could not be set up.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;

public class WebSocketProxyFailedResponseEvent extends WebSocketResponseEvent {

    public static final String TYPE = "PROXY_FAILED";

    public final String reason;

    public WebSocketProxyFailedResponseEvent(final String reason) {
        super(TYPE);
        this.reason = reason;
    }

}
