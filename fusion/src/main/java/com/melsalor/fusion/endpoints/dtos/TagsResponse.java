/*
 * Wraps a list of tags in a single response object.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;

public record TagsResponse(List<TagDto> tags) {
}
