/*
 * Orchid event typed ORCHID_ADDED; the base requires a non-null orchid row.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Orchid;

public class OrchidAddedEvent extends AbstractOrchidEvent {
	public static final String TYPE = "ORCHID_ADDED";

	public OrchidAddedEvent(final Orchid orchid) {
		super(TYPE, orchid);
	}
}
