/*
 * Export request for a single source with an export format. The nested Source class carries the
 * orchid and camera identity, and the multi-source request reuses it as its list element. Both
 * types keep no-argument constructors for Jackson and fill every field in their full constructors.
 */
package com.melsalor.fusion.library.model;

import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.util.UUID;

import lombok.Getter;

@Getter
public final class FusionLibraryExportSingleSourceRequest extends FusionLibraryExportRequestBase {

    /** Identifies the format of the exported video. */
    public String exportFormat;

    public Source source;

    public FusionLibraryExportSingleSourceRequest() {
        // Default constructor needed for Jackson (De)Serialization
    }

    public FusionLibraryExportSingleSourceRequest(final String storageProvider,
                                                  final Range<OrchidTime> duration,
                                                  final String exportFormat,
                                                  final Source source) {
        // Sets the type id to the subtype name single-source, then writes the range straight into
        // the millisecond fields, which gives the same result as setDuration.
        this.setRequestType("single-source");
        this.setStartOrchidTimeMs(duration.start.get().toEpochMilli());
        this.setStopOrchidTimeMs(duration.stop.get().toEpochMilli());
        this.setStorageProvider(storageProvider);
        this.exportFormat = exportFormat;
        this.source = source;
    }

    /**
     * Lombok generates a getter for every field, and that getter is the only way to read the
     * private cameraId; the other fields are public.
     */
    @Getter
    public static class Source {

        public UUID orchidId;
        public String orchidName;
        public String orchidUrl;
        public int streamId;
        public String cameraName;
        private int cameraId;

        public Source() {
            // Default constructor needed for Jackson (De)Serialization
        }

        public Source(
                final UUID orchidId,
                final String orchidName,
                final String orchidUrl,
                final int streamId,
                final String cameraName,
                final int cameraId) {
            this.orchidId = orchidId;
            this.orchidName = orchidName;
            this.orchidUrl = orchidUrl;
            this.streamId = streamId;
            this.cameraName = cameraName;
            this.cameraId = cameraId;
        }

    }

}
