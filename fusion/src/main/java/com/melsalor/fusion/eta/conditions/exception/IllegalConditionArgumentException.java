/*
 * IllegalArgumentException subtype that carries a message for invalid condition arguments.
 */
package com.melsalor.fusion.eta.conditions.exception;

public class IllegalConditionArgumentException extends IllegalArgumentException {
    public IllegalConditionArgumentException(final String message) {
        super(message);
    }
}
