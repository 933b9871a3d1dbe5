/*
 * Base for library export events, carrying the export object; the constructor stores it without a
 * null check.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.library.FusionLibraryExport;

public abstract class AbstractLibraryExportEvent extends AbstractEvent {
    public final FusionLibraryExport export;

    public AbstractLibraryExportEvent(final String eventType, final FusionLibraryExport export) {
        super(eventType);

        this.export = export;
    }
}
