/*
 * Response event for a successful authentication; its constructor passes the
 * AUTHENTICATION_SUCCEEDED type to the base response event.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketAuthenticationSucceededResponseEvent extends WebSocketResponseEvent
{
    public static final String TYPE = "AUTHENTICATION_SUCCEEDED";
    public WebSocketAuthenticationSucceededResponseEvent()
    {
        super(WebSocketAuthenticationSucceededResponseEvent.TYPE);
    }
}
