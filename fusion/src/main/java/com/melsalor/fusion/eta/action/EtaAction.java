/*
 * Immutable action record holding an id, name, description, typed metadata, action type and an
 * optional throttle. Jackson picks the metadata subtype from a sibling "type" property, on both
 * the component and its accessor.
 */
package com.melsalor.fusion.eta.action;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.UUID;

public record EtaAction(
    UUID id,
    String name,
    String description,
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "type")
    EtaActionMetadata metadata,
    EtaActionType type,
    EtaActionThrottle throttle
)
{
    @JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXTERNAL_PROPERTY, property = "type")
    public EtaActionMetadata metadata() {
        return metadata;
    }
}
