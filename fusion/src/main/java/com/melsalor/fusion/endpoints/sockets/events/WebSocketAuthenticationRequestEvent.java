/*
 * Incoming websocket request event tagged AUTHENTICATION, carrying a token string in a public
 * field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketAuthenticationRequestEvent extends WebSocketRequestEvent
{
    public static final String TYPE = "AUTHENTICATION";
    public String token;

    public WebSocketAuthenticationRequestEvent()
    {
    }
}
