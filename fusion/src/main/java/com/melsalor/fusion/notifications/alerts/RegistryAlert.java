/*
 * Evaluates one stateful SnapshotCondition per tracked key against the snapshots that a subscribed
 * SnapshotRegistry holds for that key. Callers register keys with add and drop them with remove.
 * Each check fetches the current registry from the subscription and collects every result whose
 * value is true. close cancels the subscription.
 */
package com.melsalor.fusion.notifications.alerts;

import com.melsalor.fusion.notifications.conditions.Condition;
import com.melsalor.fusion.notifications.conditions.SnapshotCondition;
import com.melsalor.fusion.notifications.snapshots.Snapshot;
import com.melsalor.fusion.notifications.snapshots.SnapshotRegistry;
import com.melsalor.fusion.notifications.snapshots.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistryAlert<Key, Value> implements Alert {

    public interface ConditionFactory<Value> {
        SnapshotCondition<Value> create();
    }

    private ConditionFactory<Value> factory;
    /**
     * One condition per key, so any state a condition keeps persists across checks until its key
     * is removed.
     */
    private Map<Key, SnapshotCondition<Value>> conditions;
    private Subscription<SnapshotRegistry<Key, Value>> subscription;

    public RegistryAlert(final ConditionFactory<Value> factory, final Subscription<SnapshotRegistry<Key, Value>> subscription) {
        this.factory = factory;
        this.subscription = subscription;
        conditions = new HashMap<>();
    }

    @Override
    public List<Condition.Result> check() {
        List<Condition.Result> activeConditions = new ArrayList<>();
        // The registry is read fresh from the subscription on each check instead of being stored.
        SnapshotRegistry<Key, Value> snapshotRegistry = subscription.get();
        conditions.forEach((key, condition) -> {
            // A key with several snapshots is evaluated once per snapshot, so a single key can
            // contribute several results.
            List<Snapshot<Value>> snapshots = snapshotRegistry.get(key);
            for (Snapshot<Value> snapshot : snapshots) {
                Condition.Result result = condition.evaluate(snapshot);
                if (result.value()) {
                    activeConditions.add(result);
                }
            }
        });
        return activeConditions;
    }

    /**
     * Repeated adds keep the existing condition and its accumulated state instead of replacing it
     * with a new one.
     */
    public void add(final Key item) {
        if (!conditions.containsKey(item)) {
            conditions.put(item, factory.create());
        }
    }

    public void remove(Key item) {
        conditions.remove(item);
    }

    public void close() {
        subscription.cancel();
    }
}
