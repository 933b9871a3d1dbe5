package com.melsalor.fusion.recorderdirectives.exception;

/**
 * Exception thrown when a tag rule is invalid.
 */
public class IllegalTagRuleArgumentException extends IllegalArgumentException {

    /**
     * Unchecked, since it extends IllegalArgumentException.
     */
    public IllegalTagRuleArgumentException(final String message) {
        super(message);
    }
}
