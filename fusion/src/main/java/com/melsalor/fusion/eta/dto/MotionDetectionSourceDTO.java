/*
 * Motion detection event source whose type is fixed at MOTION_DETECTION and which has an optional
 * activity duration that takes part in equality.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.melsalor.fusion.eta.EventSourceType;

import java.util.Objects;

public class MotionDetectionSourceDTO extends EventSourceDTO {

    /**
     * When null, Jackson omits this field from the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ActivityDurationDTO activityDuration;

    /**
     * Leaves activityDuration null, so the source has no duration settings until
     * setActivityDuration is called.
     */
    public MotionDetectionSourceDTO() {
        super(EventSourceType.MOTION_DETECTION.getValue());
    }

    public MotionDetectionSourceDTO(ActivityDurationDTO activityDuration) {
        super(EventSourceType.MOTION_DETECTION.getValue());
        this.activityDuration = activityDuration;
    }

    public ActivityDurationDTO getActivityDuration() {
        return activityDuration;
    }

    public void setActivityDuration(ActivityDurationDTO activityDuration) {
        this.activityDuration = activityDuration;
    }

    /**
     * The cast runs only after super.equals returns true; two sources are then equal only when
     * their activity durations also match, nulls included.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        MotionDetectionSourceDTO that = (MotionDetectionSourceDTO) o;
        return Objects.equals(this.activityDuration, that.activityDuration);
    }

    /**
     * Combines the base hash with activityDuration, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), activityDuration);
    }
}
