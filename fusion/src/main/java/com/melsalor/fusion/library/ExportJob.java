/*
 * Runs an export at most once and lets other threads cancel it before or during the run. The job
 * registers itself as its ExportContext's callbacks and forwards each status, together with
 * itself, to its own state and progress listeners. Under exportJobLock, the flags submitted and
 * cancelRequested and the field exportFuture decide three things. They decide whether a submit
 * starts the work through JobStarter or is ignored, and whether a cancel stops the future and asks
 * the context to cancel.
 */
package com.melsalor.fusion.library;

import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;

public class ExportJob {
    private static final ExportLogger logger = ExportLogger.create(ExportJob.class);

    // Lock object used to synchronize access to the following fields: submitted, exportFuture, and cancelRequested.
    private final Object exportJobLock = new Object();
    private final ExportContext context;
    private final JobStarter starter;
    private boolean submitted;
    private boolean cancelRequested;
    private CompletableFuture<Void> exportFuture;
    private final AtomicReference<StateChangedCallback> stateChangedCallback;
    private final AtomicReference<ProgressUpdatedCallback> progressUpdateCallback;

    public interface StateChangedCallback extends BiConsumer<ExportStatus, ExportJob> {
        StateChangedCallback NOOP = (status, job) -> {
        };
    }

    public interface ProgressUpdatedCallback extends BiConsumer<ExportStatus, ExportJob> {
        ProgressUpdatedCallback NOOP = (status, job) -> {
        };
    }

    @FunctionalInterface
    public interface JobStarter {
        CompletableFuture<Void> execute();
    }

    public ExportJob(final JobStarter starter, final ExportContext context) {
        this.starter = starter;
        this.context = context;
        this.submitted = false;
        this.cancelRequested = false;
        this.exportFuture = null;
        this.stateChangedCallback = new AtomicReference<>(StateChangedCallback.NOOP);
        this.progressUpdateCallback = new AtomicReference<>(ProgressUpdatedCallback.NOOP);

        context.addStageChangedCallback(this::onStateChanged);
        context.addProgressUpdatedCallback(this::onProgressUpdated);
    }

    public void addStateChangedCallback(final StateChangedCallback callback) {
        this.stateChangedCallback.set(Objects.requireNonNull(callback));
    }

    public void addProgressUpdatedCallback(final ProgressUpdatedCallback callback) {
        this.progressUpdateCallback.set(Objects.requireNonNull(callback));
    }

    private void onStateChanged(final ExportStatus status) {
        stateChangedCallback.get().accept(status, this);
    }

    private void onProgressUpdated(final ExportStatus status) {
        progressUpdateCallback.get().accept(status, this);
    }

    public UUID getId() {
        return context.getId();
    }

    public ExportStatus getStatus() {
        return context.getStatus();
    }

    /* This method is thread-safe. The caller calls this method to notify the export job to cancel.
     */
    public void cancel() {
        synchronized (exportJobLock) {
            // A cancel before submit marks the job so a later submit is ignored, and the context
            // moves the pending job straight to CANCELED.
            if (!submitted && !cancelRequested) {
                logger.info(context.getId(), "Export job has NOT been submitted, canceling export job");
                cancelRequested = true;
                context.requestCancel();

            } else if (submitted && !cancelRequested) {
                logger.info(context.getId(), "Export job has been submitted, canceling export job");
                cancelRequested = true;
                // The flag is false, and CompletableFuture.cancel ignores interruption anyway.
                // Waiters are released with a CancellationException, while the running work is
                // reached through context.requestCancel.
                exportFuture.cancel(false);

                context.requestCancel();
            } else {
                logger.info(context.getId(), "Export job has already received a cancel request");
            }
        }
    }

    /* This method is thread-safe. The caller calls this method to submit the export to be processed and wait for the job to complete.
     * Other callers can concurrently call cancel() to request early termination of the export job.
     */
    public void join() throws ExecutionException, InterruptedException {
        // Waits outside the lock so cancel can run in the meantime. It returns at once when cancel
        // came before submit, because the future is then null. A second caller waits on the same
        // future as the first, and get throws CancellationException after a cancel.
        CompletableFuture<Void> ef = internalSubmit();
        if (ef != null) {
            ef.get();
        }
    }

    public void submit() {
        internalSubmit();
    }

    private CompletableFuture<Void> internalSubmit() {
        synchronized (exportJobLock) {
            if (submitted) {
                logger.info(context.getId(), "Export job has already been submitted");

            } else if (cancelRequested) {
                logger.info(context.getId(), "Export job has been canceled, ignoring submit");

            } else {
                submitted = true;
                exportFuture = starter.execute();
            }
            // A repeated submit gets the existing future back, and a submit after cancel gets
            // null.
            return exportFuture;
        }
    }
}
