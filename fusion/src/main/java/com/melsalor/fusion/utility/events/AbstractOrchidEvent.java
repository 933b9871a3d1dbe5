/*
 * Base for orchid added, modified and removed events; construction fails with NullPointerException
 * if the orchid row is null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Orchid;

import java.util.Objects;

public abstract class AbstractOrchidEvent extends AbstractEvent {
	public final Orchid orchid;

	public AbstractOrchidEvent(final String eventType, final Orchid orchid) {
		super(eventType);

		this.orchid = Objects.requireNonNull(orchid);
	}
}
