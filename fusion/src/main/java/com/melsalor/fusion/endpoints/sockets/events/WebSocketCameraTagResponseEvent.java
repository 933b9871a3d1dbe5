/*
 * Tag-change event of type CAMERA_TAG_MODIFIED that adds the orchid identifier and the camera id
 * to the tag list held by WebSocketTagModifiedResponseEvent.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melsalor.fusion.endpoints.responses.TagResponse;

import java.util.List;
import java.util.Objects;

public class WebSocketCameraTagResponseEvent extends WebSocketTagModifiedResponseEvent {
    public final static String TYPE = "CAMERA_TAG_MODIFIED";

    /**
     * Jackson writes this property under the JSON key orchidId instead of orchidUuid.
     */
    @JsonProperty("orchidId")
    private final String orchidUuid;
    private final Integer cameraId;

    public WebSocketCameraTagResponseEvent(String orchidUuid, Integer cameraId, List<TagResponse> tags) {
        super(TYPE, tags);
        this.orchidUuid = Objects.requireNonNull(orchidUuid);
        // Both identifiers are required; either being null throws NullPointerException.
        this.cameraId = Objects.requireNonNull(cameraId);
    }

    public String getOrchidUuid() {
        return orchidUuid;
    }

    public Integer getCameraId() {
        return cameraId;
    }
}
