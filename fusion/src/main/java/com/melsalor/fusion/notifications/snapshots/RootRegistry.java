/*
 * Factory for both ends of a keyed snapshot channel: readers and writers.
 */
package com.melsalor.fusion.notifications.snapshots;

public interface RootRegistry<Key, Value> {
   Subscription<SnapshotRegistry<Key, Value>> newSubscriber();
   SnapshotProducer<Key, Value> newPublisher();
}
