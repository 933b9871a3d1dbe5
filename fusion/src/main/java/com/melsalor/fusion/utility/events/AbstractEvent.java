/*
 * Common base that stores the event type string each concrete event passes up; a null type throws
 * NullPointerException at construction.
 */
package com.melsalor.fusion.utility.events;

import java.util.Objects;

public abstract class AbstractEvent implements Event {
	public final String eventType;

	public AbstractEvent(final String eventType) {
		this.eventType = Objects.requireNonNull(eventType);
	}

	@Override
	public String getEventType() {
		return eventType;
	}
}
