/*
 * Orchid event of type ORCHID_REMOVED; its event id is the orchid's id as text, via
 * WebSocketOrchidResponseEvent.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.OrchidResponse;

public class WebSocketOrchidRemovedResponseEvent extends WebSocketOrchidResponseEvent {
    public final static String TYPE = "ORCHID_REMOVED";

    public WebSocketOrchidRemovedResponseEvent(final OrchidResponse orchidResponse) {
        super(TYPE, orchidResponse);
    }
}
