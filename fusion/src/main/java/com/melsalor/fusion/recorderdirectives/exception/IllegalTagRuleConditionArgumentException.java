package com.melsalor.fusion.recorderdirectives.exception;

/**
 * Thrown when a tag rule condition is given an illegal argument.
 */

public class IllegalTagRuleConditionArgumentException extends Exception
{
    /**
     * Constructor
     * 
     * @param message the reason this exception will be thrown
     */
    
    public IllegalTagRuleConditionArgumentException(String message)
    {
        // Checked exception, so callers must catch or declare it; the message becomes the detail
        // message.
        super(message);
    }
}
