/*
 * Maps each accepted external filter name and value pair to an internal name and the stored value
 * it represents. Each constant carries four values: its FilterName, its external value text, an
 * internal name and an internal value. For example, status "applied" maps to the stored value
 * "success". The from method performs the reverse lookup from request text.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.Arrays;
import java.util.Optional;

public enum FilterParam {
    ISAVAILABLE_TRUE(FilterName.ISAVAILABLE, "true", "isAvailable", "1"),
    ISAVAILABLE_FALSE(FilterName.ISAVAILABLE, "false", "isAvailable", "0"),
    STATUS_APPLIED(FilterName.STATUS, "applied", "State", "success"),
    /**
     * Pending has a null internal value, so QueryUtil turns it into an IS NULL test instead of an
     * equality test.
     */
    STATUS_PENDING(FilterName.STATUS, "pending", "State", null),
    STATUS_ERROR(FilterName.STATUS, "error", "State", "error"),
    STATUS_PARTIAL(FilterName.STATUS, "partial", "State", "partial_success"),
    STATUS_SCHEMA_OUTDATED(FilterName.STATUS, "schema-outdated", "State", "schema_outdated"),
    STATUS_INTERNAL_ERROR(FilterName.STATUS, "internal-error", "State", "internal_error");

    private final FilterName extName;
    private final String extVal;
    private final String intName;
    private final String intVal;

    FilterParam(FilterName extName, String extVal, String intName, String intVal) {
        this.extName = extName;
        this.extVal = extVal;
        this.intName = intName;
        this.intVal = intVal;
    }

    public FilterName externalName() {
        return extName;
    }

    public String externalValue() {
        return extVal;
    }

    public String internalName() {
        return intName;
    }

    public String internalValue() {
        return intVal;
    }

    /**
     * Returns the first constant, in declaration order, whose FilterName constant name and
     * external value both match the input ignoring case. For example, ("status", "Pending") yields
     * STATUS_PENDING. An unknown pair, or a null name or value, yields an empty Optional because
     * equalsIgnoreCase(null) returns false.
     */
    public static Optional<FilterParam> from(String extName, String extVal) {
        return Arrays.stream(FilterParam.values())
                .filter(p -> p.extName.name().equalsIgnoreCase(extName) && p.extVal.equalsIgnoreCase(extVal))
                .findFirst();
    }
}
