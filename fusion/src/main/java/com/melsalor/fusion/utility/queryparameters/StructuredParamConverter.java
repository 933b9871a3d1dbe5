package com.melsalor.fusion.utility.queryparameters;

import jakarta.ws.rs.ext.ParamConverter;

import org.apache.commons.lang3.StringUtils;

/**
 * Converts query parameters in the format "key:value" into a StructuredParam record.
 * This is useful for handling query parameters that are structured as key-value pairs.
 */
public class StructuredParamConverter implements ParamConverter<StructuredParam> {

    private static final String COLON = ":";

    /**
     * Converts a string in the format "key:value" into a StructuredParam record.
     *
     * @param param the string to convert
     * @return a StructuredParam record containing the key and value, or null if the input is empty or blank
     * @throws IllegalArgumentException if the input has no key before the separator
     */
    @Override
    public StructuredParam fromString(String param) {
        // Empty or whitespace-only input means "no parameter" and yields null rather than an
        // error.
        if (StringUtils.isEmpty(param) || param.isBlank()) {
            return null;
        }
        // Only the first colon separates the parts. For example, "a:b:c" gives name "a" and value
        // "b:c".
        int separatorIndex = param.indexOf(COLON);
        // Rejects input with no colon (-1) or with nothing before it (0), such as ":x".
        if (separatorIndex <= 0) {
            throw new IllegalArgumentException("Invalid query parameter format: " + param);
        }

        // Both parts are trimmed, so " key : value " gives "key" and "value". The value may be
        // empty, as in "key:".
        String name = param.substring(0, separatorIndex).trim();
        String value = param.substring(separatorIndex + 1).trim();

        return new StructuredParam(name, value);
    }

    /**
     * Converts a StructuredParam record back into a string of the form "key:value".
     *
     * @param param the StructuredParam to convert
     * @return a string representation of the StructuredParam
     */
    @Override
    public String toString(StructuredParam param) {
        // Null becomes "", which fromString turns back into null. Other round trips lose only
        // surrounding whitespace.
        return (param == null) ? "" : param.name() + COLON + param.value();
    }
}
