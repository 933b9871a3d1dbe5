/*
 * Unit tests of ExportContext and JobState that need no server. Each test builds a context for a
 * random id and, in two tests, records every job state passed to its stage-changed callback. It
 * then drives the context through requestCancel, start, failed, canceled and completed, and checks
 * which state results, which calls are refused and what the status keeps.
 */
package com.melsalor.fusion.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The state rules of one export: PENDING, then STARTED, then COMPLETED, FAILED or CANCELED. */
class ExportContextTest {

    @Test
    void aCancelBeforeTheStartEndsThePendingExportAndTheStartIsRefused() {
        final ExportContext context = new ExportContext(UUID.randomUUID());
        final List<JobState> changes = new ArrayList<>();
        context.addStageChangedCallback(status -> changes.add(status.getJobState()));

        // Canceling a PENDING export moves it straight to CANCELED and fires the callback once, so
        // a later start throws ExportJobAlreadyCanceledException.
        context.requestCancel();

        assertEquals(JobState.CANCELED, context.getStatus().getJobState());
        assertEquals(List.of(JobState.CANCELED), changes);
        assertThrows(ExportContext.ExportJobAlreadyCanceledException.class, () -> context.start(1));
    }

    @Test
    void aCancelOfAStartedExportOnlyCancelsItsTransfersUntilTheJobEnds() throws Exception {
        final ExportContext context = new ExportContext(UUID.randomUUID());
        final List<JobState> changes = new ArrayList<>();
        context.addStageChangedCallback(status -> changes.add(status.getJobState()));
        // start returns the transfer context whose cancel token running transfers check.
        final TransferTask.Context transfers = context.start(1);
        assertFalse(transfers.getCancelToken().isCanceled());

        // Once the export has started, requestCancel only sets the transfers' cancel token, and
        // the job stays STARTED.
        context.requestCancel();

        assertEquals(JobState.STARTED, context.getStatus().getJobState());
        assertTrue(transfers.getCancelToken().isCanceled());
        // A transfer begun after the cancel throws TaskCanceledException as soon as its work
        // checks the token.
        assertThrows(Task.CancelToken.TaskCanceledException.class,
            () -> transfers.beginTransfer(10, (monitor, token) -> {
                token.throwIfCanceled();
                return null;
            }));
        // Only the job's own canceled call moves the state to CANCELED, and the recorded changes
        // show STARTED then CANCELED with no change from requestCancel.
        context.canceled(new Task.CancelToken.TaskCanceledException("canceled"));
        assertEquals(JobState.CANCELED, context.getStatus().getJobState());
        assertEquals(List.of(JobState.STARTED, JobState.CANCELED), changes);
    }

    @Test
    void aFailureKeepsItsMessageUntilARestartCompletes() {
        final ExportContext context = new ExportContext(UUID.randomUUID());
        context.start(1);
        context.failed("Orchid unreachable");
        assertEquals(JobState.FAILED, context.getStatus().getJobState());
        assertEquals("Orchid unreachable", context.getStatus().getErrorMessage());
        // A failed export keeps the error message but has no transfer status.
        assertNull(context.getStatus().getTransferStatus());

        // Starting again after FAILED is allowed. Completing with an empty file list resets the
        // message to an empty string and sets a completed time.
        context.start(1);
        context.completed(List.of());
        assertEquals(JobState.COMPLETED, context.getStatus().getJobState());
        assertEquals("", context.getStatus().getErrorMessage());
        assertTrue(context.getStatus().getCompletedTime() != null);
    }

    @Test
    void storedStatesAreReadInAnyCaseAndUnknownOnesAreRefused() {
        // from ignores case but not spelling, so "cancelled" with two l's throws
        // IllegalArgumentException.
        assertEquals(JobState.CANCELED, JobState.from("Canceled"));
        assertEquals("failed", JobState.FAILED.getNameLowerCase());
        assertThrows(IllegalArgumentException.class, () -> JobState.from("cancelled"));
    }
}
