/*
 * Immutable snapshot of an export job: its state and step, any error, start and completion times,
 * optional transfer progress and the files it produced. The result list is wrapped read-only at
 * construction and a null list becomes an empty one, so getResult never returns null.
 */
package com.melsalor.fusion.library;

import jakarta.annotation.Nullable;

import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ExportStatus {
    private final UUID id;
    private final JobState jobState;
    private final ExportStep exportStep;
    private final String errorMessage;
    private final Instant startTime;
    private final Instant completedTime;
    private final TransferStatus transferStatus;
    private final List<FusionExportFile> result;

    public ExportStatus(final UUID id,
                        final JobState jobState,
                        final ExportStep exportStep,
                        final String errorMessage,
                        final Instant startTime,
                        final Instant completedTime,
                        @Nullable final TransferStatus transferStatus,
                        final List<FusionExportFile> result) {
        this.id = id;
        this.jobState = jobState;
        this.exportStep = exportStep;
        this.errorMessage = errorMessage;
        this.startTime = startTime;
        this.completedTime = completedTime;
        this.transferStatus = transferStatus;
        // unmodifiableList is a read-only view, not a copy, so later changes to the caller's list
        // still show through getResult.
        this.result = result == null ? Collections.emptyList() : Collections.unmodifiableList(result);
    }

    public Instant getStartTime() { return startTime; }

    public Instant getCompletedTime() {
        return completedTime;
    }

    public String getErrorMessage() { return errorMessage; }

    public JobState getJobState() { return jobState; }

    public ExportStep getExportStep() { return exportStep; }

    public UUID getId() { return id; }

    @Nullable
    public TransferStatus getTransferStatus() {
        return transferStatus;
    }

    public List<FusionExportFile> getResult() { return result; }
}
