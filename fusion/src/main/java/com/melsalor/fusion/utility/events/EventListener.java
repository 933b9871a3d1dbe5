/*
 * Callback that EventService invokes on each registered listener, once per fired event.
 */
package com.melsalor.fusion.utility.events;

public interface EventListener {
	void notifyEvent(final Event event);
}
