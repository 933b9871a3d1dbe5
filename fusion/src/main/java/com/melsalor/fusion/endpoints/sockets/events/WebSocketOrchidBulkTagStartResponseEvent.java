/*
 * Event of type ORCHID_BULK_TAG_START with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketOrchidBulkTagStartResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "ORCHID_BULK_TAG_START";

    public WebSocketOrchidBulkTagStartResponseEvent() {
        super(TYPE);
    }
}
