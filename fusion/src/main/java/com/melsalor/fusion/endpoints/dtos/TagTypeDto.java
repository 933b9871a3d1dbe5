/*
 * Enum of tag types that Jackson writes and reads as its lowercase string value instead of the
 * constant name.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

public enum TagTypeDto {
    MANUAL("manual"),
    RULE("rule"),
    INTRINSIC("intrinsic");

    private final String value;

    TagTypeDto(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @JsonCreator
    public static TagTypeDto getByValue(String value) {
        // Matches case-sensitively by a linear scan, so "Manual" or null throws
        // IllegalArgumentException, and deserialization fails.
        for (TagTypeDto item : TagTypeDto.values()) {
            if (item.value.equals(value)){
                return item;
            }
        }
        throw new IllegalArgumentException("Value (" + value + ") does not match a known TagType.");
    }
}
