/*
 * Common base of the export request types, read and written by Jackson polymorphically through the
 * requestType property. The values single-source and multi-source select the two permitted
 * subclasses, and a payload without the property is read as single-source. The time range travels
 * in JSON only as two epoch-millisecond fields.
 */
package com.melsalor.fusion.library.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.time.Instant;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "requestType",
        visible = true,
        defaultImpl = FusionLibraryExportSingleSourceRequest.class)
@JsonSubTypes({
        @JsonSubTypes.Type(value = FusionLibraryExportSingleSourceRequest.class, name = "single-source"),
        @JsonSubTypes.Type(value = FusionLibraryExportMultiSourceRequest.class, name = "multi-source"),
})
public sealed abstract class FusionLibraryExportRequestBase permits FusionLibraryExportSingleSourceRequest, FusionLibraryExportMultiSourceRequest {

    /** Identifies the unique storage where the exported video will be uploaded to. */
    private String storageProvider;

    /** Identifies the start time of the export. */
    private long startOrchidTimeMs;

    /** Identifies the end time of the export. */
    private long stopOrchidTimeMs;

    // Holds the type id; visible=true lets Jackson fill this field on read as well as use it to
    // pick the subclass.
    private String requestType;

    // Rebuilds the range from the millisecond fields; JsonIgnore keeps duration itself out of the
    // JSON.
    @JsonIgnore
    public Range<OrchidTime> getDuration() {
        return OrchidTime.createRange(
                Instant.ofEpochMilli(startOrchidTimeMs),
                Instant.ofEpochMilli(stopOrchidTimeMs));
    }

    // Each end is stored as epoch milliseconds, so finer precision is dropped: an instant 1.5 ms
    // after the epoch is stored as 1.
    @JsonIgnore
    public void setDuration(final Range<OrchidTime> duration) {
        startOrchidTimeMs = duration.start.get().toEpochMilli();
        stopOrchidTimeMs = duration.stop.get().toEpochMilli();
    }

}
