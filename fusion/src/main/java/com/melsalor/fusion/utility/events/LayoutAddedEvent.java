/*
 * Layout event typed LAYOUT_ADDED, carrying the newly added layout row.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Layout;

public class LayoutAddedEvent extends AbstractLayoutEvent {
	public static final String TYPE = "LAYOUT_ADDED";

	public LayoutAddedEvent(final Layout layout) {
		super(TYPE, layout);
	}
}
