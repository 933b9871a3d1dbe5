/*
 * Turns two kinds of single-source export request into one immutable record that
 * ExportRequestProcessor validates and builds an execution context from.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.library.dto.PostLibraryExportSingleSourceSubRequest;
import com.melsalor.fusion.library.model.FusionLibraryExportSingleSourceRequest;

import java.util.UUID;

record ExportRequest(String name, UUID orchidId, int streamId, long startTimeMs, long stopTimeMs,
                     String format, String storageProviderId) {
    /**
     * Builds from the REST sub-request, reading source, times and format from it; the storage
     * provider ID is passed in separately.
     */
    static ExportRequest from(String name, String  storageProvider, PostLibraryExportSingleSourceSubRequest singleSourceRequest) {
        return new ExportRequest(name, singleSourceRequest.getSource().orchidId, singleSourceRequest.getSource().streamId,
                singleSourceRequest.startTimeMs, singleSourceRequest.stopTimeMs, singleSourceRequest.getFormat(), storageProvider);
    }

    /**
     * Builds from the library model request, taking the times from its Orchid-time getters and the
     * storage provider from the request itself.
     */
    static ExportRequest from(String exportName, FusionLibraryExportSingleSourceRequest ogRequest) {
        return new ExportRequest(exportName, ogRequest.source.orchidId, ogRequest.source.streamId,
                ogRequest.getStartOrchidTimeMs(), ogRequest.getStopOrchidTimeMs(),
                ogRequest.exportFormat, ogRequest.getStorageProvider());
    }
}
