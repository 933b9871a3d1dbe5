/*
 * Flags configuration keys containing password, secret or token in any case, and swaps their
 * values for a fixed mask.
 */
package com.melsalor.fusion.common;

import java.util.List;
import java.util.Locale;

/** Central rule for configuration values that must never be logged or returned verbatim. */
public final class SensitiveProperties {
    public static final String MASK = "********";

    private static final List<String> SENSITIVE_KEY_FRAGMENTS = List.of(
            "password", "secret", "token");

    private SensitiveProperties() { }

    public static boolean isSensitive(String key) {
        // Locale.ROOT keeps lowercasing independent of the default locale; a null key throws here.
        String lower = key.toLowerCase(Locale.ROOT);
        // Matches substrings, so "db.Password.file" counts as sensitive.
        return SENSITIVE_KEY_FRAGMENTS.stream().anyMatch(lower::contains);
    }

    public static String maskIfSensitive(String key, String value) {
        // Other values, including null, pass through unchanged.
        return isSensitive(key) ? MASK : value;
    }
}
