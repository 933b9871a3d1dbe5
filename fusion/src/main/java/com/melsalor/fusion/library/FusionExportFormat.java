/*
 * Export formats accepted from clients, each with a lower-case string form and the Orchid formats
 * it maps to. AUTO maps to none, and ExportRequestProcessor replaces it with a default list.
 * Strings are resolved through a lookup map built at class load.
 */
package com.melsalor.fusion.library;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public enum FusionExportFormat {
    AUTO("auto"),
    MKV("mkv", OrchidExportFormat.MKV),
    MOV("mov", OrchidExportFormat.MOV),
    MP4("mp4", OrchidExportFormat.MP4),
    DEWARP("dewarp", OrchidExportFormat.DEWARP);

    private static final Map<String, FusionExportFormat> allExportFormats;

    static {
        allExportFormats = new HashMap<>();
        for (final var ef : values()) {
            allExportFormats.put(ef.value, ef);
        }
    }

    private final String                   value;
    private final List<OrchidExportFormat> orchidExportFormats;

    FusionExportFormat(final String value, final OrchidExportFormat... orchidExportFormats) {
        this.value = value;
        // AUTO passes no varargs, so its list is empty rather than null.
        this.orchidExportFormats = Collections.unmodifiableList(Arrays.asList(orchidExportFormats));
    }

    public String get() {
        return this.value;
    }

    /**
     * Merges the Orchid formats of every given format, dropping duplicates while keeping
     * first-seen order. For example, convert(MP4, MKV, MP4) gives [MP4, MKV] and convert(AUTO)
     * gives an empty list.
     */
    public static List<OrchidExportFormat> convert(final FusionExportFormat... formats) {
        final var combinedFormats = new LinkedHashSet<OrchidExportFormat>();
        for (final var format : formats) {
            combinedFormats.addAll(format.orchidExportFormats == null ? List.of() : format.orchidExportFormats);
        }

        return new ArrayList<>(combinedFormats);
    }

    /**
     * Exact, case-sensitive match; an unknown string throws UnknownExportFormat.
     */
    public static FusionExportFormat from(final String value) {
        final var type = allExportFormats.get(value);
        if (type == null) {
            throw new UnknownExportFormat("Invalid export format: " + value);
        }

        return type;
    }

    public static class UnknownExportFormat extends RuntimeException {
        public UnknownExportFormat(final String message) {
            super(message);
        }
    }
}
