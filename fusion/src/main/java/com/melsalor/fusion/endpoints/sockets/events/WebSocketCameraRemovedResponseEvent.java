/*
 * Camera event of type CAMERA_REMOVED; WebSocketCameraResponseEvent null-checks and stores the
 * camera and builds the event id.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.CameraResponse;

public class WebSocketCameraRemovedResponseEvent extends WebSocketCameraResponseEvent {
    public final static String TYPE = "CAMERA_REMOVED";

    public WebSocketCameraRemovedResponseEvent(final CameraResponse cameraResponse) {
        super(TYPE, cameraResponse);
    }
}
