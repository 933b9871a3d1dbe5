/*
 * Activity duration mode and millisecond limits; Jackson leaves null fields out of the JSON.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
public record ActivityDurationDTO(String mode, Long minDurationMs, Long dropoutMs) {

}
