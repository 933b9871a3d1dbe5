/*
 * Announces a changed user under the fixed type USER_MODIFIED, carrying the user response and a
 * flag telling whether the password changed; a null user throws.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.responses.UserResponse;

import java.util.Objects;

public class WebSocketUserModifiedResponseEvent extends WebSocketResponseEvent {
    public static final String TYPE = "USER_MODIFIED";
    public final boolean passwordChanged;
    public final UserResponse user;
    public WebSocketUserModifiedResponseEvent(final boolean passwordChanged, final UserResponse user) {
        super(TYPE);
        this.passwordChanged = Objects.requireNonNull(passwordChanged);
        this.user = Objects.requireNonNull(user);
    }
}
