/*
 * Event source with no settings of its own; its type is fixed at GENERIC_METADATA.
 */
package com.melsalor.fusion.eta.dto;

import com.melsalor.fusion.eta.EventSourceType;

public class GenericMetadataSourceDTO extends EventSourceDTO {

    public GenericMetadataSourceDTO() {
        super(EventSourceType.GENERIC_METADATA.getValue());
    }
}
