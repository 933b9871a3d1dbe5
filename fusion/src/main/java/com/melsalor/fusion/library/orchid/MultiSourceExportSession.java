/*
 * Session that turns one multi-source request into a single export through the shared batcher.
 * downloadVideo passes the request's orchid, its stream ids and its range, tagged MULTI_SOURCE,
 * and then executes the result in the session's transfer context.
 */
package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.library.OrchidExportExecutor;
import com.melsalor.fusion.library.TransferTask;
import com.melsalor.fusion.library.transport.FileSource;

import java.util.List;

public class MultiSourceExportSession implements OrchidExportSession {

    private final OrchidExportExecutor.OrchidExportBatcher orchidExportBatcher;

    private final OrchidMultiSourceExportRequest request;
    private final TransferTask.Context context;

    public MultiSourceExportSession(final TransferTask.Context context,
                                    final OrchidMultiSourceExportRequest request,
                                    final OrchidExportExecutor.OrchidExportBatcher orchidExporter) {
        this.request = request;
        this.context = context;
        this.orchidExportBatcher = orchidExporter;
    }

    @Override
    public FileSource downloadPreview() throws Exception {
        // The multi-source preview is not implemented
        return null;
    }

    @Override
    public FileSource downloadVideo() throws Exception {
        // The range is wrapped in a one-element list, so the whole request becomes one export. The
        // executed result is cast to FileSource, and that cast fails at run time if the result has
        // another type.
        return (FileSource) orchidExportBatcher.export(
                request.orchid(),
                request.streamIds(),
                null,
                List.of(request.range()),
                OrchidRequestType.MULTI_SOURCE).execute(context);
    }

}
