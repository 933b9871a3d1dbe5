/*
 * Pairs a list of tags with a list of recorder UUIDs.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;
import java.util.UUID;

public record TagsOrchidsDto(List<GenericTagDto> tags, List<UUID> recorders) {
}
