/*
 * Unchecked exception carrying a message together with its underlying cause.
 */
package com.melsalor.fusion.llm;

public class LlmException extends RuntimeException {

    public LlmException(String message, Throwable cause) {
        super(message, cause);
    }
}
