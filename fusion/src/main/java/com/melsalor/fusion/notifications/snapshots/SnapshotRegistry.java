/*
 * Read side of a root registry: returns the list of snapshots held for a key.
 */
package com.melsalor.fusion.notifications.snapshots;

import java.util.List;

public interface SnapshotRegistry<Key, Value> {
   List<Snapshot<Value>> get(Key key);
}
