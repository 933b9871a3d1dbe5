/*
 * Message tagged routing-error whose payload is an ErrorResponse, laid out like the ack-error
 * message.
 */
package com.melsalor.fusion.websocket;

public class RoutingErrorMessage extends WebsocketMessageBase {

    public static final String TYPE = "routing-error";

    /**
     * Public and final, read directly; the no-argument constructor sets it to null.
     */
    public final ErrorResponse payload;

    // Only needed by Jackson
    RoutingErrorMessage() {
        super(TYPE);
        payload = null;
    }

    RoutingErrorMessage(final ErrorResponse payload) {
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
