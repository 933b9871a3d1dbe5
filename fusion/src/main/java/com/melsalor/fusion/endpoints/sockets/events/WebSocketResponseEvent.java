/*
 * Root of every socket event here: it holds the required eventType tag, which is serialized as a
 * public field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Objects;

public abstract class WebSocketResponseEvent {
    public final String eventType;

    public WebSocketResponseEvent(final String eventType) {
        this.eventType = Objects.requireNonNull(eventType);
    }

    /**
     * Left out of JSON output; by default the id is the decimal text of hashCode(), which the
     * camera, orchid and session subclasses replace with content-based ids.
     */
    @JsonIgnore
    public String getEventId() {
        return String.valueOf(hashCode());
    }
}
