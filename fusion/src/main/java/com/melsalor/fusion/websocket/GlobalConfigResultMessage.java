/*
 * Message tagged global-config-result that carries a GlobalConfigResult and is built the same way
 * as GlobalConfigMessage.
 */
package com.melsalor.fusion.websocket;

public class GlobalConfigResultMessage extends WebsocketMessageBase {

    public static final String TYPE = "global-config-result";

    private GlobalConfigResult payload;

    /**
     * Leaves payload null, so getPayload returns null for objects made this way.
     */
    public GlobalConfigResultMessage() {
        super(TYPE);
    }

    public GlobalConfigResultMessage(final GlobalConfigResult payload) {
        super(TYPE);
        this.payload = payload;
    }

    public GlobalConfigResult getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "GlobalConfigResultMessage{" +
                "payload=" + payload +
                '}';
    }
}
