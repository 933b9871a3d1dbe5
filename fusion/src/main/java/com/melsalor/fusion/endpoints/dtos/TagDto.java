/*
 * Tag key, value and type, plus an int resource count.
 */
package com.melsalor.fusion.endpoints.dtos;

public record TagDto(String key, String value, TagTypeDto type, int resourceCount) {
}
