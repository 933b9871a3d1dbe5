/*
 * Immutable key, value and type triple, serialized as a JSON object.
 */
package com.melsalor.fusion.endpoints.responses;

public record TagResponse(String key, String value, String type) {}
