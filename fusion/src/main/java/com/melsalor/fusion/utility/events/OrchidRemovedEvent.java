/*
 * Orchid event typed ORCHID_REMOVED; the base requires a non-null orchid row.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Orchid;

public class OrchidRemovedEvent extends AbstractOrchidEvent {
	public static final String TYPE = "ORCHID_REMOVED";

	public OrchidRemovedEvent(final Orchid orchid) {
		super(TYPE, orchid);
	}
}
