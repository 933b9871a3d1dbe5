/*
 * Event of type CAMERA_GROUPS_MODIFIED carrying a list of camera-group tree DTOs in the public
 * groups field, which Jackson writes out next to eventType.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.dtos.CameraGroupTreeViewResponseDto;

import java.util.List;
import java.util.Objects;

public class WebSocketCameraGroupsModifiedEvent extends WebSocketResponseEvent {
    public final static String TYPE = "CAMERA_GROUPS_MODIFIED";

    public final List<CameraGroupTreeViewResponseDto> groups;

    public WebSocketCameraGroupsModifiedEvent(final List<CameraGroupTreeViewResponseDto> groups) {
        super(TYPE);
        // A null list throws NullPointerException; an empty list is accepted.
        this.groups = Objects.requireNonNull(groups);
    }
}
