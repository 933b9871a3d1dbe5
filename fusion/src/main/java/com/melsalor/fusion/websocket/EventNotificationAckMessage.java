/*
 * Acknowledgement message tagged event-notification-ack whose payload is the int id of the message
 * being acknowledged.
 */
package com.melsalor.fusion.websocket;

public class EventNotificationAckMessage extends WebsocketMessageBase {

    public static final String TYPE = "event-notification-ack";

    private final int payload;

    public EventNotificationAckMessage(final int messageIdToAck) {
        super(TYPE);
        payload = messageIdToAck;
    }

    /**
     * Exposes the private field, so serialization writes it as the payload property.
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
