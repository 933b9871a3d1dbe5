/*
 * Unchecked exception carrying just a message; callers need not declare it.
 */
package com.melsalor.fusion.eta.action.exception;

public class ActionSetInUseException extends RuntimeException {
    public ActionSetInUseException(String message) {
        super(message);
    }

}
