/*
 * Minimal event service contract: listener registration and asynchronous firing.
 */
package com.melsalor.fusion.utility.events;

public interface IEventService {
	void addEventListener(final EventListener eventListener);
	void fireAsyncEvent(final Event event);
}
