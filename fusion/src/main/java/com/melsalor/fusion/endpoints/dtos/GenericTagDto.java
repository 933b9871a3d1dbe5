package com.melsalor.fusion.endpoints.dtos;

/**
 * Immutable key/value pair; the record does not reject null components.
 */
public record GenericTagDto(String key, String value) {}
