/*
 * Layout event typed LAYOUT_MODIFIED, holding the updated layout in the base field and the prior
 * one in oldLayout; both are required.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.db.tables.pojos.Layout;

import java.util.Objects;

public class LayoutModifiedEvent extends AbstractLayoutEvent {

    public static final String TYPE = "LAYOUT_MODIFIED";

    public final Layout oldLayout;

    public LayoutModifiedEvent(final Layout layout, final Layout oldLayout) {
        super(TYPE, layout);
        this.oldLayout = Objects.requireNonNull(oldLayout);
    }
}
