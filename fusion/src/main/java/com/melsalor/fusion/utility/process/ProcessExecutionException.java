/*
 * Unchecked failure for commands that cannot start, time out, get interrupted or whose output
 * cannot be read.
 */
package com.melsalor.fusion.utility.process;

public class ProcessExecutionException extends RuntimeException {
    ProcessExecutionException(final String message) {
        super(message);
    }

    ProcessExecutionException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
