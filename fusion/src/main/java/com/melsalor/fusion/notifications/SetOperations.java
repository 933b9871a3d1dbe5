package com.melsalor.fusion.notifications;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Provides utility methods for doing operations on sets. In particular, these methods are for
 * operations on sets of keys (one of two types of sets that can be thought of in this context --
 * the other type is a set of values). These methods can be used to do typical set operations
 * such as union, intersection, and difference (relative complement).
 */
public class SetOperations {
    private SetOperations() {
    }

    /**
     * Utility method for finding the union of two maps.
     *
     * @param left the left map of which to take the keys
     * @param right the right map of which to take the keys
     * @param <K> the type of the keys
     * @return a set of keys representing the set union of the two maps
     */
    public static <K> Set<K> union(Map<K, ?> left, Map<K, ?> right) {
        // Only the keys are used; map values play no part in any of these operations.
        return union(left.keySet(), right.keySet());
    }

    /**
     * Utility method for finding the union of two sets of keys.
     *
     * @param left the left set of keys
     * @param right the right set of keys
     * @param <K> the type of the set of keys
     * @return a set of keys representing the set union of the two sets of keys
     */
    public static <K> Set<K> union(Set<K> left, Set<K> right) {
        // The result is a new set and neither input is changed. A key present in both appears
        // once.
        return Stream.concat(left.stream(), right.stream()).collect(Collectors.toSet());
    }

    /**
     * Utility method for finding the intersection of two maps.
     *
     * @param left the left map of which to take the keys
     * @param right the right map of which to take the keys
     * @param <K> the type of the keys
     * @return a set of keys representing the set intersection of the two maps
     */
    public static <K> Set<K> intersection(Map<K, ?> left, Map<K, ?> right) {
        return intersection(left.keySet(), right.keySet());
    }

    /**
     * Utility method for finding the intersection of two sets of keys.
     *
     * @param left the left set of keys
     * @param right the right set of keys
     * @param <K> the type of the set of keys
     * @return a set of keys representing the set intersection of the two sets of keys
     */
    public static <K> Set<K> intersection(Set<K> left, Set<K> right) {
        // This iterates over left and calls contains on right, so cost and equality follow right's
        // contains.
        return left.stream().filter(right::contains).collect(Collectors.toSet());
    }

    /**
     * Utility method for finding the difference (relative complement) of two maps.
     *
     * @param left the left map of which to take the keys
     * @param right the right map of which to take the keys
     * @param <K> the type of the keys
     * @return a set of keys representing the set difference of the two maps
     */
    public static <K> Set<K> difference(Map<K, ?> left, Map<K, ?> right) {
        // Map overloads throw NullPointerException for a null map, since keySet is called on it.
        return difference(left.keySet(), right.keySet());
    }

    /**
     * Utility method for finding the difference (relative complement) of two sets of keys.
     *
     * @param left the left set of keys
     * @param right the right set of keys
     * @param <K> the type of the set of keys
     * @return a set of keys representing the set difference of the two sets of keys
     */
    public static <K> Set<K> difference(Set<K> left, Set<K> right) {
        // Keys in left that are not in right. This is not symmetric: swapping the arguments gives
        // a different set.
        return left.stream().filter(k -> !right.contains(k)).collect(Collectors.toSet());
    }
}
