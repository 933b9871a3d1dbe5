/*
 * Layout event typed LAYOUT_REMOVED, carrying the removed layout, which must not be null.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Layout;

public class LayoutRemovedEvent extends AbstractLayoutEvent {

    public static final String TYPE = "LAYOUT_REMOVED";

    public LayoutRemovedEvent(final Layout layout) {
        super(TYPE, layout);
    }
}
