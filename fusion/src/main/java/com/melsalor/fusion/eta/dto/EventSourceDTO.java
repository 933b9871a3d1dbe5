package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Objects;

/**
 * An event source of a trigger. The {@code type} property (an EventSourceType value) picks the
 * subclass on read; a missing or unknown type is read as a plain EventSourceDTO that keeps the
 * type, so that the validator can reject it.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "type",
        visible = true,
        defaultImpl = EventSourceDTO.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = GenericMetadataSourceDTO.class, name = "generic-metadata"),
        @JsonSubTypes.Type(value = ObjectDetectionSourceDTO.class, name = "object-detection"),
        @JsonSubTypes.Type(value = OnvifMetadataSourceDTO.class, name = "onvif-metadata"),
        @JsonSubTypes.Type(value = MotionDetectionSourceDTO.class, name = "motion-detection")
})
public class EventSourceDTO {

    private final String type;

    @JsonCreator
    public EventSourceDTO(@JsonProperty("type") String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * Equal only to an object of the same class with the same type; subclasses compare their own
     * fields after this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EventSourceDTO that = (EventSourceDTO) o;
        return Objects.equals(this.type, that.type);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(type);
    }
}
