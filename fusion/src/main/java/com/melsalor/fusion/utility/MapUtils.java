/*
 * Null-safe emptiness test for maps, where null counts as empty.
 */
package com.melsalor.fusion.utility;

import java.util.Map;

public class MapUtils {
    public static <K, V> boolean isNullOrEmpty(Map<K, V> maybeMap) {
        return maybeMap == null || maybeMap.isEmpty();
    }
}
