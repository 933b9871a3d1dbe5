/*
 * Websocket message typed recorder-directives that carries an OrchidRecorderDirectives payload.
 * The payload is private and exposed through a getter; the no-argument constructor leaves it null.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.OrchidRecorderDirectives;

public class RecorderDirectivesMessage extends WebsocketMessageBase {
    public static final String TYPE = "recorder-directives";
    private OrchidRecorderDirectives payload;

    // For deserialization
    public RecorderDirectivesMessage() {
        super(TYPE);
    }

    public RecorderDirectivesMessage(OrchidRecorderDirectives payload) {
        super(TYPE);
        this.payload = payload;
    }

    public OrchidRecorderDirectives getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "RecorderDirectivesMessage{" +
                "payload=" + payload +
                '}';
    }

}
