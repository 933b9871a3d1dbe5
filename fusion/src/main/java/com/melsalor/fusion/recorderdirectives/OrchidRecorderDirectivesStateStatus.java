/*
 * Gives each recorder-directives state two spellings: a value and a wire value. fromPersistedValue
 * matches the value, and fromWireValue matches the wire value. Both ignore case and return an
 * empty Optional on null or on no match, while fromString matches the value but throws instead.
 * The two spellings differ: for example, ERROR is "error" as a value but "failure" on the wire.
 */
package com.melsalor.fusion.recorderdirectives;

import java.util.Optional;

public enum OrchidRecorderDirectivesStateStatus {
    /**
     * PENDING has a null wire value, so fromWireValue never returns it.
     */
    PENDING("pending", null),
    PARTIAL_SUCCESS("partial_success", "partial-success"),
    SUCCESS("success", "success"),
    ERROR("error", "failure"),
    INTERNAL_ERROR("internal_error", "internal-error"),
    SCHEMA_OUTDATED("schema_outdated", "schema-outdated");

    private final String value;
    private final String wireValue;

    OrchidRecorderDirectivesStateStatus(String value, String wireValue) {
        this.value = value;
        this.wireValue = wireValue;
    }

    public String getValue() {
        return value;
    }

    public String getWireValue() {
        return wireValue;
    }

    /**
     * Skips constants whose wire value is null; for example, "Partial-Success" returns
     * PARTIAL_SUCCESS.
     */
    public static Optional<OrchidRecorderDirectivesStateStatus> fromWireValue(String value) {
        if (value == null) return Optional.empty();
        for (OrchidRecorderDirectivesStateStatus status : values()) {
            if (status.wireValue != null && status.wireValue.equalsIgnoreCase(value)) {
                return Optional.of(status);
            }
        }
        return Optional.empty();
    }

    /**
     * Every constant has a non-null value, so no null guard is needed inside the loop.
     */
    public static Optional<OrchidRecorderDirectivesStateStatus> fromPersistedValue(String value) {
        if (value == null) return Optional.empty();
        for (OrchidRecorderDirectivesStateStatus status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return Optional.of(status);
            }
        }
        return Optional.empty();
    }

    /**
     * Uses the same matching as fromPersistedValue, but any unmatched input, including null,
     * throws IllegalArgumentException.
     */
    public static OrchidRecorderDirectivesStateStatus fromString(String value) {
        for (OrchidRecorderDirectivesStateStatus status : values()) {
            if (status.value.equalsIgnoreCase(value)) {
                return status;
            }
        }
        throw new IllegalArgumentException("Invalid OrchidRecorderDirectivesStateStatus: " + value);
    }

}
