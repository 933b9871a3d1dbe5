/*
 * Abstract root of every websocket message. Jackson reads the JSON type property and picks the
 * registered subclass whose TYPE constant matches. Each subclass passes that same constant to this
 * constructor, so getType puts the same tag into serialized output and a message survives a round
 * trip as its own subclass.
 */
package com.melsalor.fusion.websocket;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

/**
 * EXISTING_PROPERTY means Jackson adds no type field of its own; it relies on getType producing
 * the type property, so each subclass's constructor argument must equal its registered name.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type")
@JsonSubTypes({
        // A new message type needs its own entry here; by default Jackson rejects a type value
        // with no matching entry.
        @JsonSubTypes.Type(value = EventNotificationMessage.class, name = EventNotificationMessage.TYPE),
        @JsonSubTypes.Type(value = EventNotificationAckMessage.class, name = EventNotificationAckMessage.TYPE),
        @JsonSubTypes.Type(value = RoutingErrorMessage.class, name = RoutingErrorMessage.TYPE),
        @JsonSubTypes.Type(value = EventNotificationAckErrorMessage.class, name = EventNotificationAckErrorMessage.TYPE),
        @JsonSubTypes.Type(value = GlobalConfigMessage.class, name = GlobalConfigMessage.TYPE),
        @JsonSubTypes.Type(value = GlobalConfigResultMessage.class, name = GlobalConfigResultMessage.TYPE)
})
public abstract class WebsocketMessageBase {
    private final String type;

    public String getType() {
        return type;
    }

    public WebsocketMessageBase(final String type) {
        // Rejects a null type with NullPointerException at construction, so getType never returns
        // null.
        this.type = Objects.requireNonNull(type);
    }

    @Override
    public String toString() {
        return "WebsocketMessageBase{" +
                "type='" + type + '\'' +
                '}';
    }
}
