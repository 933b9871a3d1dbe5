/*
 * Unchecked exception that carries a message describing an action-set modification.
 */
package com.melsalor.fusion.eta.action.exception;

public class ActionSetModifiedException extends RuntimeException {
    public ActionSetModifiedException(final String message) {
        super(message);
    }
}
