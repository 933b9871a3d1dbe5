/*
 * Event of type CAMERA_RESERVED_TAGS_MODIFIED carrying a list of reserved-tag DTOs.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.dtos.ReservedTagDto;

import java.util.List;
import java.util.Objects;

public class WebSocketCameraReservedTagResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "CAMERA_RESERVED_TAGS_MODIFIED";
    /**
     * Private, so JSON output reaches it through getReservedTags as the property reservedTags.
     */
    private final List<ReservedTagDto> reservedTags;

    public WebSocketCameraReservedTagResponseEvent(final List<ReservedTagDto> reservedTagsResponse) {
        super(TYPE);
        // A null list throws NullPointerException; the list is stored as passed.
        this.reservedTags = Objects.requireNonNull(reservedTagsResponse);
    }

    public List<ReservedTagDto> getReservedTags() {
        return reservedTags;
    }
}
