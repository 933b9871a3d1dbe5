package com.melsalor.fusion.camera.previews;

import com.melsalor.fusion.db.tables.pojos.CameraPreviewJooq;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Wraps repository calls for preview records. Most methods log database errors and return an empty
 * or false result. The bulk-create, updating-record and update-complete paths rethrow instead.
 */
@Component
public class CameraPreviewService {
    private static final Logger logger = LoggerFactory.getLogger(CameraPreviewService.class);

    private CameraPreviewRepository cameraPreviewRepository;
    private long refreshPeriodMillis;

    //Delay, 60s, before a preview counts as deletable.
    private long DELETE_DELAY_TIME = 60_000L;

    CameraPreviewService(CameraPreviewRepository cameraPreviewRepository, PropertiesProvider propertiesProvider) {
        this.cameraPreviewRepository = cameraPreviewRepository;
        // The refresh period is copied once here, so this bean never sees a later property change.
        this.refreshPeriodMillis = propertiesProvider.getPreviewRefreshPeriod().toMillis();
    }

    /**
     * Retrieves the ids of all stale camera previews.
     * 
     * @param orchidId of the system looking for stale previews.
     */
    public List<UUID> getStaleIds(UUID orchidId, boolean includeProxyOnlyCameras) {
        try {
            // On a database failure callers get an empty list, which looks the same as having no
            // stale previews.
            return cameraPreviewRepository.getStaledCameraPreviewIdList(orchidId, getCompareTime(), includeProxyOnlyCameras);
            
        } catch (DataAccessException ex) {
            logger.error("DataAccessException occured while trying to get stale camera preview ids.", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Deletes the camera preview with the given previewId.
     * 
     * @param previewId
     */
    public void deleteCameraPreview(UUID previewId) {
        try {
            cameraPreviewRepository.deletePreview(previewId);

        } catch (DataAccessException ex) {
            logger.error("DataAccessException occurred while trying to delete the most recent camera previewId: " + previewId, ex);
        }
    }

    public List<UUID> getDeletableCameraPreviewIdList() {
        try {
            return cameraPreviewRepository.getDeletableCameraPreviewIdList(getDeleteTime());

        } catch (DataAccessException ex) {
            logger.error("DataAccessException occured while trying to get Deletable Camera previews", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Creates a placeholder camera preview in the database.
     * 
     * @param cameraId
     * @return previewId if successful, Optional.empty otherwise
     */
    public Optional<UUID> createPlaceHolderCameraPreview(UUID cameraId) {
        try {
            final var dummyEntry = new CameraPreviewJooq();
            dummyEntry.setId(UUID.randomUUID());
            // A created-on of 0 is older than any cutoff getCompareTime returns, as long as the
            // refresh period is shorter than the current epoch time. The placeholder therefore
            // reads as stale at once.
            dummyEntry.setCreatedon(0L);
            dummyEntry.setCameraid(cameraId);
            cameraPreviewRepository.createPreview(dummyEntry);
            return Optional.of(dummyEntry.getId());
        } catch (DataAccessException ex) {
            logger.error("Error creating dummy entry for " + cameraId + 
                            " we will not get previews for this camera until it is re-added.", ex);
        }
        return Optional.empty();
    }

    /**
     * Create placeholder records in preparation for large and small image records. If any fail, throw exception.
     * 
     * @param cameraIds
     * @throws Exception
     */
    public void createPlaceHoldersForCameraPreviews(List<UUID> cameraIds) throws Exception {
        // Every entry is built before one bulk call is made. An empty id list still reaches the
        // repository.
        final List<CameraPreviewJooq> previewPlaceHolderList = new ArrayList<>();

        for (UUID cameraId : cameraIds) {
            final var dummyEntry = new CameraPreviewJooq();
            dummyEntry.setId(UUID.randomUUID());
            dummyEntry.setCreatedon(0L);
            dummyEntry.setCameraid(cameraId);
            previewPlaceHolderList.add(dummyEntry);
        }
        try {
            cameraPreviewRepository.bulkCreatePreview(previewPlaceHolderList);
        } catch (DataAccessException ex) {
            logger.error("Exception occured trying to bulk create preview records");
            // Rethrown so the caller sees that the placeholders were not written.
            throw ex;
        }
    }

    /**
     * Create record for camera preview that can be used to track updates in process.
     *
     * @param previewId
     * @param smallImageString
     * @param largeImageString
     */
    public void createUpdatingRecord(
                                        UUID previewId,
                                        String smallImageString, 
                                        String largeImageString) throws DataAccessException {
        final var updatingRecord = new CameraPreviewJooq();
        // No camera id is set, so this row passes the null-camera filter in
        // constructDeleteWorkItem.
        updatingRecord.setId(previewId);
        updatingRecord.setCreatedon(Instant.now().toEpochMilli());
        updatingRecord.setSmallimagepath(smallImageString);
        updatingRecord.setLargeimagepath(largeImageString);

        try {
            cameraPreviewRepository.createPreview(updatingRecord);
        } catch (DataAccessException ex) {
            logger.error("Exception occured while trying to create record for tracking update operation");
            throw ex;
        }
    }

    /**
     * Returns true if there is a stale preview in the database using the refresh period and the injected {@link PropertiesProvider} instance.
     * 
     * @param orchidId
     */
    public boolean containsStalePreviews(UUID orchidId, boolean includeProxyOnlyCameras) {
        try {
            // On error this falls through to false below, the same answer as having no stale
            // previews.
            final boolean containsStale = cameraPreviewRepository.containsStalePreview(orchidId, getCompareTime(), includeProxyOnlyCameras);
            logger.debug("Contains stale previews for " + orchidId + ": " + containsStale);
            return containsStale;

        } catch (DataAccessException ex) {
            logger.error("DataAcccessException occured while trying to check if there were stale previews for orchid: " + orchidId, ex);
        }
        return false;
    }

    /**
     * Sets the date in created on field of the preview records so they may be removed elsewhere.
     * 
     * @param orchidId
     */
    public void expireCameraPreviews(UUID orchidId) {
        logger.debug("Attempt to expire previews for: " + orchidId);
        try {
            // Passes now minus 60s, the same cutoff that getDeletableCameraPreviewIdList uses.
            cameraPreviewRepository.markPreviewsAsStale(orchidId, getDeleteTime());
        } catch (DataAccessException ex) {
            logger.error("DataAccessException occured while trying to mark the previews as stale for orchid: " + orchidId, ex);
        }
    }

    /**
     * Returns a list of cameraIds which donot have a preview record associated with them. This list may be used to
     * generate previews for any cameraIds that do not have previews.
     * 
     * @return
     */
    public List<UUID> getCameraIdsWithNoPreview() {
        logger.debug("Fetch all non-represented camera Ids");
        try {
            return cameraPreviewRepository.getCameraIdsWithNoPreview();
        } catch (DataAccessException ex) {
            logger.error("Encountered error while attempting repair of camera preview table. There may be missing previews.");
            return Collections.emptyList();
        }
    }

    /**
     * Constructs a work item record for updating a camera preview.
     * @param previewId
     * @param orchidId
     * @return
     */
    public Optional<PreviewUpdateWorkItem> constructUpdateWorkItem(UUID previewId, UUID orchidId) {
        logger.debug("Create update work item");

        try {
            final var currentTime = Instant.now().toEpochMilli();
            // Rows with a camera id become update items. Rows without one are left to
            // constructDeleteWorkItem.
            return cameraPreviewRepository.getPreviewById(previewId)
                .filter(camPreview -> camPreview.getCameraid() != null) //definition of update work item..use to differentiate it from delete
                .map(camPreview -> new PreviewUpdateWorkItem(
                                        camPreview.getId(),
                                        orchidId,
                                        camPreview.getCameraid(),
                                        camPreview.getCameraid().toString() + "_" + currentTime + "_" + "Small.jpg",
                                        camPreview.getCameraid().toString() + "_" + currentTime + "_" + "Large.jpg"));
        } catch (DataAccessException ex) {
            logger.error("Exception occured while creating update work item for preview: " + previewId + " for orchid: " + orchidId, ex);
            return Optional.empty();
        }
    }

    /**
     * Constructs a work item for deleting a camera preview.
     * @param previewId
     * @return
     */
    public Optional<PreviewDeleteWorkItem> constructDeleteWorkItem(UUID previewId) {
        logger.debug("Create delete work item");
        try {
            // Only rows with a null camera id qualify. A missing image path becomes an empty
            // Optional.
            return cameraPreviewRepository.getPreviewById(previewId)
                .filter(previewRecord -> previewRecord.getCameraid() == null)
                .map(cameraPreview -> new PreviewDeleteWorkItem(previewId, 
                                                                Optional.ofNullable(cameraPreview.getSmallimagepath()), 
                                                                Optional.ofNullable(cameraPreview.getLargeimagepath())));

        } catch (DataAccessException ex) {
            logger.error("Exception occured while creating delete work item for preview: " + previewId, ex);
            return Optional.empty();
        }
    }

    /**
     * Complete a work item for a file bearing preview by completing changes to database related to update.
     * @param result
     * @param newPreviewId
     */
    public void completeUpdateWorkItem(PreviewWorkItemResult result, UUID newPreviewId) {
        logger.debug("Complete for update");
        final var newEntry = new CameraPreviewJooq();
        newEntry.setId(newPreviewId);
        newEntry.setCameraid(result.cameraId());
        newEntry.setCreatedon(Instant.now().toEpochMilli());

        try {
            // Rethrown so the caller does not treat the update as complete.
            cameraPreviewRepository.updateWithNewPreviews(newEntry, Instant.now().toEpochMilli());
        } catch (DataAccessException ex) {
            logger.error("!! Unable to create new record: failed to mark for delete or failed update db record !!", ex);
            throw ex;
        }
    }

    /**
     * Complete a work item for a file bearing preview by completing changes to database related to delete.
     * @param result
     */
    public void completeDeleteWorkItem(PreviewWorkItemResult result) {
        logger.debug("Complete for delete");
        try {
            cameraPreviewRepository.deletePreview(result.previewId());
        } catch (DataAccessException ex) {
            logger.error("!! Failed to delete camera preview record. The media was successfully deleted. !!", ex);
        }
    }


    public record PreviewServiceData(Long createdOn, Path previewPath) {}

    /**
     * Internal function to map the {@link CameraPreviewRepository.PreviewImageRepositoryData} record returned by the repository to a {@link PreviewServiceData} record.
     * @param previewRepoData
     * @param storageDirectory
     * @return
     */
    private PreviewServiceData mapPreviewRepositoryData(final CameraPreviewRepository.PreviewImageRepositoryData previewRepoData,
                                                        final String storageDirectory) {
        try {
            // Any exception here, such as an InvalidPathException, makes this method return null.
            final var previewPath = Paths.get(storageDirectory, previewRepoData.relativePathString());
            return new PreviewServiceData(previewRepoData.createdOn(), previewPath);
        } catch (Exception exc) {
            logger.debug("Exception occured while trying to resolve preview path: " + exc.getMessage(), exc);
        }
        // A null result makes the Optional.map in getPreviewData yield empty.
        return null;
    }

    /**
     * Returns the complete path and the creation date stored in a Record by resolving the relative path string against the root file storage.
     * @param cameraId
     * @return
     */
    public Optional<PreviewServiceData> getPreviewData(final UUID cameraId, final PreviewSize previewSize, final String storageDirectory) {
        try {
            // Null relative paths are dropped before any Path is built from them.
            return cameraPreviewRepository.getPreviewData(cameraId, previewSize)
                    .filter(previewRepoData -> previewRepoData.relativePathString() != null)
                    .map(previewRepoData -> mapPreviewRepositoryData(previewRepoData, storageDirectory));

        } catch (DataAccessException ex) {
            logger.error("DataAccessException occured while trying to retrieve the preview path for camera: " + cameraId, ex);
        }
        return Optional.empty();
    }

    /**
     * Returns the number of camera preview records in the database.
     * @return number of camera preview records
     */
    public int getPreviewCount() {
        // Unlike the other reads, database errors here propagate to the caller.
        return cameraPreviewRepository.getPreviewCount();
    }

    /**
     * Retrieve the large and small camera image paths from the database. Paths are returned as List<String>, index 0 is smallpath,
     * index 1 is large image path.
     */
    public Optional<List<Path>> getImagePaths(UUID cameraId, final String storageDirectory) {
        final List<String> rawPaths = cameraPreviewRepository.getCameraPathsAsList(cameraId);

        // Index 0 is the small path and index 1 the large. If either is null the result is empty.
        if (rawPaths.get(0) == null || rawPaths.get(1) == null) {
            logger.debug("LargeImagePath or SmallImagePath are null in the database for camera: ({}) ", cameraId);
            return Optional.empty();
        }

        try {
            return convertStringListToPathList(rawPaths, storageDirectory);

        } catch (DataAccessException | InvalidPathException ex) {
            logger.error("Exception occurred while trying to get image paths from database for cameraId: ({}) ", cameraId);
        }
        return Optional.empty();
    }

    /**
     * Convert a list of strings from image paths, as retrieved from a database, into their Path object equivalents. PreviewServices root storage
     * is added to the front of the path.
     * @param rawPaths list of unresolved image path strings
     * @return modified list of rawPaths
     * @throws InvalidPathException
     */
    private Optional<List<Path>> convertStringListToPathList(
        List<String> rawPaths,
        final String storageDirectory) throws InvalidPathException {
        // Order is kept, so index 0 stays small and 1 stays large. For example, /data with
        // a_Small.jpg gives /data/a_Small.jpg.
        final List<Path> pathList = rawPaths.stream()
                                    .map(path -> Paths.get(storageDirectory, path))
                                    .toList();
        // Empty input gives Optional.empty rather than an empty list.
        return pathList.isEmpty() ? Optional.empty() : Optional.of(pathList);
    }

    private long getCompareTime() {
        final long currentTime = Instant.now().toEpochMilli();
        // For example, now at 1,000,000 ms with a 300,000 ms refresh period gives a 700,000
        // cutoff.
        return currentTime - refreshPeriodMillis;
    }

    private long getDeleteTime() {
        // For example, now at 1,000,000 ms minus the 60,000 ms delay gives 940,000.
        return Instant.now().toEpochMilli() - DELETE_DELAY_TIME;
    }
}
