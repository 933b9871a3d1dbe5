package com.melsalor.fusion.orchid.proxy;

/**
 *
 * An Exception that is thrown by {@link OrchidProxy} when the proxy specified in the request is invalid.
 *
 */
public class OrchidProxyParseException extends Exception {

    /**
     * Convenience constructor that delegates to the java.lang.Exception constructor
     *
     * @param message message to include in the exception
     * @param cause cause of the exception
     */
    public OrchidProxyParseException( String message, Throwable cause ) {
        // Keeps the cause, such as a URISyntaxException, available through getCause.
        super( message, cause );
    }

    /**
     * Convenience constructor that delegates to the java.lang.Exception constructor
     *
     * @param message message to include in the exception
     */
    public OrchidProxyParseException( String message ) {
        // Used for validation failures that have no underlying exception.
        super( message );
    }

}
