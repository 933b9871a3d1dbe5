/*
 * Event of type PERMISSIONS_CHANGED with no payload beyond its eventType string.
 */
package com.melsalor.fusion.endpoints.sockets.events;

public class WebSocketPermissionsChangedResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "PERMISSIONS_CHANGED";

    public WebSocketPermissionsChangedResponseEvent() {
        super(TYPE);
    }
}
