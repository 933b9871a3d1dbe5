/*
 * Pairs a WebSocket channel with the ID of the session it belongs to; neither final field is
 * checked for null.
 */
package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.session.SessionId;

import io.undertow.websockets.core.WebSocketChannel;

public class SessionWebSocketChannel
{
    public final WebSocketChannel channel;
    public final SessionId sessionId;

    public SessionWebSocketChannel(final SessionId sessionId, final WebSocketChannel channel)
    {
        this.sessionId = sessionId;
        this.channel = channel;
    }
}
