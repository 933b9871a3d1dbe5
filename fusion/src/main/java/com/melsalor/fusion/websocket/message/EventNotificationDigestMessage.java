/*
 * Websocket message typed event-notification-digest that wraps an EventNotificationDigest. The
 * processor rebuilds it with the connection's orchidId and publishes it to the auxiliary queue.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.EventNotificationDigest;

public class EventNotificationDigestMessage extends WebsocketMessageBase {
    public static final String TYPE = "event-notification-digest";

    /**
     * Public and non-final, so the no-argument constructor can leave it null for Jackson to fill.
     */
    public EventNotificationDigest payload;

    // For deserialization
    public EventNotificationDigestMessage() {
        super(TYPE);
    }

    public EventNotificationDigestMessage(EventNotificationDigest payload) {
        super(TYPE);
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "EventNotificationDigestMessage{" +
                "payload=" + payload +
                '}';
    }

}
