package com.melsalor.fusion.utility;

import java.util.Objects;
import java.util.UUID;

public class JavaObjects {

	/**
	 * Null-safe; two nulls are equal.
	 */
	public static boolean equals(UUID a, UUID b) {
		return Objects.equals(a, b);
	}
}
