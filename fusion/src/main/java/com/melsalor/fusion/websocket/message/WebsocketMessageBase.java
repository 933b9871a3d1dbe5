/*
 * Common base of every websocket message. The type string set by each subclass constructor is both
 * the JSON type property and the key Jackson uses to pick the subclass on reading.
 */
package com.melsalor.fusion.websocket.message;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

/**
 * Jackson reads the existing type property to choose the subclass. Each name listed below must
 * equal that subclass's TYPE constant, and any new message class needs its own entry here.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type"
)
@JsonSubTypes({
        @JsonSubTypes.Type(value = EventNotificationMessage.class, name = "event-notification"),
        @JsonSubTypes.Type(value = EventNotificationDigestMessage.class, name = "event-notification-digest"),
        @JsonSubTypes.Type(value = EventNotificationAckMessage.class, name = "event-notification-ack"),
        @JsonSubTypes.Type(value = RoutingErrorMessage.class, name = "routing-error"),
        @JsonSubTypes.Type(value = EventNotificationAckErrorMessage.class, name = "event-notification-ack-error"),
        @JsonSubTypes.Type(value = EventNotificationNackMessage.class, name = "event-notification-nack"),
        @JsonSubTypes.Type(value = RecorderDirectivesMessage.class, name = "recorder-directives"),
        @JsonSubTypes.Type(value = RecorderDirectivesResultMessage.class, name = "recorder-directives-result")
})
public abstract class WebsocketMessageBase {
    private final String type;

    public String getType() {
        return type;
    }

    public WebsocketMessageBase(final String type) {
        // A null type fails construction, so every message has a type to serialize.
        this.type = Objects.requireNonNull(type);
    }

    @Override
    public String toString() {
        return "WebsocketMessageBase{type='" + type + "'}";
    }
}
