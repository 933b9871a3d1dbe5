/*
 * Holds the state of one export job (job state, current step, error text, times, result files and
 * the active TransferManager) and moves it from PENDING through STARTED to COMPLETED, CANCELED or
 * FAILED. Every read or change goes through updateExportState, which takes an ExportStatus
 * snapshot before and after the change under one lock. Listeners are notified after that lock is
 * released. The state-changed callback fires only when the job state actually differs, and the
 * progress callback fires on step changes and on TransferManager updates. Each callback is a
 * single slot, so adding one replaces the one before it.
 */
package com.melsalor.fusion.library;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

public class ExportContext {
    private final Object exportStateLock;
    private JobState jobState;
    private ExportStep exportStep;
    private String errorMessage;
    private Instant startTime;
    private Instant completedTime;
    private List<FusionExportFile> result;
    private TransferManager transferManager;

    private final UUID exportId;

    private final AtomicReference<StateChangedCallback> stateChangedCallback;
    private final AtomicReference<ProgressUpdatedCallback> progressUpdatedCallback;

    public interface StateChangedCallback extends Consumer<ExportStatus> {
        StateChangedCallback NOOP = state -> {
        };
    }

    public interface ProgressUpdatedCallback extends Consumer<ExportStatus> {
        ProgressUpdatedCallback NOOP = state -> {
        };
    }

    public ExportContext(final UUID exportId) {
        this.exportStateLock = new Object();
        this.exportId = exportId;
        this.jobState = JobState.PENDING;
        this.exportStep = null;
        this.errorMessage = "";
        this.startTime = null;
        this.completedTime = null;
        this.result = null;
        stateChangedCallback = new AtomicReference<>(StateChangedCallback.NOOP);
        progressUpdatedCallback = new AtomicReference<>(ProgressUpdatedCallback.NOOP);
    }

    private void onTransferUpdated(final TransferStatus transferStatus) {
        progressUpdatedCallback.get().accept(getStatus(transferStatus));
    }

    private void onStateChanged(final ExportStatusUpdate statusUpdate) {
        if (statusUpdate.jobStateChanged) {
            stateChangedCallback.get().accept(statusUpdate.newStatus);
        }
    }

    public void addStageChangedCallback(final StateChangedCallback callback) {
        stateChangedCallback.set(Objects.requireNonNull(callback));
    }

    public void addProgressUpdatedCallback(final ProgressUpdatedCallback callback) {
        progressUpdatedCallback.set(Objects.requireNonNull(callback));
    }

    /**
     * A job canceled while still pending cannot start and throws
     * ExportJobAlreadyCanceledException. Otherwise the step resets to PREVIEW_FROM_VMS and a new
     * TransferManager is built with a one-second interval, reporting back through
     * onTransferUpdated.
     */
    public TransferTask.Context start(final int numberOfTransfers) {
        ExportStatusUpdate status = updateExportState(() -> {
            if (this.jobState == JobState.CANCELED) {
                throw new ExportJobAlreadyCanceledException();
            }

            this.jobState = JobState.STARTED;
            this.exportStep = ExportStep.PREVIEW_FROM_VMS;
            this.startTime = Instant.now();
            this.completedTime = null;
            this.result = null;
            this.transferManager = new TransferManager(exportId, numberOfTransfers, this::onTransferUpdated, Duration.ofSeconds(1));
        });

        onStateChanged(status);
        return transferManager;
    }

    public void completed(final List<FusionExportFile> result) {
        ExportStatusUpdate status = updateExportState(() -> {
            this.jobState = JobState.COMPLETED;
            this.exportStep = null;
            this.errorMessage = "";
            this.completedTime = Instant.now();
            this.result = result;
            this.transferManager = null;
        });

        onStateChanged(status);
    }

    /**
     * A pending job is canceled on the spot and fires the state callback. A running job only has
     * its TransferManager canceled, and its job state stays as it is until canceled() is called,
     * so no state callback fires then. After completion or failure the manager is null and nothing
     * happens.
     */
    public void requestCancel() {
        ExportStatusUpdate status = updateExportState(() -> {
            if (this.jobState == JobState.PENDING) {
                this.jobState = JobState.CANCELED;
                this.exportStep = null;
                this.errorMessage = "";
                this.completedTime = null;
                this.result = null;
                this.transferManager = null;
            } else if (this.transferManager != null) {
                this.transferManager.cancel();
            }
        });

        onStateChanged(status);
    }

    /**
     * The exception is not inspected; the call only records that the run ended by cancellation.
     */
    public void canceled(final Task.CancelToken.TaskCanceledException e) {
        ExportStatusUpdate status = updateExportState(() -> {
            this.jobState = JobState.CANCELED;
            this.exportStep = null;
            this.errorMessage = "";
            this.completedTime = null;
            this.result = null;
            this.transferManager = null;
        });

        onStateChanged(status);
    }

    public void failed(final String errorMessage) {
        ExportStatusUpdate status = updateExportState(() -> {
            this.jobState = JobState.FAILED;
            this.exportStep = null;
            this.errorMessage = errorMessage;
            this.completedTime = null;
            this.result = null;
            this.transferManager = null;
        });

        onStateChanged(status);
    }

    public void nextStep(final ExportStep nextStep) {
        // Only the step changes, never the job state, so listeners hear about it through the
        // progress callback.
        ExportStatus status = updateExportState(() -> this.exportStep = nextStep).newStatus;
        progressUpdatedCallback.get().accept(status);
    }

    public UUID getId() {
        return this.exportId;
    }

    public ExportStatus getStatus() {
        // An empty updater takes a consistent snapshot under the lock.
        return updateExportState(() -> {
        }).newStatus;
    }

    /**
     * Uses the transfer status just reported instead of asking the manager for it.
     */
    private ExportStatus getStatus(TransferStatus transferStatus) {
        return updateExportState(() -> {
        }, () -> transferStatus).newStatus;
    }

    private ExportStatusUpdate updateExportState(final Runnable updater) {
        return updateExportState(updater, () -> transferManager != null ? transferManager.getStatus() : null);
    }

    private static class ExportStatusUpdate {
        private final ExportStatus newStatus;
        private final boolean jobStateChanged;

        private ExportStatusUpdate(final ExportStatus previousStatus, final ExportStatus newStatus) {
            this.newStatus = newStatus;
            // JobState values are compared by identity; a change of step, error or times alone
            // does not count as a state change.
            this.jobStateChanged = previousStatus.getJobState() != newStatus.getJobState();
        }
    }

    /**
     * The transfer status supplier runs twice, once for each snapshot, so with the default
     * supplier the after-snapshot reflects a manager that the updater created or cleared; e.g.
     * completed() yields a null transfer status afterwards.
     */
    private ExportStatusUpdate updateExportState(final Runnable updater, final Supplier<TransferStatus> transferStatus) {
        synchronized (this.exportStateLock) {
            ExportStatus beforeUpdate = new ExportStatus(exportId, jobState, exportStep, errorMessage, startTime, completedTime, transferStatus.get(),
                result);
            updater.run();
            ExportStatus afterUpdate = new ExportStatus(exportId, jobState, exportStep, errorMessage, startTime, completedTime, transferStatus.get(),
                result);
            return new ExportStatusUpdate(beforeUpdate, afterUpdate);
        }
    }

    public static class ExportJobAlreadyCanceledException extends IllegalStateException {
    }
}
