/*
 * Links an external provider, serialised as externalProviderId, to attribute conditions; the
 * conditions list starts empty rather than null.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AttributeMappingDto
{
    @JsonProperty("externalProviderId")
    public UUID providerId;

    public List<AttributeConditionDto> conditions = new ArrayList<>();
}
