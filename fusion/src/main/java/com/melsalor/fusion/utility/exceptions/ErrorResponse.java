package com.melsalor.fusion.utility.exceptions;

/**
 * The object used to parse an error response from Orchid.
 */
public class ErrorResponse
{
    /**
     * Public mutable fields; OrchidException fills them directly when parsing fails.
     */
    public String reason;
    public int code;
}
