/*
 * Message tagged event-notification that carries one EventNotification as its payload.
 */
package com.melsalor.fusion.websocket;

public class EventNotificationMessage extends WebsocketMessageBase {

    public static final String TYPE = "event-notification";

    /**
     * Public and not final, so it can be filled in after the no-argument constructor runs; until
     * then it is null.
     */
    public EventNotification payload;

    // Only needed by Jackson
    EventNotificationMessage() {
        super(TYPE);
    }

    EventNotificationMessage(final EventNotification payload) {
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
