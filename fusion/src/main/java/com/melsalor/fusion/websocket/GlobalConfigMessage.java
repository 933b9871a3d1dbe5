/*
 * Message tagged global-config that carries a GlobalConfig payload, read through getPayload.
 */
package com.melsalor.fusion.websocket;

public class GlobalConfigMessage extends WebsocketMessageBase  {

    public static final String TYPE = "global-config";

    private GlobalConfig payload;

    /**
     * Leaves payload null, so getPayload returns null until the field is set.
     */
    public GlobalConfigMessage() {
        super(TYPE);
    }

    public GlobalConfigMessage(final GlobalConfig payload) {
        super(TYPE);
        this.payload = payload;
    }

    public GlobalConfig getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "GlobalConfigMessage{" +
                "payload=" + payload +
                '}';
    }
}
