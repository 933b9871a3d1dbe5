package com.melsalor.fusion.endpoints.sockets;

import io.undertow.websockets.WebSocketConnectionCallback;

/**
 * Service to provide an entry point to proxy all incoming WebSocket requests to other destinations.
 */
public interface IWebSocketProxyService
{
    /**
     * The returned callback receives each incoming connection that is to be proxied.
     */
    WebSocketConnectionCallback getWebSocketConnectionCallback();
}
