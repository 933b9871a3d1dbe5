/*
 * Websocket message typed event-notification that wraps one EventNotification. The processor reads
 * its id for the Ack or Nack and republishes a rebuilt copy to the notification queue.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.EventNotification;

public class EventNotificationMessage extends WebsocketMessageBase {
    public static final String TYPE = "event-notification";

    public EventNotification payload;

    // For deserialization
    public EventNotificationMessage() {
        super(TYPE);
    }

    public EventNotificationMessage(EventNotification payload) {
        super(TYPE);
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "EventNotificationMessage{" +
                "payload=" + payload +
                '}';
    }
}
