/*
 * Unchecked exception, a subtype of IllegalStateException, carrying only a message.
 */
package com.melsalor.fusion.eta.exception;

public class EtaSourceDeserializationException extends IllegalStateException {
    public EtaSourceDeserializationException(String msg) {
        super(msg);
    }
}
