/*
 * Contract for supplying the Undertow callback that handles each incoming WebSocket connection.
 */
package com.melsalor.fusion.endpoints.sockets;

import io.undertow.websockets.WebSocketConnectionCallback;

public interface IWebSocketClientConnectionService
{
    String ORIGIN_HEADER = "Origin";
    WebSocketConnectionCallback getWebSocketConnectionCallback();
}
