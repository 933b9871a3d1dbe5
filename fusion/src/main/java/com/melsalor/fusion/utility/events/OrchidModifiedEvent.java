/*
 * Orchid event typed ORCHID_MODIFIED; the base requires a non-null orchid row.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Orchid;

public class OrchidModifiedEvent extends AbstractOrchidEvent {
	public static final String TYPE = "ORCHID_MODIFIED";

	public OrchidModifiedEvent(final Orchid orchid) {
		super(TYPE, orchid);
	}
}
