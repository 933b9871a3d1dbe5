/*
 * Websocket message typed routing-error that carries an ErrorResponse. The payload is public and
 * final; deserialization starts it as null.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.ErrorResponse;

public class RoutingErrorMessage extends WebsocketMessageBase {
    public static final String TYPE = "routing-error";
    public final ErrorResponse payload;

    // For deserialization
    public RoutingErrorMessage() {
        super(TYPE);
        this.payload = null;
    }

    public RoutingErrorMessage(ErrorResponse payload) {
        super(TYPE);
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "RoutingErrorMessage{" +
                "payload=" + payload +
                '}';
    }
}
