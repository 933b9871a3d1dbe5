/*
 * Event of type ORCHID_ADVANCED_RECOVER carrying an old and a new orchid UUID and a list of camera
 * mapping entries.
 */
package com.melsalor.fusion.endpoints.sockets.events;

import com.melsalor.fusion.endpoints.dtos.CameraMappingEntryDto;

import java.util.List;
import java.util.UUID;

public class WebSocketOrchidAdvancedRecoverEvent extends WebSocketResponseEvent {
    public final static String TYPE = "ORCHID_ADVANCED_RECOVER";

    public final UUID oldOrchidId, newOrchidId;
    public final List<CameraMappingEntryDto> mappedCameras;

    public WebSocketOrchidAdvancedRecoverEvent(final UUID oldOrchidId,
                                               final UUID newOrchidId,
                                               final List<CameraMappingEntryDto> mappedCameras) {
        super(TYPE);
        // None of the three values is null-checked, so any may be null, and the list is stored as
        // passed.
        this.oldOrchidId = oldOrchidId;
        this.newOrchidId = newOrchidId;
        this.mappedCameras = mappedCameras;
    }
}
