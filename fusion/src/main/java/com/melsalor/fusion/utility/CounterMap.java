/*
 * Tallies counts per key in a HashMap. A key that is absent reads as zero, and addKey registers a
 * key at zero without resetting an existing count.
 */
package com.melsalor.fusion.utility;

import java.util.HashMap;
import java.util.Map;

public class CounterMap<K> {
    private final Map<K, Integer> counts = new HashMap<>();

    public void increment(K key) {
        counts.merge(key, 1, Integer::sum);
    }
    
    public void increment(K key, int amount) {
        counts.merge(key, amount, Integer::sum);
    }

    public int getCount(K key) {
        return counts.getOrDefault(key, 0);
    }
    
    public void addKey(K key) {
        counts.putIfAbsent(key, 0);
    }

    public void reset() {
        counts.clear();
    }

    public Map<K, Integer> getAllCounts() {
        // Returns the live backing map rather than a copy.
        return counts;
    }
}
