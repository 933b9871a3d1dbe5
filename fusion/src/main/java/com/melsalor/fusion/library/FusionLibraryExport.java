/*
 * Holds one library export as an immutable record: its id, name, creator, creation time, exported
 * files, preview image, originating request and a Status. Status gathers job state, error text,
 * transfer times and optional transfer progress. It can be built from a stored export row or from
 * an ExportStatus, and both routes end in the five-argument Status constructor.
 */
package com.melsalor.fusion.library;

import com.melsalor.fusion.db.tables.pojos.LibraryExportJooq;
import com.melsalor.fusion.library.model.FusionLibraryExportRequestBase;

import jakarta.annotation.Nullable;

import java.time.Instant;
import java.util.List;
import java.util.UUID;

public class FusionLibraryExport {
    private final UUID id;
    private final String name;
    private final String createdBy;
    private final Instant createdOn;
    /**
     * Stored as the list passed in and returned by getFiles without a copy, so a change made
     * through either reference is seen through the other.
     */
    private final List<FusionExportFile> files;
    private final FusionExportFile previewImage;
    private final FusionLibraryExportRequestBase request;
    private final Status status;

    public FusionLibraryExport(final UUID id,
                               final String name,
                               final String createdBy,
                               final Instant createdOn,
                               final List<FusionExportFile> files,
                               final FusionExportFile previewImage,
                               final FusionLibraryExportRequestBase request,
                               final Status status) {
        this.id = id;
        this.name = name;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.files = files;
        this.previewImage = previewImage;
        this.request = request;
        this.status = status;
    }

    public UUID getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public Instant getCreatedOn() {
        return createdOn;
    }

    public Status getStatus() {
        return status;
    }

    public List<FusionExportFile> getFiles() {
        return files;
    }

    public FusionExportFile getPreviewImage() {
        return previewImage;
    }

    public FusionLibraryExportRequestBase getRequest() {
        return request;
    }

    public static class Status {
        private final JobState state;
        private final String errorMessage;
        private final Instant transferStartTime;
        private final Instant transferCompleteTime;
        private final TransferProgress transferProgress;

        /**
         * Builds status from a stored export row. The state text is parsed by JobState.from, which
         * throws IllegalArgumentException for an unknown name, and the row's status text becomes
         * the error message. Transfer times stored as epoch milliseconds become Instants (1500
         * becomes 1.5 seconds after the epoch), and a null column stays null. Transfer progress is
         * always null on this path.
         */
        public Status(final LibraryExportJooq exportJooq) {
            this(JobState.from(exportJooq.getState()),
                    exportJooq.getStatus(),
                    exportJooq.getTransferstarttime() != null ? Instant.ofEpochMilli(exportJooq.getTransferstarttime()) : null,
                    exportJooq.getTransfercompletetime() != null ? Instant.ofEpochMilli(exportJooq.getTransfercompletetime()) : null,
                    null);
        }

        /**
         * Copies state, error and times straight from the ExportStatus. Progress, pairing the
         * export step with the transfer status, is created only when a transfer status is present
         * and is otherwise left null.
         */
        public Status(final ExportStatus exportStatus) {
            this(exportStatus.getJobState(),
                    exportStatus.getErrorMessage(),
                    exportStatus.getStartTime(),
                    exportStatus.getCompletedTime(),
                    exportStatus.getTransferStatus() != null ? new TransferProgress(exportStatus.getExportStep(), exportStatus.getTransferStatus()) : null);
        }

        /**
         * Both other constructors delegate here. Only transferProgress is marked nullable, yet the
         * row-based path can also pass null transfer times.
         */
        public Status(final JobState state,
                      final String errorMessage,
                      final Instant transferStartTime,
                      final Instant transferCompleteTime,
                      @Nullable final TransferProgress transferProgress) {
            this.state = state;
            this.errorMessage = errorMessage;
            this.transferStartTime = transferStartTime;
            this.transferCompleteTime = transferCompleteTime;
            this.transferProgress = transferProgress;
        }

        public JobState getState() {
            return state;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        public Instant getTransferStartTime() {
            return transferStartTime;
        }

        public Instant getTransferCompleteTime() {
            return transferCompleteTime;
        }

        /**
         * Null whenever the status came from a stored row or carried no transfer status.
         */
        public @Nullable TransferProgress getTransferProgress() {
            return transferProgress;
        }

        /**
         * Pairs the current export step with its transfer status, both stored as given.
         */
        public static class TransferProgress {
            private final ExportStep step;
            private final TransferStatus transferStatus;

            public TransferProgress(final ExportStep exportStep, final TransferStatus transferStatus) {
                this.step = exportStep;
                this.transferStatus = transferStatus;
            }

            public ExportStep getStep() {
                return step;
            }

            public TransferStatus getTransferStatus() {
                return transferStatus;
            }
        }
    }

}
