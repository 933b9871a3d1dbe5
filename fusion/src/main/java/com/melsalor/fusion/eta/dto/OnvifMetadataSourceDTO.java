/*
 * ONVIF event source whose type is fixed at ONVIF_METADATA, carrying a topic string that takes
 * part in equality and hashing.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.eta.EventSourceType;

import java.util.Objects;

public class OnvifMetadataSourceDTO extends EventSourceDTO {

    /**
     * Has no NON_NULL setting, so a null topic is still written out.
     */
    private String onvifTopic;

    /**
     * Leaves onvifTopic null until setOnvifTopic is called.
     */
    public OnvifMetadataSourceDTO() {
        super(EventSourceType.ONVIF_METADATA.getValue());
    }

    public OnvifMetadataSourceDTO(String onvifTopic) {
        super(EventSourceType.ONVIF_METADATA.getValue());
        this.onvifTopic = onvifTopic;
    }

    public String getOnvifTopic() {
        return onvifTopic;
    }

    public void setOnvifTopic(String onvifTopic) {
        this.onvifTopic = onvifTopic;
    }

    /**
     * The cast runs only after super.equals returns true; the topics must then be equal, and two
     * nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        OnvifMetadataSourceDTO that = (OnvifMetadataSourceDTO) o;
        return Objects.equals(this.onvifTopic, that.onvifTopic);
    }

    /**
     * Adds the topic to the base hash, matching equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), onvifTopic);
    }
}
