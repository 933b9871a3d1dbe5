/*
 * Websocket message typed recorder-directives-result that carries a RecorderDirectivesResult. The
 * processor stores an Orchid directives state from it.
 */
package com.melsalor.fusion.websocket.message;

import com.melsalor.fusion.websocket.message.dto.RecorderDirectivesResult;

public class RecorderDirectivesResultMessage extends WebsocketMessageBase {
    public static final String TYPE = "recorder-directives-result";
    private RecorderDirectivesResult payload;

    // For deserialization
    public RecorderDirectivesResultMessage() {
        super(TYPE);
    }

    public RecorderDirectivesResultMessage(RecorderDirectivesResult payload) {
        super(TYPE);
        this.payload = payload;
    }

    /**
     * Read by the processor; null if the message was built with the no-argument constructor and
     * never filled.
     */
    public RecorderDirectivesResult getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "RecorderDirectivesResultMessage{" +
                "payload=" + payload +
                '}';
    }

}
