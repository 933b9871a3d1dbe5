/*
 * Websocket message tagged event-notification-ack-error whose payload is an ErrorResponse; passing
 * TYPE to the base constructor makes the serialized type match the registered name.
 */
package com.melsalor.fusion.websocket;

public class EventNotificationAckErrorMessage extends WebsocketMessageBase {

    public static final String TYPE = "event-notification-ack-error";

    /**
     * Public and final, so it is read directly rather than through a getter; the no-argument
     * constructor leaves it null.
     */
    public final ErrorResponse payload;

    // Only needed by Jackson
    EventNotificationAckErrorMessage() {
        super(TYPE);
        payload = null;
    }

    /**
     * Package-private, so only code in this package builds one with a payload.
     */
    EventNotificationAckErrorMessage(final ErrorResponse payload) {
        super(TYPE);
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "EventNotificationAckErrorMessage{" +
                "payload=" + payload +
                '}';
    }
}
