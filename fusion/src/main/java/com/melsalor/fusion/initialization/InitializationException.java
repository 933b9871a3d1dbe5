package com.melsalor.fusion.initialization;

/**
 * Thrown by an initialization step that cannot complete; it stops the start.
 */
public class InitializationException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public InitializationException(String message)
    {
        super(message);
    }

    public InitializationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
