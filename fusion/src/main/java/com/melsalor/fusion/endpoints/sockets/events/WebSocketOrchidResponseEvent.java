/*
 * Abstract base for orchid events that stores a non-null OrchidResponse and uses the orchid's id
 * as the event id.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.OrchidResponse;

import java.util.Objects;

public abstract class WebSocketOrchidResponseEvent extends WebSocketResponseEvent {
    public final OrchidResponse orchidResponse;

    public WebSocketOrchidResponseEvent(final String eventType,
                                        final OrchidResponse orchidResponse) {
        super(eventType);
        this.orchidResponse = Objects.requireNonNull(orchidResponse);
    }

    @Override
    public String getEventId() {
        // The same orchid always gives the same id; a null id throws NullPointerException here.
        return orchidResponse.id.toString();
    }
}
