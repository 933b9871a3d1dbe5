/*
 * Unchecked final exception; its package-private constructors limit creation to this package, with
 * an optional cause.
 */
package com.melsalor.fusion.utility.authentication;

public final class InvalidSecretException extends RuntimeException {
	InvalidSecretException(final String reason) {
		super(reason);
	}

	InvalidSecretException(final String reason, final Throwable cause) {
		super(reason, cause);
	}
}
