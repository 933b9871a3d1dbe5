package com.melsalor.fusion.recorderdirectives.exception;

/**
 * Exception thrown when the set of recorder tags are invalid.
 */
public class IllegalTagArgumentException extends IllegalArgumentException {

    /**
     * Unchecked, since it extends IllegalArgumentException.
     */
    public IllegalTagArgumentException(final String message) {
        super(message);
    }
}
