/*
 * Holds the registered listeners and hands each event to all of them, either on the caller's
 * thread or on an injected executor. Registration swaps in a new list under a class-wide lock, and
 * firing reads the current list without locking.
 */
package com.melsalor.fusion.utility.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
public class EventService implements IEventService {
	public static final String THREAD_NAME = "Event Service Worker (%d)";

	private final ExecutorService executorService;

	EventService(@Qualifier("eventExecutorService") final ExecutorService executorService) {
		this.executorService = executorService;
		Objects.requireNonNull(this.executorService);
	}

	/**
	 * Copy-on-write snapshot: writers publish a new unmodifiable list, and volatile makes that
	 * list visible to firing threads without locking.
	 */
	private volatile List<EventListener> listeners = Collections.unmodifiableList(new ArrayList<>());

	@Override
	public void addEventListener(final EventListener eventListener) {
		Objects.requireNonNull(eventListener);
		synchronized (EventService.class) {
			final List<EventListener> list = new ArrayList<>(listeners);
			list.add(eventListener);
			listeners = Collections.unmodifiableList(list);
		}
	}

	public void removeEventListener(final EventListener eventListener) {
		Objects.requireNonNull(eventListener);
		synchronized (EventService.class) {
			final List<EventListener> list = new ArrayList<>(listeners);
			// Removes only the first matching entry, so a listener added twice stays registered
			// once after one removal.
			list.remove(eventListener);
			listeners = Collections.unmodifiableList(list);
		}
	}

	public List<EventListener> getEventListeners() {
		return listeners;
	}

	@Override
	public void fireAsyncEvent(final Event event) {
		Objects.requireNonNull(event);
		executorService.execute(() -> fireSyncEvent(event));
	}

	public void fireSyncEvent(final Event event) {
		Objects.requireNonNull(event);
		// Reads the field once, so the loop walks a stable snapshot even if listeners are added or
		// removed meanwhile; a listener that throws stops delivery to those after it.
		final List<EventListener> list = listeners;
		for (final EventListener eventListener : list) {
			eventListener.notifyEvent(event);
		}
	}
}
