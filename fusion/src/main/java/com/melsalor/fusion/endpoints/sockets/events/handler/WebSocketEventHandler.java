package com.melsalor.fusion.endpoints.sockets.events.handler;

import com.melsalor.fusion.utility.events.Event;

/**
 * Provides a specific function to handle receiving an event of a certain {@link Event} type
 * @param <T> The type of event which this consumer can handle.
 */
public interface WebSocketEventHandler<T extends Event> {
    /**
     * Called once for each event of type T that is delivered.
     */
    void handle(T event);
}
