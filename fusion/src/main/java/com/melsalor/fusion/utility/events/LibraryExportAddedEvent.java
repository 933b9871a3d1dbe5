/*
 * Library export event typed LIBRARY_EXPORT_ADDED; the export object passes to the base without a
 * null check.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.library.FusionLibraryExport;

public class LibraryExportAddedEvent extends AbstractLibraryExportEvent {

    public static final String TYPE = "LIBRARY_EXPORT_ADDED";

    public LibraryExportAddedEvent(final FusionLibraryExport export) {
        super(TYPE, export);
    }
}
