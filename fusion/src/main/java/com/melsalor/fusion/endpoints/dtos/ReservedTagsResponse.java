/*
 * Wraps the reserved tags list under the reservedTagKeys property.
 */
package com.melsalor.fusion.endpoints.dtos;

import java.util.List;

public record ReservedTagsResponse(List<ReservedTagDto> reservedTagKeys) {
}
