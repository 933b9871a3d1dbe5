package com.melsalor.fusion.orchid.proxy;

/**
 * Exception class for errors when creating {@link OrchidProxyWhiteList} instances.
 */
public class OrchidProxyWhiteListException extends Exception {

    /**
     * Package-private, so only code in this package creates it, wrapping a failure in
     * createDefault.
     */
    OrchidProxyWhiteListException( Throwable cause ) {
        super( cause );
    }

}
