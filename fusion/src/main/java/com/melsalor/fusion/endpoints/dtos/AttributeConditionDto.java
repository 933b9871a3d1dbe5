/*
 * Holds one attribute name and value, with JSON names matching the fields.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AttributeConditionDto
{
    @JsonProperty("attributeName")
    public String attributeName;

    @JsonProperty("attributeValue")
    public String attributeValue;
}
