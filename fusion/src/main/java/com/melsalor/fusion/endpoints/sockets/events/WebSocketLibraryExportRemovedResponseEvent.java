/*
 * Library-export event of type LIBRARY_EXPORT_REMOVED; WebSocketLibraryExportResponseEvent
 * null-checks the export DTO and holds it as response.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.library.dto.LibraryExportResponse;

public class WebSocketLibraryExportRemovedResponseEvent extends WebSocketLibraryExportResponseEvent {
    public final static String TYPE = "LIBRARY_EXPORT_REMOVED";

    public WebSocketLibraryExportRemovedResponseEvent(final LibraryExportResponse response) {
        super(TYPE, response);
    }
}
