/*
 * Null-or-empty string checks: one answers with a boolean, the other throws.
 */
package com.melsalor.fusion.utility;

import java.util.function.Supplier;

public class Strings {

	public static final String EMPTY = "";

	/**
	 * The supplier runs only on failure; whitespace-only strings pass.
	 */
	public static String requireNonEmpty(String value, Supplier<String> error) {
		if (value == null || value.isEmpty()) {
			throw new IllegalArgumentException(error.get());
		}
		return value;
	}

	public static boolean isNullOrEmpty(String maybeString) {
		return maybeString == null || maybeString.isEmpty();
	}
}
