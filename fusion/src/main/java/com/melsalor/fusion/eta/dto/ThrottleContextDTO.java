/*
 * Throttle as used at run time; the primitive long means intervalMs is never null.
 */
package com.melsalor.fusion.eta.dto;

public record ThrottleContextDTO(long intervalMs, String scope) {
}
