/*
 * Camera event of type CAMERA_ADDED; the inherited getEventId combines the camera's orchidId and
 * id.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.CameraResponse;

import java.util.Objects;

public class WebSocketCameraAddedResponseEvent extends WebSocketCameraResponseEvent {
    public final static String TYPE = "CAMERA_ADDED";

    public WebSocketCameraAddedResponseEvent(final CameraResponse cameraResponse) {
        // A null camera throws NullPointerException before the base constructor runs.
        super(TYPE, Objects.requireNonNull(cameraResponse));
    }
}
