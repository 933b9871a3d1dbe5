/*
 * Export request for several sources that share one storage provider and time range, sent to
 * Jackson with the type id multi-source.
 */
package com.melsalor.fusion.library.model;

import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@Getter
public final class FusionLibraryExportMultiSourceRequest extends FusionLibraryExportRequestBase {

    /**
     * Starts as an empty list, so a default-built instance never has null sources; the full
     * constructor keeps the caller's list reference.
     */
    private List<FusionLibraryExportSingleSourceRequest.Source> sources = new ArrayList<>();

    public FusionLibraryExportMultiSourceRequest() {
        // Default constructor needed for Jackson (De)Serialization
    }

    public FusionLibraryExportMultiSourceRequest(final String storageProvider,
                                                 final Range<OrchidTime> duration,
                                                 final List<FusionLibraryExportSingleSourceRequest.Source> sources) {
        // The type id has to be set by hand because the base class reads it from this existing
        // property, and it must equal the multi-source subtype name.
        this.setRequestType("multi-source");
        this.setStorageProvider(storageProvider);
        this.setDuration(duration);
        this.sources = sources;
    }

}
