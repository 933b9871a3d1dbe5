package com.melsalor.fusion.endpoints.sockets;

import com.melsalor.fusion.endpoints.sockets.events.WebSocketResponseEvent;

import io.undertow.websockets.core.WebSocketCallback;

/**
 * Creates a {@link WebSocketCallback} specific to a given {@link WebSocketResponseEvent}.
 */
interface WebSocketResponseEventCallbackFactory {

    /**
     * Builds a send callback bound to one event, so its outcome can be reported for that event.
     */
    public WebSocketCallback<Void> create(final WebSocketResponseEvent event);

}
