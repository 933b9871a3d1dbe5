/*
 * Maps the event-source type strings used in requests and stored rows to enum constants, and back
 * through getValue. getValues lists every string in declaration order for membership checks.
 * fromValue resolves a string by exact, case-sensitive match. expectedResourceType says which tag
 * resource each source type uses.
 */
package com.melsalor.fusion.eta;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.recorderdirectives.ResourceType;

import java.text.MessageFormat;
import java.util.List;
import java.util.stream.Stream;

public enum EventSourceType {

    GENERIC_METADATA("generic-metadata"),
    OBJECT_DETECTION("object-detection"),
    ONVIF_METADATA("onvif-metadata"),
    MOTION_DETECTION("motion-detection");

    private final String value;

    EventSourceType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Builds a new list on each call. EtaValidator uses it to reject unknown type strings before
     * it calls fromValue.
     */
    public static List<String> getValues() {
        return Stream.of(EventSourceType.values())
                .map(EventSourceType::getValue)
                .toList();
    }

    /**
     * All camera-based sources (motion-detection, object-detection, onvif-metadata)
     * expect {@link ResourceType#CAMERA} trigger tags; generic-metadata uses
     * {@link ResourceType#EVENT_SUBSCRIPTION}. Keep this exhaustive (no default) so
     * adding a new enum constant forces an explicit decision here.
     */
    public ResourceType expectedResourceType() {
        return switch (this) {
            case MOTION_DETECTION, OBJECT_DETECTION, ONVIF_METADATA -> ResourceType.CAMERA;
            case GENERIC_METADATA -> ResourceType.EVENT_SUBSCRIPTION;
        };
    }

    /**
     * Linear scan over the four constants. A null or unmatched value, such as "Object-Detection",
     * throws IllegalArgumentException with the localized unknown-type message.
     */
    public static EventSourceType fromValue(String value) {
        for (EventSourceType type : EventSourceType.values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        throw new IllegalArgumentException(MessageStrings.unknownEventSourceType(value));
    }

    static final class MessageStrings {

        private MessageStrings() { }

        public static String unknownEventSourceType(final String value) {
            return MessageFormat.format(Messages.getString("eta.trigger.event.source.type.unknown"), value);
        }
    }
}
