/*
 * Event of type ABOUT_CONFIG_MODIFIED that carries a string-to-string configuration map in its
 * public configResponse field.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import java.util.Map;
import java.util.Objects;

public class WebSocketAboutConfigModifiedResponseEvent extends WebSocketResponseEvent {
    public final static String TYPE = "ABOUT_CONFIG_MODIFIED";

    public final Map<String, String> configResponse;

    public WebSocketAboutConfigModifiedResponseEvent(final Map<String, String> configResponse) {
        super(TYPE);
        // A null map throws NullPointerException at construction.
        this.configResponse = Objects.requireNonNull(configResponse);
    }
}
