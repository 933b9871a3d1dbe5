package com.melsalor.fusion.utility.authentication;

/**
 * Unchecked. The message may name the user or the cause and is meant for the log; the masked
 * message is what a 401 response carries.
 */
public class AuthenticationException extends RuntimeException {

    private static final String MASKED_MESSAGE = "Authentication failed."; //$NON-NLS-1$

    public AuthenticationException(final String message) {
        super(message);
    }

    public AuthenticationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public String getMaskedMessage() {
        return MASKED_MESSAGE;
    }
}
