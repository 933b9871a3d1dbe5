/*
 * Unchecked IllegalArgumentException subtype carrying only a message, so it can be caught apart
 * from other IllegalArgumentExceptions.
 */
package com.melsalor.fusion.eta.exception;

public class IllegalScheduleArgumentException extends IllegalArgumentException {
    public IllegalScheduleArgumentException(String message) {
        super(message);
    }
}
