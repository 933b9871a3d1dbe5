/*
 * Unchecked exception that carries only a message and no cause.
 */
package com.melsalor.fusion.utility.authentication;

public class InvalidAuthenticationConfigurationException extends RuntimeException {
	public InvalidAuthenticationConfigurationException(final String message) {
		super(message);
	}
}
