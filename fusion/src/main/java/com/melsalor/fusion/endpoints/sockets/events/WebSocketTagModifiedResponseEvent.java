/*
 * Carries a list of tag responses under a type string the caller chooses, since no fixed TYPE
 * exists; the list is kept and returned as given, without a null check.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.TagResponse;

import java.util.List;

public class WebSocketTagModifiedResponseEvent extends WebSocketResponseEvent {

    private final List<TagResponse> tags;

    public WebSocketTagModifiedResponseEvent(String eventType, List<TagResponse> tags) {
        super(eventType);
        this.tags = tags;
    }

    public List<TagResponse> getTags() {
        return tags;
    }
}
