/*
 * Subscription handle: get returns a registry of snapshots, and cancel ends the subscription.
 */
package com.melsalor.fusion.notifications.snapshots;

public interface Subscription<T extends SnapshotRegistry> {
    T get();
    void cancel();
}
