package com.melsalor.fusion.library.rclone;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.library.ExportLogger;
import com.melsalor.fusion.library.FusionExportFile;
import com.melsalor.fusion.library.LibraryRepository;
import com.melsalor.fusion.library.LibraryStorage;
import com.melsalor.fusion.library.StorageInfo;
import com.melsalor.fusion.library.Task;
import com.melsalor.fusion.library.TransferTask;
import com.melsalor.fusion.library.rclone.dto.AsyncResponse;
import com.melsalor.fusion.library.rclone.dto.JobStatsResponse;
import com.melsalor.fusion.library.rclone.dto.JobStatusResponse;
import com.melsalor.fusion.library.transport.FileSource;
import com.melsalor.fusion.library.transport.StreamSource;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.UUID;

public class RcloneLibraryStorage implements LibraryStorage {

    private final RcloneApi rcloneApi;
    private final String remote;
    private final LibraryRepository libraryRepository;
    private static final ExportLogger logger = ExportLogger.create(RcloneLibraryStorage.class);

    public static final String STORAGE_PROVIDER_ID = "rclone.storage";
    /**
     * Top-level folder on the remote; each upload gets its own subfolder named by the id passed to
     * upload.
     */
    public static final String RCLONE_ROOT_FOLDER = Branding.FUSION_ID + "-library";

    static final class MessagesStrings {

        private MessagesStrings() {
            // not used
        }

        public static String unableToUploadFile(final String remote, final String error) {
            return MessageFormat.format(Messages.getString("library.rclone.upload.error"), remote, error);
        }
    }

    public RcloneLibraryStorage(final RcloneApi rcloneApi, final String remote, final LibraryRepository libraryRepository) {
        this.rcloneApi = rcloneApi;
        this.remote = remote;
        this.libraryRepository = libraryRepository;
    }

    @Override
    public String getId() {
        return STORAGE_PROVIDER_ID;
    }

    @Override
    public StorageInfo getStorageInfo() {
        // Only the used-space figure is measured, from the repository total for this provider id;
        // the other two values are fixed at Long.MAX_VALUE, so the remote is never queried.
        return new StorageInfo(STORAGE_PROVIDER_ID, Long.MAX_VALUE, getUsedSpacedFromDb(), Long.MAX_VALUE);
    }

    @Override
    public TransferTask<FusionExportFile> upload(final UUID id, final String name, final FileSource source, final boolean preferSourceFileName) {
        return context -> {
            final long size = source.getSize();
            final String uploadFileName;
            // Chooses the stored file name: with preferSourceFileName the source file's own name
            // is kept, otherwise name "clip" with VIDEO_MP4 becomes "clip.mp4".
            if (preferSourceFileName) {
                uploadFileName = source.getPath().getFileName().toString();
            } else {
            	uploadFileName = name + source.getMediaType().getExtension();
            }
            final Path rcloneTargetPath = Paths.get(RCLONE_ROOT_FOLDER, id.toString(),uploadFileName);
            context.beginTransfer(size, (monitor, cancelToken) -> {
                logger.info(context.getId(), "Uploading video to Rclone storage: " + remote);
                AsyncResponse response = rcloneApi.copyFileAsync(remote,source.getPath(),rcloneTargetPath);
                // Status is read once before the loop, so a job that has already finished skips
                // polling entirely.
                JobStatusResponse status = rcloneApi.jobStatus(response.jobid);
                boolean isFinished = status.finished;
                long monitoredBytes = 0;
                while(!isFinished) {
                	// The rclone job is stopped before throwIfCanceled is reached, so the remote
                	// copy is asked to halt as well as this loop.
                	if (cancelToken.isCanceled()) {
                		logger.info(context.getId(), "Library export to Rclone storage: " + remote + " has been canceled.");
                		rcloneApi.jobStop(response.jobid);
                		cancelToken.throwIfCanceled();
                	}
                	JobStatsResponse newStats =rcloneApi.jobStats(response.jobid);
                    if(newStats.transferring != null && ! newStats.transferring.isEmpty()) {
                    	// rclone reports a running total for the first transferring entry, but
                    	// monitor.transfer takes increments: readings of 300 then 800 send 300 and
                    	// then 500. A missing or empty list reports nothing for that pass.
                    	long totalBytesTransferredRclone = newStats.transferring.get(0).bytes;
                    	long bytesTransferred = totalBytesTransferredRclone - monitoredBytes;
                    	monitoredBytes = totalBytesTransferredRclone;
                    	monitor.transfer(bytesTransferred);
                    }
                    isFinished = rcloneApi.jobStatus(response.jobid).finished;
                    Thread.sleep(1000);
                }
                // Status is read once more after the loop, and its success flag decides the
                // outcome; a failure raises RcloneLibraryStorageException carrying rclone's error
                // text.
                JobStatusResponse finalStatus = rcloneApi.jobStatus(response.jobid);
                boolean isSuccessful = finalStatus.success;
                if (!isSuccessful) {
                	logger.error(context.getId(),"Library export to Rclone storage: " + remote + " failed. Error message: " + finalStatus.error);
                	throw new RcloneLibraryStorageException(MessagesStrings.unableToUploadFile(remote, finalStatus.error));
                }
                logger.info(context.getId(), "Library export to Rclone storage: " + remote + " is complete");
                return null;
            });

            // The record gets a fresh random UUID, not the id argument, and keeps the target path
            // as its URI, which getVendorUrl turns back into a path.
            return new FusionExportFile(
                    UUID.randomUUID(),
                    name,
                    source.getMediaType(),
                    size,
                    rcloneTargetPath.toString(),
                    null,
                    STORAGE_PROVIDER_ID
            );
        };
    }

    @Override
    public Task<StreamSource> download(final FusionExportFile export) {
        // Throws as soon as download is called, before any task exists.
        throw new UnsupportedOperationException("RcloneLibraryStorage: download not supported");
    }

    @Override
    public Task<String> getVendorUrl(final FusionExportFile file) {
        return context -> rcloneApi.publicLink(remote, Paths.get(file.getUri())).url;
    }

    @Override
    public Task<Void> delete(final UUID exportId) {
        return context -> {
            // Removes the whole exportId folder under the root, including every file an upload
            // placed there under that same id.
            rcloneApi.purge(remote, Paths.get(RCLONE_ROOT_FOLDER, exportId.toString()));
            return null;
        };
    }

    private long getUsedSpacedFromDb() {
        return libraryRepository.getUsedSpace(STORAGE_PROVIDER_ID);
    };

    public static class RcloneLibraryStorageException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        public RcloneLibraryStorageException(final String message) {
            super(message);
        }
    }
}
