package com.melsalor.fusion.library;

import com.melsalor.fusion.db.tables.pojos.Orchid;
import com.melsalor.fusion.library.orchid.OrchidRequestType;
import com.melsalor.fusion.time.OrchidTime;
import com.melsalor.fusion.time.Range;

import java.util.List;

/**
 * Bundles the inputs of one export run. The fields are final, but the list and other objects are
 * stored and returned exactly as passed, so later changes by the caller show through.
 */
class ExportExecutionContext {
    private final String name;
    private final Orchid orchid;
    // NOTE: The cameraStreams does not necessarily refer to all of the streams in the orchid being exported. The subset of camera streams may be all or
    // a subset of the orchid's streams depending on how the export was created (i.e: it could have been created using a subset of an orchid's streams).
    private final List<ExportSourceStream> cameraStreams;
    private final Range<OrchidTime> range;
    private final FusionExportFormat format;
    private final LibraryStorage storage;
    private final OrchidRequestType exportRequestMethod;

    ExportExecutionContext(String name, Orchid orchid, List<ExportSourceStream> cameraStreams, Range<OrchidTime> range, FusionExportFormat format,
        LibraryStorage storage, OrchidRequestType exportRequestMethod) {
        this.name = name;
        this.orchid = orchid;
        this.cameraStreams = cameraStreams;
        this.range = range;
        this.format = format;
        this.storage = storage;
        this.exportRequestMethod = exportRequestMethod;
    }

    String getName() {
        return name;
    }

    Orchid getOrchid() {
        return orchid;
    }

    List<ExportSourceStream> getCameraStreams() {
        return cameraStreams;
    }

    Range<OrchidTime> getRange() {
        return range;
    }

    FusionExportFormat getFormat() {
        return format;
    }

    LibraryStorage getStorage() {
        return storage;
    }

    OrchidRequestType getRequestMethod() {
        return exportRequestMethod;
    }
}
