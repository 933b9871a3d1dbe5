/*
 * Layout event of type LAYOUT_MODIFIED; WebSocketLayoutResponseEvent null-checks the layout and
 * exposes it as layoutResponse.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.dtos.LayoutResponseDto;

public class WebSocketLayoutModifiedResponseEvent extends WebSocketLayoutResponseEvent {
    public final static String TYPE = "LAYOUT_MODIFIED";

    public WebSocketLayoutModifiedResponseEvent(final LayoutResponseDto layout) {
        super(TYPE, layout);
    }
}
