/*
 * A condition whose input is a Snapshot of a value rather than the bare value.
 */
package com.melsalor.fusion.notifications.conditions;

import com.melsalor.fusion.notifications.snapshots.Snapshot;

public interface SnapshotCondition<T> extends Condition<Snapshot<T>> {
}
