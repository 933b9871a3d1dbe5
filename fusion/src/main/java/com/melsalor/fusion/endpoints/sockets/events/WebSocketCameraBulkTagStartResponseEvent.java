/*
 * Event of type CAMERA_BULK_TAG_START with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketCameraBulkTagStartResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "CAMERA_BULK_TAG_START";

    public WebSocketCameraBulkTagStartResponseEvent() {
        super(TYPE);
    }
}
