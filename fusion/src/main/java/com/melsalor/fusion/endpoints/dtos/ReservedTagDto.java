/*
 * A reserved tag key together with its tag type.
 */
package com.melsalor.fusion.endpoints.dtos;

public record ReservedTagDto(String key, TagTypeDto type) {
}
