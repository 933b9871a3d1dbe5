package com.melsalor.fusion.plugins;

import java.util.regex.Pattern;

/**
 * The parsed version of an app: dot-separated numbers such as "1.0" or "2.3.1". Versions compare
 * number by number from the left, a missing number counting as 0, so "1.5" is below "2.0" and
 * "1.0" compares equal to "1.0.0".
 */
public final class PluginVersion implements Comparable<PluginVersion> {

    private static final Pattern versionPattern = Pattern.compile("^\\d+(?:\\.\\d+)*$"); //$NON-NLS-1$

    private final String versionString;
    private final int[] numbers;

    private PluginVersion(final String versionString, final int[] numbers) {
        this.versionString = versionString;
        this.numbers = numbers;
    }

    /**
     * @throws IllegalArgumentException if the string is null or not a version, including a number
     *             beyond int range
     */
    public static PluginVersion create(final String versionString) {
        if (versionString == null || !versionPattern.matcher(versionString).matches()) {
            throw new IllegalArgumentException("Malformed version: " + versionString); //$NON-NLS-1$
        }

        final String[] parts = versionString.split("\\."); //$NON-NLS-1$
        final int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // NumberFormatException is an IllegalArgumentException.
            numbers[i] = Integer.parseInt(parts[i]);
        }
        return new PluginVersion(versionString, numbers);
    }

    public String getVersionString() {
        return versionString;
    }

    @Override
    public int compareTo(final PluginVersion other) {
        final int length = Math.max(numbers.length, other.numbers.length);
        for (int i = 0; i < length; i++) {
            final int mine = i < numbers.length ? numbers[i] : 0;
            final int theirs = i < other.numbers.length ? other.numbers[i] : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        return 0;
    }
}
