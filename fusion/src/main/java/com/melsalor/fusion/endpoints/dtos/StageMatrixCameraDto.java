/*
 * Camera entry of a stage matrix cell, serialized by Jackson under the keys orchidId, id and
 * streamId instead of the Java field names. NON_ABSENT leaves out a null orchidId and an empty
 * stream id. Setters return this, so calls can be chained.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;
import java.util.UUID;

@JsonInclude(JsonInclude.Include.NON_ABSENT)
public class StageMatrixCameraDto {

    @JsonProperty("orchidId")
    private UUID orchidID;

    /**
     * Primitive int, so it defaults to 0 when never set and is always written, because NON_ABSENT
     * cannot omit it.
     */
    @JsonProperty("id")
    private int orchidCameraID;

    /**
     * Starts as Optional.empty, so a camera without a stream id is left out of the JSON instead of
     * being written as null.
     */
    @JsonProperty("streamId")
    private Optional<Integer> orchidCameraStreamID = Optional.empty();

    public int getOrchidCameraID() {
        return orchidCameraID;
    }

    public Optional<Integer> getOrchidCameraStreamID() {
        return orchidCameraStreamID;
    }

    public UUID getOrchidID() {
        return orchidID;
    }

    public StageMatrixCameraDto setOrchidCameraID(final int orchidCameraID) {
        this.orchidCameraID = orchidCameraID;
        return this;
    }

    public StageMatrixCameraDto setOrchidID(final UUID orchidID) {
        this.orchidID = orchidID;
        return this;
    }

    public StageMatrixCameraDto setOrchidCameraStreamID(final Optional<Integer> orchidCameraStreamID) {
        this.orchidCameraStreamID = orchidCameraStreamID;
        return this;
    }
}
