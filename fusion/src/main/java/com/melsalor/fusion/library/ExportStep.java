/*
 * Names the stages of an export job, each with a hyphenated string form, and maps those strings
 * back to stages.
 */
package com.melsalor.fusion.library;

import java.util.HashMap;
import java.util.Map;

public enum ExportStep {
    PREVIEW_FROM_VMS("preview-from-vms"),
    EXPORT_FROM_VMS("export-from-vms"),
    UPLOAD_TO_STORAGE("upload-to-storage");

    private static final Map<String, ExportStep> allExportSteps;

    static {
        // Filled once at class load from values(), giving direct lookup by string form.
        allExportSteps = new HashMap<>();
        for (final var e : values()) {
            allExportSteps.put(e.getValue(), e);
        }
    }

    private final String value;

    ExportStep(final String value) {
        this.value = value;
    }

    public String get() {
        return getValue();
    }

    /**
     * Exact, case-sensitive match; an unknown or null string throws UnknownExportStepException
     * instead of returning null.
     */
    public static ExportStep from(final String value) {
        final var step = allExportSteps.get(value);
        if (step == null) {
            throw new UnknownExportStepException("Invalid export step: " + value);
        }

        return step;
    }

    private String getValue() { return this.value; }

    public static class UnknownExportStepException extends RuntimeException {
        public UnknownExportStepException(final String message) {
            super(message);
        }
    }
}
