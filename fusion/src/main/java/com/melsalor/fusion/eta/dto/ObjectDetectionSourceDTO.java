/*
 * Object detection event source whose type is fixed at OBJECT_DETECTION, with a search item and an
 * optional activity duration, both compared in equality and hashing.
 */
package com.melsalor.fusion.eta.dto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.melsalor.fusion.eta.EventSourceType;

import java.util.Objects;

public class ObjectDetectionSourceDTO extends EventSourceDTO {

    /**
     * Unlike activityDuration, this field has no NON_NULL setting and is serialized even when it
     * is null.
     */
    private SearchItemDTO searchItem;

    /**
     * When null, Jackson omits this field from the JSON.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private ActivityDurationDTO activityDuration;

    /**
     * Leaves both searchItem and activityDuration null; the setters fill them in later.
     */
    public ObjectDetectionSourceDTO() {
        super(EventSourceType.OBJECT_DETECTION.getValue());
    }

    /**
     * Sets only the search item, leaving activityDuration null.
     */
    public ObjectDetectionSourceDTO(SearchItemDTO searchItem) {
        super(EventSourceType.OBJECT_DETECTION.getValue());
        this.searchItem = searchItem;
    }

    /**
     * Sets both settings at once.
     */
    public ObjectDetectionSourceDTO(SearchItemDTO searchItem, ActivityDurationDTO activityDuration) {
        super(EventSourceType.OBJECT_DETECTION.getValue());
        this.searchItem = searchItem;
        this.activityDuration = activityDuration;
    }

    public SearchItemDTO getSearchItem() {
        return searchItem;
    }

    public void setSearchItem(SearchItemDTO searchItem) {
        this.searchItem = searchItem;
    }

    public ActivityDurationDTO getActivityDuration() {
        return activityDuration;
    }

    public void setActivityDuration(ActivityDurationDTO activityDuration) {
        this.activityDuration = activityDuration;
    }

    /**
     * The cast runs only after super.equals returns true; searchItem and activityDuration must
     * then both match, and two nulls count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!super.equals(o)) return false;
        ObjectDetectionSourceDTO that = (ObjectDetectionSourceDTO) o;
        return Objects.equals(this.searchItem, that.searchItem)
                && Objects.equals(this.activityDuration, that.activityDuration);
    }

    /**
     * Hashes the base hash with both fields, matching the fields that equals compares.
     */
    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), searchItem, activityDuration);
    }
}
