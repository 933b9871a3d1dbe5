/*
 * Binds query column names to jOOQ fields in the orchid and directive-state tables and resolves
 * them by name through a case-insensitive lookup. Names do not always match the underlying
 * columns: RELEASE reads the version number and VERSION reads the directives revision.
 */
package com.melsalor.fusion.recorderdirectives;

import com.melsalor.fusion.db.tables.Orchid;
import com.melsalor.fusion.db.tables.RecorderDirectivesOrchidState;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.jooq.Field;

public enum QueryColumn {
    ISAVAILABLE(Orchid.ORCHID.ISAVAILABLE),
    NAME(Orchid.ORCHID.NAME),
    RELEASE(Orchid.ORCHID.VERSIONNUM),
    STATUS(RecorderDirectivesOrchidState.RECORDER_DIRECTIVES_ORCHID_STATE.STATE.as("state")),
    VERSION(Orchid.ORCHID.RECORDERDIRECTIVESREVISION);

    private final Field<?> field;

    /**
     * Built once, when the enum class is initialized. Its keys are the upper-cased constant names.
     */
    private static final Map<String, QueryColumn> LOOKUP = Arrays.stream(values())
            .collect(Collectors.toMap(qcKey -> qcKey.name().toUpperCase(), qcValue -> qcValue));

    QueryColumn(Field<?> field) {
        this.field = field;
    }

    public Field<?> getField() {
        return field;
    }

    /**
     * Upper-cases the input, so "name" finds NAME. A null name fails in toUpperCase, and an
     * unknown name throws IllegalArgumentException.
     */
    public static QueryColumn fromName(String name) {
        QueryColumn column = LOOKUP.get(name.toUpperCase());
        if (column == null) {
            throw new IllegalArgumentException("Unknown database column: " + name);
        }
        return column;
    }
}
