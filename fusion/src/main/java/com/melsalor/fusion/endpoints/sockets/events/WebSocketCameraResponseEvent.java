/*
 * Abstract base for camera events that stores a non-null CameraResponse and derives the event id
 * from that camera rather than from object identity.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.CameraResponse;

import java.text.MessageFormat;
import java.util.Objects;

public abstract class WebSocketCameraResponseEvent extends WebSocketResponseEvent {
    private static final String EVENT_ID_TMPL = "{0}::{1}";

    public final CameraResponse cameraResponse;

    public WebSocketCameraResponseEvent(final String eventType,
                                        final CameraResponse cameraResponse) {
        super(eventType);
        this.cameraResponse = Objects.requireNonNull(cameraResponse);
    }

    @Override
    public String getEventId() {
        // Events about the same camera share one id: an orchidId of A and an id of 5 give "A::5".
        return MessageFormat.format(EVENT_ID_TMPL, cameraResponse.orchidId, cameraResponse.id);
    }
}
