/*
 * Abstract base for layout events that holds the layout DTO in the public field layoutResponse and
 * keeps the inherited hash-based event id.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.dtos.LayoutResponseDto;

import java.util.Objects;

public abstract class WebSocketLayoutResponseEvent extends WebSocketResponseEvent {
    public final LayoutResponseDto layoutResponse;

    public WebSocketLayoutResponseEvent(final String eventType,
                                        final LayoutResponseDto layoutResponse) {
        super(eventType);
        // A null layout throws NullPointerException.
        this.layoutResponse = Objects.requireNonNull(layoutResponse);
    }
}
