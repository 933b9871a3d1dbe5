/*
 * Pairs a value with an Instant; every comparison looks only at the time and ignores the value.
 */
package com.melsalor.fusion.notifications.snapshots;

import java.time.Instant;

public class Snapshot<T> {
    public final Instant time;
    public final T value;

    public Snapshot(final Instant time, final T value) {
        this.time = time;
        this.value = value;
    }

    /**
     * Comparisons are strict: two snapshots with the same instant are neither before nor after
     * each other.
     */
    public boolean isBefore(final Snapshot<T> snapshot) {
        return time.isBefore(snapshot.time);
    }
    public boolean isBefore(final Instant time) {
        return this.time.isBefore(time);
    }
    public boolean isAfter(final Snapshot<T> snapshot) {
        return time.isAfter(snapshot.time);
    }
    public boolean isAfter(final Instant time) {
        return this.time.isAfter(time);
    }
    public static <T> Snapshot<T> create(final Instant time, final T value) {
        return new Snapshot<>(time, value);
    }
}
