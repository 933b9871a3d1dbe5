/*
 * Event of type CAMERA_BULK_TAG_END with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketCameraBulkTagEndResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "CAMERA_BULK_TAG_END";

    public WebSocketCameraBulkTagEndResponseEvent() {
        super(TYPE);
    }
}
