/*
 * Pairs an AuthenticationException with a message for logging; neither may be null.
 */
package com.melsalor.fusion.utility.authentication;

import java.util.Objects;

public class AuthError<T extends AuthenticationException> {

    private final T exception;
    private final String detailedMessage;

    public AuthError(final T exception, final String detailedMessage) {
        this.detailedMessage = Objects.requireNonNull(detailedMessage);
        this.exception = Objects.requireNonNull(exception);
    }

    public static <T extends AuthenticationException> AuthError<T> from(final T exception) {
        // The detailed message is the exception's own message, so an exception with a null message
        // makes this throw NullPointerException.
        return new AuthError<T>(exception, exception.getMessage());
    }

    public String getDetailedMessage() {
        return detailedMessage;
    }

    public T getException() {
        return exception;
    }
}
