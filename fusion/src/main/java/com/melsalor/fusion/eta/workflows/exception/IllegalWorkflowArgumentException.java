/*
 * Unchecked exception for invalid workflow arguments, carrying only a message.
 */
package com.melsalor.fusion.eta.workflows.exception;

public class IllegalWorkflowArgumentException extends IllegalArgumentException
{
	public IllegalWorkflowArgumentException(final String message)
	{
		super(message);
	}

}
