package com.melsalor.fusion.utility.exceptions;

/**
 * Exception for when invalid template contents exist in an {@link EmailTemplate} object.
 */
public class InvalidEmailTemplateException extends Exception
{
    /**
     * Fixed serial version keeps serialized forms compatible while fields stay unchanged.
     */
    private static final long serialVersionUID = 4374058397174384109L;

    /**
     * Constructor.
     *
     * @param message as an internal tracking message.
     */
    public InvalidEmailTemplateException(final String message)
    {
        super(message);
    }
}
