/*
 * Write side of a root registry: add passes one keyed snapshot into the channel.
 */
package com.melsalor.fusion.notifications.snapshots;

public interface SnapshotProducer<Key, Value> {
    void add(Key key, Snapshot<Value> value);
}
