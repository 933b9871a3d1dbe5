/*
 * Abstract base for library-export events holding the export DTO in the public field response; the
 * event id stays hash-based.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.library.dto.LibraryExportResponse;

import java.util.Objects;

public abstract class WebSocketLibraryExportResponseEvent extends WebSocketResponseEvent {
    public final LibraryExportResponse response;


    public WebSocketLibraryExportResponseEvent(final String eventType,
                                               final LibraryExportResponse response) {
        super(eventType);
        // A null DTO throws NullPointerException.
        this.response = Objects.requireNonNull(response);
    }
}
