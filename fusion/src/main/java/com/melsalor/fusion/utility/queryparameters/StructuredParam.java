package com.melsalor.fusion.utility.queryparameters;

/**
 * A record representing a key-value pair for query parameters.
 * This is used to parse query parameters in the format "key:value".
 */
public record StructuredParam(String name, String value) {}
