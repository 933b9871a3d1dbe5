/*
 * Describes one cell of a stage matrix: its column and row span and, optionally, a camera, a map,
 * a forceLowBandwidthMode flag, a dewarp mode and a player type. Jackson writes the renamed keys
 * columnSpan, rowSpan, forceLbm, dewarpMode and type, and through NON_ABSENT it skips nulls and
 * empty Optionals, so only values that were set appear. Setters return this for chaining, and
 * after nullify the cell serializes as an empty object.
 */
package com.melsalor.fusion.endpoints.dtos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Optional;

@JsonInclude(JsonInclude.Include.NON_ABSENT)
public class StageMatrixDto {

    @JsonProperty("columnSpan")
    private Integer stageColumnSpan;

    @JsonProperty("rowSpan")
    private Integer stageRowSpan;

    /**
     * camera and map have no JsonProperty, so they are written under the names camera and map.
     */
    private Optional<StageMatrixCameraDto> camera = Optional.empty();

    private Optional<StageMatrixMapDto> map = Optional.empty();

    @JsonProperty("forceLbm")
    private Optional<Boolean> forceLowBandwidthMode = Optional.empty();

    @JsonProperty("dewarpMode")
    private Optional<Integer> cameraDewarpMode = Optional.empty();

    @JsonProperty("type")
    private Optional<String> playerType = Optional.empty();

    // clears every field: optionals become empty, spans become null
    public void nullify() {
        this.camera = Optional.empty();
        this.map = Optional.empty();
        this.forceLowBandwidthMode = Optional.empty();
        this.cameraDewarpMode = Optional.empty();
        this.playerType = Optional.empty();
        // The spans are plain Integer rather than Optional, so null is their unset value, and
        // NON_ABSENT drops them in the same way.
        this.stageColumnSpan = null;
        this.stageRowSpan = null;
    }

    public Optional<StageMatrixCameraDto> getCamera() {
        return camera;
    }

    public Optional<Integer> getCameraDewarpMode() {
        return cameraDewarpMode;
    }

    public Optional<Boolean> getForceLowBandwidthMode() {
        return forceLowBandwidthMode;
    }

    public Optional<StageMatrixMapDto> getMap() {
        return map;
    }

    public Optional<String> getPlayerType() {
        return playerType;
    }

    public Integer getStageColumnSpan() {
        return stageColumnSpan;
    }

    public Integer getStageRowSpan() {
        return stageRowSpan;
    }

    /**
     * Expects a non-null Optional, because the getters return the stored value unchanged and a
     * null passed here would come back as null.
     */
    public StageMatrixDto setCamera(final Optional<StageMatrixCameraDto> camera) {
        this.camera = camera;
        return this;
    }

    public StageMatrixDto setCameraDewarpMode(final Optional<Integer> cameraDewarpMode) {
        this.cameraDewarpMode = cameraDewarpMode;
        return this;
    }

    public StageMatrixDto setForceLowBandwidthMode(final Optional<Boolean> forceLowBandwidthMode) {
        this.forceLowBandwidthMode = forceLowBandwidthMode;
        return this;
    }

    public StageMatrixDto setMap(final Optional<StageMatrixMapDto> map) {
        this.map = map;
        return this;
    }

    public StageMatrixDto setPlayerType(final Optional<String> playerType) {
        this.playerType = playerType;
        return this;
    }

    public StageMatrixDto setStageColumnSpan(final Integer stageColumnSpan) {
        this.stageColumnSpan = stageColumnSpan;
        return this;
    }

    public StageMatrixDto setStageRowSpan(final Integer stageRowSpan) {
        this.stageRowSpan = stageRowSpan;
        return this;
    }
}
