/*
 * Event of type ORCHID_BULK_TAG_END with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketOrchidBulkTagEndResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "ORCHID_BULK_TAG_END";

    public WebSocketOrchidBulkTagEndResponseEvent() {
        super(TYPE);
    }
}
