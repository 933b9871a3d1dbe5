package com.melsalor.fusion.recorderdirectives;

/**
 * The resource a tag rule set, resource attribute or trigger tag belongs to. The value is the
 * text stored in the ResourceType and Resource columns and sent to the Orchid.
 */
public enum ResourceType {
    SERVER("server"),
    CAMERA("camera"),
    EVENT_SUBSCRIPTION("event_subscription");

    private final String value;

    ResourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
