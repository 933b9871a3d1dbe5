/*
 * Event of type ORCHID_SESSION_ID pairing an orchid id string with a session id string, both
 * required to be non-null.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import java.util.Objects;

public class WebSocketOrchidSessionIdResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "ORCHID_SESSION_ID";

    public final String orchidId;
    public final String sessionId;

    public WebSocketOrchidSessionIdResponseEvent(final String orchidId,
                                                 final String sessionId) {
        super(TYPE);
        this.orchidId = Objects.requireNonNull(orchidId);
        this.sessionId = Objects.requireNonNull(sessionId);
    }

    @Override
    public String getEventId() {
        // The id depends only on orchidId, so a new session for the same orchid yields the same
        // event id.
        return orchidId;
    }
}
