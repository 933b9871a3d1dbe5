/*
 * Request body for the lite action lookup, carrying only schedule ids.
 */
package com.melsalor.fusion.eta.dto;

import java.util.List;

public record ActionLookupLitePostDto(List<Integer> scheduleIds) {
}
