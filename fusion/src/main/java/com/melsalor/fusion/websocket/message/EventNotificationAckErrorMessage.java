/*
 * Websocket message typed event-notification-ack-error that carries an ErrorResponse. The
 * no-argument constructor leaves the payload null for deserialization; the other constructor fixes
 * it.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.ErrorResponse;

public class EventNotificationAckErrorMessage extends WebsocketMessageBase {
    public static final String TYPE = "event-notification-ack-error";
    public final ErrorResponse payload;

    // For deserialization
    public EventNotificationAckErrorMessage() {
        super(TYPE);
        this.payload = null;
    }

    public EventNotificationAckErrorMessage(ErrorResponse payload) {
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
