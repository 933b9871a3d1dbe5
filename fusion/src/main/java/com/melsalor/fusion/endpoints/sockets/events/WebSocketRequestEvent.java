package com.melsalor.fusion.endpoints.sockets.events;

/**
 * The base class for incoming json websocket message
 */
public class WebSocketRequestEvent
{
    /**
     * Public, mutable and with a no-arg constructor so incoming JSON can be bound into it.
     */
    public String eventType;

    public WebSocketRequestEvent()
    {
    }
}
