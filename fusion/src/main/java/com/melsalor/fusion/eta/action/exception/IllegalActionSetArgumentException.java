/*
 * IllegalArgumentException subtype that carries a message for invalid action-set arguments.
 */
package com.melsalor.fusion.eta.action.exception;

public class IllegalActionSetArgumentException extends IllegalArgumentException {
    public IllegalActionSetArgumentException(String message) {
        super(message);
    }
}
