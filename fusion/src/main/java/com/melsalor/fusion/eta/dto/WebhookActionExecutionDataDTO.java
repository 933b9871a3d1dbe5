/*
 * Holds one webhook call's HTTP method, URL, multi-valued query parameters and headers, and body;
 * Jackson omits a null body.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import jakarta.ws.rs.core.MultivaluedMap;

public record WebhookActionExecutionDataDTO(
        String httpMethod,
        String url,
        MultivaluedMap<String, String> queryParams,
        MultivaluedMap<String, String> headers,
        @JsonInclude(JsonInclude.Include.NON_NULL) String payload) {
}
