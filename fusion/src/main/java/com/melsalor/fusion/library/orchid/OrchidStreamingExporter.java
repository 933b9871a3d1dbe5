/*
 * Exporter for one multi-source request. It always reports a single transfer, and each newSession
 * call builds a fresh MultiSourceExportSession that shares this exporter's batcher and request
 * with the given context.
 */
package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.library.OrchidExportExecutor;
import com.melsalor.fusion.library.TransferTask;

public class OrchidStreamingExporter implements OrchidExporter {

    private final OrchidExportExecutor.OrchidExportBatcher exportBatcher;
    private final OrchidMultiSourceExportRequest multiSourceRequest;

    public OrchidStreamingExporter(final OrchidExportExecutor.OrchidExportBatcher exportBatcher,
                                   final OrchidMultiSourceExportRequest multiSourceRequest) {
        this.exportBatcher = exportBatcher;
        this.multiSourceRequest = multiSourceRequest;
    }

    @Override
    public int getNumberOfTransfers() {
        // Fixed at one because the session exports all stream ids in a single batcher call.
        return 1;
    }

    @Override
    public OrchidExportSession newSession(TransferTask.Context context) {
        return new MultiSourceExportSession(context, multiSourceRequest, exportBatcher);
    }

}
