/*
 * Pairs an old and a new camera id, serialised as oldCameraId and newCameraId; the empty
 * constructor allows filling the fields one by one.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CameraMappingEntryDto
{
    @JsonProperty("oldCameraId")
    public int oldOrchidCameraID;
    @JsonProperty("newCameraId")
    public int newOrchidCameraID;

    public CameraMappingEntryDto()
    {
    }

    public CameraMappingEntryDto(int oldOrchidCameraID, int newOrchidCameraID)
    {
        this.oldOrchidCameraID = oldOrchidCameraID;
        this.newOrchidCameraID = newOrchidCameraID;
    }
}
