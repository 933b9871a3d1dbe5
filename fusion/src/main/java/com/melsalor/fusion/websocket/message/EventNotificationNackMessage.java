package com.melsalor.fusion.websocket.message;

/**
 * Nacks the message id to signal that the server was unable to put the
 * message in the queue for processing.
 */
public class EventNotificationNackMessage extends WebsocketMessageBase {
    public static final String TYPE = "event-notification-nack";
    private final int payload;

    // For deserialization
    public EventNotificationNackMessage() {
        super(TYPE);
        payload = 0;
    }

    /**
     * Sent when publishing fails. The payload carries the event id of the notification being
     * nacked. The no-arg constructor sets it to 0.
     */
    public EventNotificationNackMessage(int messageIdToNack) {
        super(TYPE);
        payload = messageIdToNack;
    }

    public int getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "EventNotificationNackMessage{" +
                "payload=" + payload +
                '}';
    }
}
