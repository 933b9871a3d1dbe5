package com.melsalor.fusion.endpoints.filter;

import com.fasterxml.jackson.annotation.JsonFilter;

/**
 * JsonFilter interface for writing JSON information for an OrchidResponse
 */
@JsonFilter("OrchidResponseFilter")
public interface OrchidResponseMixIn {
}
