/*
 * Library export event typed LIBRARY_EXPORT_PROGRESS; the export object passes to the base without
 * a null check.
 */
package com.melsalor.fusion.utility.events;

import com.melsalor.fusion.library.FusionLibraryExport;

public class LibraryExportProgressEvent extends AbstractLibraryExportEvent {

    public static final String TYPE = "LIBRARY_EXPORT_PROGRESS";

    public LibraryExportProgressEvent(final FusionLibraryExport export) {
        super(TYPE, export);
    }
}
