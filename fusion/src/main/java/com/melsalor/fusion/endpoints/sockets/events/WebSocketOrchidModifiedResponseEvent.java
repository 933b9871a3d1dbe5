/*
 * Orchid event of type ORCHID_MODIFIED; its event id is the orchid's id as text, via
 * WebSocketOrchidResponseEvent.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.OrchidResponse;

public class WebSocketOrchidModifiedResponseEvent extends WebSocketOrchidResponseEvent {
    public final static String TYPE = "ORCHID_MODIFIED";

    public WebSocketOrchidModifiedResponseEvent(final OrchidResponse orchidResponse) {
        super(TYPE, orchidResponse);
    }
}
