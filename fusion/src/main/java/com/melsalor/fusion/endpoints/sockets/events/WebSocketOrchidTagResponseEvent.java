/*
 * Tag-change event of type ORCHID_TAG_MODIFIED that adds the orchid identifier to the tag list
 * kept by WebSocketTagModifiedResponseEvent.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melsalor.fusion.endpoints.responses.TagResponse;

import java.util.List;
import java.util.Objects;

public class WebSocketOrchidTagResponseEvent extends WebSocketTagModifiedResponseEvent {
    public final static String TYPE = "ORCHID_TAG_MODIFIED";

    /**
     * Serialized under the JSON key orchidId; a null value throws NullPointerException in the
     * constructor.
     */
    @JsonProperty("orchidId")
    private final String orchidUuid;

    public WebSocketOrchidTagResponseEvent(String orchidUuid, List<TagResponse> tags) {
        super(TYPE, tags);
        this.orchidUuid = Objects.requireNonNull(orchidUuid);
    }

    public String getOrchidUuid() {
        return orchidUuid;
    }
}
