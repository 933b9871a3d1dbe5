/*
 * Reply to a single event notification, typed event-notification-ack. Its payload is the event id
 * read from the incoming notification.
 */
package com.melsalor.fusion.websocket.message;

/**
 * Acks the event notification message id back to the Orchid.
 */
public class EventNotificationAckMessage extends WebsocketMessageBase {
    public static final String TYPE = "event-notification-ack";
    private final int payload;

    // For deserialization
    public EventNotificationAckMessage() {
        super(TYPE);
        payload = 0;
    }

    public EventNotificationAckMessage(int messageIdToAck) {
        super(TYPE);
        payload = messageIdToAck;
    }

    /**
     * The getter exposes the id to Jackson, which serializes it as the payload property.
     */
    public int getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "EventNotificationAckMessage{" +
                "payload=" + payload +
                '}';
    }
}
