package com.melsalor.fusion.utility.exceptions;

import jakarta.ws.rs.WebApplicationException;

public class QuietWebApplicationException extends WebApplicationException
{
    /**
     * Wrap an existing {@code WebApplicationException} exception.
     *
     * @param cause the underlying cause of the exception.
     * @throws NullPointerException if the supplied exception is {@code null}.
     */
    public QuietWebApplicationException(final WebApplicationException cause)
    {
        super(cause, cause == null ? null : cause.getResponse());

        // The check can only follow the super call, which must run first, so a null still ends in
        // NullPointerException.
        if(cause == null)
        {
            throw new NullPointerException();
        }
    }
}
