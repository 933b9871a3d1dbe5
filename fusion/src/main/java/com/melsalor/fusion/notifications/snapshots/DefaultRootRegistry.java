/*
 * Delivers keyed snapshots from any number of publishers to every subscriber registered when each
 * snapshot is published. Each Publisher forwards add to publish, which appends a KeySnapshot to
 * the queue of each Subscriber in the shared copy-on-write list. A subscriber's get drains its
 * queue and groups the drained entries by key, so each delivered snapshot is returned by exactly
 * one get call. Cancel removes the subscriber from the list, so later publishes skip it; snapshots
 * published before a subscriber is created never reach it.
 */
package com.melsalor.fusion.notifications.snapshots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new instance for each injection, so separate registries
 * never share subscribers.
 */
@Component
@Scope (BeanDefinition.SCOPE_PROTOTYPE)
public class DefaultRootRegistry <Key, Value>implements RootRegistry<Key, Value> {
    // Pairs a key with one snapshot so a single queue can hold entries for many keys in arrival
    // order.
    public static class KeySnapshot <Key, Value> {
        public final Key key;
        public final Snapshot<Value> snapshot;

        public KeySnapshot(Key key, Snapshot<Value> snapshot){
            this.key = key;
            this.snapshot = snapshot;
        }
    }
    // Holds the snapshots published since it was created or since its last get; the concurrent
    // queue lets publisher threads add entries while the owner drains it.
    private class Subscriber implements Subscription<SnapshotRegistry<Key, Value>> {
        private final Queue<KeySnapshot<Key, Value>> snapshots = new ConcurrentLinkedQueue<KeySnapshot<Key, Value>>();

        @Override
        public SnapshotRegistry<Key, Value> get() {
            // Each call builds a fresh map, so the returned registry is a fixed view of this
            // drain, and anything published after the loop ends waits for the next call.
            Map<Key, List<Snapshot<Value>>> returnMap = new HashMap<>();
            // Polls until the queue is empty, keeping arrival order per key: publishing (A,s1),
            // (B,s2), (A,s3) yields A→[s1,s3] and B→[s2].
            for (KeySnapshot<Key, Value> keySnapshot = snapshots.poll(); keySnapshot != null; keySnapshot = snapshots.poll())
            returnMap.computeIfAbsent(keySnapshot.key, key -> new ArrayList<>()).add(keySnapshot.snapshot);
            // A key with nothing drained gets a new empty list rather than null.
            return key -> returnMap.getOrDefault(key, new ArrayList<>());
        }

        @Override
        public void cancel() {
           // Cancelling only stops future deliveries; entries already queued can still be read
           // with get.
           DefaultRootRegistry.this.unsubscribe(this);
        }

        private void notify(final Key key, final Snapshot<Value> value) {
            snapshots.add(new KeySnapshot<>(key, value));
        }
    }

    private class Publisher implements SnapshotProducer<Key, Value>{
        @Override
        public void add(Key key, Snapshot<Value> value) {
            DefaultRootRegistry.this.publish(key, value);
        }
    }

    // Copy-on-write lets publish iterate while other threads add or cancel subscribers, without a
    // ConcurrentModificationException.
    private List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

    DefaultRootRegistry() {}

    @Override
    public Subscription<SnapshotRegistry<Key, Value>> newSubscriber() {
        Subscriber newSubscriber = new Subscriber();
        subscribers.add(newSubscriber);
        return newSubscriber;
    }

    @Override
    public SnapshotProducer<Key, Value> newPublisher() {
        return new Publisher();
    }

    private void unsubscribe(final Subscriber subscriber) {
        // Subscriber does not override equals, so only this exact instance is removed, and a
        // second cancel changes nothing.
        subscribers.remove(subscriber);
    }

    private void publish(final Key key, final Snapshot<Value> value) {
        // Delivery runs on the publishing thread but only enqueues, so publishing never waits for
        // a subscriber to call get.
        for (Subscriber subscriber : subscribers)
            subscriber.notify(key, value);
    }
}
