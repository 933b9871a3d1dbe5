/*
 * Reports how many transfers an export needs and opens an export session for a transfer context.
 */
package com.melsalor.fusion.library.orchid;

import com.melsalor.fusion.library.TransferTask;

public interface OrchidExporter {

    int getNumberOfTransfers();
    OrchidExportSession newSession(final TransferTask.Context context);

}
