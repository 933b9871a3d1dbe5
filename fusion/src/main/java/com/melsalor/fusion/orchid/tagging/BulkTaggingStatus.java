/*
 * Lists the bulk tagging states, each with a lowercase string value; BulkTaggingService's status
 * query returns only IDLE or BUSY.
 */
package com.melsalor.fusion.orchid.tagging;

public enum BulkTaggingStatus {
    IDLE("idle"),
    BUSY("busy"),
    CANCELING("canceling"),
    COMPLETED("completed"),
    FAILED("failed");

    private final String value;

    BulkTaggingStatus(final String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
