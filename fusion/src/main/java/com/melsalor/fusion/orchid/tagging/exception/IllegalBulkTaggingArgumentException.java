package com.melsalor.fusion.orchid.tagging.exception;

/**
 * Illegal argument exception related to bulk tagging
 */
public class IllegalBulkTaggingArgumentException extends IllegalArgumentException {

    /**
     * Extends IllegalArgumentException, so handlers for that type also catch this.
     */
    public IllegalBulkTaggingArgumentException(String message) {
        super(message);
    }

}
