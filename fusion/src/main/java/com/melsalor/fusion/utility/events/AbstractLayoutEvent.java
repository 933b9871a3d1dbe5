/*
 * Base for layout events, pairing an event type with a layout row that must not be null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Layout;

import java.util.Objects;

public class AbstractLayoutEvent extends AbstractEvent {
	public final Layout layout;

	public AbstractLayoutEvent(final String eventType, final Layout layout) {
		super(eventType);
		this.layout = Objects.requireNonNull(layout);
	}
}
