package com.melsalor.fusion.utility;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.camera.previews.CameraPreviewService;
import com.melsalor.fusion.camera.previews.PreviewDeleteWorkItem;
import com.melsalor.fusion.camera.previews.PreviewSize;
import com.melsalor.fusion.camera.previews.PreviewUpdateWorkItem;
import com.melsalor.fusion.camera.previews.PreviewWorkItemResult;
import com.melsalor.fusion.library.FusionFilesystem;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.fusion.utility.exceptions.PreviewImagesFailedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.jooq.exception.DataAccessException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * PreviewCache is a cache for preview images. The cache size is dictated by 2
 * rules: maximum number of records and storage capacity. Each task is preformed
 * by {@link PreviewWorkItemProcessor}.
 * The general logic is to construct a work item, perform the actions defined in
 * the work item, and then use the work item result to complete services perform.
 */
@Component
@Scope("singleton")
public class PreviewCache {

  private static final Logger               logger                = LoggerFactory.getLogger(PreviewCache.class);
  /**
   * The 500x500 and 330x330 sizes are requested from Orchid for the large and small files, and
   * getPreviewSize matches against them.
   */
  public static final int                   LARGE_WIDTH           = 500;
  public static final int                   LARGE_HEIGHT          = 500;
  public static final int                   SMALL_WIDTH           = 330;
  public static final int                   SMALL_HEIGHT          = 330;
  /**
   * 60 * 1000 = 60000 ms, one delete pass per minute.
   */
  private static final int                  CACHE_CLEAR_TIMER_MS  = 60 * 1000;
  /**
   * Ids of previews and of not-yet-complete replacement records that some thread is working on.
   * add() returning false means another thread holds the id. Every successful add must be undone
   * by a remove, or both the update and the delete pass will skip that id for good.
   */
  private final Set<UUID>                   workingSet            = Collections.synchronizedSet(new HashSet<UUID>());
  private final CameraPreviewService        cameraPreviewService;
  private final PreviewWorkItemProcessor    previewWorkItemProcessor;
  private final FusionFilesystem            fusionFilesystem;
  private final String                      storageDirectory;
  private final ICameraRepository           cameraRepository;
  private final int                         recordMultiplier;
  public static         final String TIMER_NAME = "Preview Cache Timer";
  
  public record PreviewResponseData(Long createdOn, File previewFile) {}
  public record LegacyPreviewResponseData(Long createdOn, byte[] previewBytes) {}

  PreviewCache(final FusionFilesystem fusionFilesystem, final CameraPreviewService cameraPreviewService,
               final PreviewWorkItemProcessor previewWorkItemProcessor, final PropertiesProvider propertiesProvider,
               final @Qualifier("previewCacheTimer") Timer previewCacheTimer, final ICameraRepository cameraRepository) {
    this.cameraPreviewService = cameraPreviewService;
    this.previewWorkItemProcessor = previewWorkItemProcessor;
    this.fusionFilesystem = fusionFilesystem;
    this.cameraRepository = cameraRepository;
    this.storageDirectory = propertiesProvider.getPreviewStorageDirectory().toString();
    this.recordMultiplier = propertiesProvider.getMaxPreviewRecordMultiplier();
    // Delay 0 runs a delete pass as soon as the cache is built, then once per period. Exceptions
    // are caught because an exception escaping a TimerTask ends the Timer thread and cancels every
    // task on it.
    previewCacheTimer.schedule(new TimerTask() {
      @Override
      public void run() {
        logger.debug("Removing unused previews");
        try {
          deleteCameraPreviews();
        } catch (Exception ex) {
          logger.error("Exception occured while attempting to delete camera previews.", ex);
        }
      }
    }, 0, CACHE_CLEAR_TIMER_MS);

  }

  /**
   * Preforms the following method
   * verifyStorageSpace - verifies there is storage space to save images
   * verifyRecordLimit() - makes sure there is not an excessive amount of preview records
   * While there are records to update
   * -- isPreviewCompatible - verifies that the camera associated with the preview has a recording mode compatible with the version of Orchid
   * -- constructUpdateWorkItem - construct a work item for stale previews
   * -- getImagePaths - fetch current file paths
   * -- getPreviewImagesForWorkItem - get new images from orchid
   * -- completeUpdateWorkItem - update preview record in DB
   * -- deleteFilesFromPreviewImageSuccess - delete old files from storage directory
   */
  public void updateCameraPreviews(final UUID orchidId, final Version versionNum) {
    logger.debug("Begin preview update for orchid: " + orchidId);
    // Either guard failing skips the whole run; no preview is updated.
    if(!verifyStorageSpace()) {
      return;
    }
    if(!verifyRecordLimit()) {
      return;
    }
    // Computed once per run and used both to select stale ids and for the per-preview check.
    boolean isProxyCompatible = isOrchidProxyPreviewCompatible(versionNum);//check once before attempting all updates.
    for (UUID previewId: cameraPreviewService.getStaleIds(orchidId, isProxyCompatible)) {
      // When add() fails the id belongs to another thread, so it is not removed here.
      if(!workingSet.add(previewId)) {
        //another thread is doing updates with this preview id.
        logger.debug("Skipping this preview. Another thread is already working on preview with id: " + previewId);
        continue;
      }
      if(!isPreviewCompatible(previewId, versionNum)){
        logger.debug(
            "Skipping thumbnail update for following preview since it has no primary stream or is a proxy_only stream on an orchid pre 23.9.0: "
                + previewId);
        // Must be released by hand, because this path never reaches the try/finally below.
        workingSet.remove(previewId);
        continue;
      }
      logger.debug("Beginning work on preview with id: " + previewId);
      PreviewWorkItemResult updateResult = null;
      Optional<List<Path>> oldImagePathList = Optional.empty();
      UUID newRecordId = UUID.randomUUID();
      //we need a placeholder to guarantee no other thread tries to create a PreviewRecord for the images we are creating.
      workingSet.add(newRecordId);
      try {
        // orElseThrow() with no argument throws NoSuchElementException. Nothing has been created
        // at that point, which is why that catch does no cleanup.
        final PreviewUpdateWorkItem workItem = cameraPreviewService.constructUpdateWorkItem(previewId, orchidId).orElseThrow();//this fetches config
        logger.debug("Successfully created update work item for preview: " + previewId);
        oldImagePathList = cameraPreviewService.getImagePaths(workItem.cameraId() , storageDirectory);
        // The updating record is created before any image is fetched. That way a
        // PreviewImagesFailedException always has a record to remove along with whatever files
        // were written.
        cameraPreviewService.createUpdatingRecord(newRecordId, workItem.smallRelativePathString(), workItem.largeRelativePathString());
        updateResult = previewWorkItemProcessor.getPreviewImagesForWorkItem(workItem);
        // Order matters: old files and the old record are removed only after the new record is
        // completed. If completion throws, the old preview stays intact and only the new record
        // and files are cleaned up.
        completeUpdateWorkItem(updateResult, newRecordId, workItem);
        //record is properly in DB, we can delete old files
        if (oldImagePathList.isPresent() && !oldImagePathList.get().isEmpty()) {
          deleteFilesFromPreviewImageSuccess(oldImagePathList.get());
        }
        //the new record replaces the old one
        cameraPreviewService.deleteCameraPreview(previewId);
      } catch (NoSuchElementException ex) {
        logger.debug(
            "Encountered NoSuchElementException when attempting to create a preview workItem. passing this item for now. No cleanup needed.", ex);
      } catch (PreviewImagesFailedException ex) {
        //we have an incomplete update record for this preview, we should remove the record, and the new suite of images we just created
        logger.debug(
            "Encountered PreviewImagesFailedException while performing update for previewId ({}). Cleaning up files and records.", previewId, ex);
        // The result carries the new relative paths. Cleanup is keyed by newRecordId rather than
        // previewId, so the old preview survives a failed update.
        updateResult = ex.getResult();
        cleanUpWorkItem(updateResult, newRecordId);
      } catch (Exception ex) {
        logger.debug(
            "Encountered unexpected exception while performing update for previewId ({}), passing this item for now. No cleanup needed.", previewId, ex);
      } finally {
        // Runs on every path through the try, so both ids are always released before the next
        // preview.
        workingSet.remove(previewId);
        workingSet.remove(newRecordId);
        logger.debug("Concluding this work on preview with id: " + previewId);
      }
    }
    logger.debug("Conclude preview update for orchid: " + orchidId);
  }

  /**
   * Complete the transaction modifying database records. If any of the tasks fail we should throw to correct files and records.
   * @param updateResult result of fetching the new preview images
   * @param newRecordId id of the updating preview record
   * @param workItem the update work item the images were fetched for
   * @throws PreviewImagesFailedException throw if we encounter a failure that will leave the DB in an invalid state.
   */
  private void completeUpdateWorkItem(final PreviewWorkItemResult updateResult, final UUID newRecordId, final PreviewUpdateWorkItem workItem) throws PreviewImagesFailedException {
    try {
      cameraPreviewService.completeUpdateWorkItem(updateResult, newRecordId);
    } catch (DataAccessException | OrchidException ex) {
      // Carries the work item's new paths so the caller's cleanup deletes the freshly written
      // images and the updating record.
      throw new PreviewImagesFailedException(
          "Exception occurred while completing update item. Throwing PreviewImagesFailedException.", ex,
          buildPreviewWorkItemResult(workItem));
    }
  }


  /**
   * Gets all deletable Camera Previews and iterates over them, creating a delete work
   * item to delete them.
   */
  public void deleteCameraPreviews() {
    logger.debug("Preview Cache: Delete Camera Previews start");
    for (UUID previewId : cameraPreviewService.getDeletableCameraPreviewIdList()) {
      logger.debug("Try to do work for " + previewId);
      // Same claiming rule as the update pass, so a preview is never deleted while it is being
      // updated.
      if(!workingSet.add(previewId)) {
        //another thread is doing updates with this preview id.
        logger.debug("Skipping this preview another thread is already working on preview with id: " + previewId);
        continue;
      }
      logger.debug("Can do work for preview. Attempt to create work item");
      try {
        final PreviewDeleteWorkItem deleteWorkItem = cameraPreviewService.constructDeleteWorkItem(previewId).orElseThrow();
        logger.debug("Succesfully created work item, attempt to delete files");
        final PreviewWorkItemResult deleteResult = previewWorkItemProcessor.deleteFiles(deleteWorkItem);
        // The record is completed only after every file is deleted. An IOException from
        // deleteFiles skips this, so the record stays for a later pass.
        cameraPreviewService.completeDeleteWorkItem(deleteResult);
      } catch (NoSuchElementException | IOException ex) {
        logger.debug("Failed to Delete media, will attempt delete again later, leaving record intact.", ex);
      } catch (NullPointerException ex) {
        // The record is left in place; this exception is logged without its stack trace.
        logger.debug("Failed to construct delete work item.");
      } finally {
        workingSet.remove(previewId);
      }
    }
  }
  
  public boolean containsStalePreviews(final UUID orchidId, final Version orchidVersion) {
    boolean isProxyCompatible = isOrchidProxyPreviewCompatible(orchidVersion);
    return cameraPreviewService.containsStalePreviews(orchidId, isProxyCompatible);
  }

  private Optional<PreviewResponseData> mapServiceDataToResponseData(
    final CameraPreviewService.PreviewServiceData previewServiceData) {
    return previewWorkItemProcessor.getFileFromStorage(previewServiceData.previewPath())
      .map(file -> new PreviewResponseData(previewServiceData.createdOn(), file));
  }

  /**
   * Gets the saved image data (created on and the file) from the preview path of the preview service data.
   * @param previewSize - the preview size large or small.
   * @param cameraId camera id preview belongs to
   * @return (createdOn, file) for external preview service
   */
  public Optional<PreviewResponseData> getPreviewResponse(final PreviewSize previewSize, final UUID cameraId) {
    return cameraPreviewService.getPreviewData(cameraId, previewSize, storageDirectory)
      .flatMap(this::mapServiceDataToResponseData);
  }

  /**
   * Gets the preview size for the respective width and height. If crop is passed the optional is empty
   * @param width passed width of the requested preview
   * @param height passed height of the requested preview
   * @param crop flag to crop the image; when set no ready-made preview size is returned
   * @return the Preview Size or empty if the dimensions match no ready-made previews
   */
  public Optional<PreviewSize> getPreviewSize(final int width, final int height, final boolean crop) {
    // A crop request never maps to a stored preview.
    if (crop) {
      return Optional.empty();
    }
    // SMALL needs an exact match: 330x330 gives SMALL, but 331x330 gives empty.
    if (width == SMALL_WIDTH && height == SMALL_HEIGHT) {
      return Optional.of(PreviewSize.SMALL);
    }
    // LARGE when both sides are at least 500. For example, 800x600 gives LARGE, while 400x400 and
    // 330x500 give empty.
    if (width >= LARGE_WIDTH && height >= LARGE_HEIGHT) {
      return Optional.of(PreviewSize.LARGE);
    }
    return Optional.empty();
  }

  private Optional<LegacyPreviewResponseData> mapServiceDataToLegacyPreviewResponse(
    final CameraPreviewService.PreviewServiceData previewServiceData, final boolean crop,
    final int width, final int height) {
    return previewWorkItemProcessor.resizeImageLegacy(previewServiceData.previewPath(), width, height, crop)
      .map(bytes -> new LegacyPreviewResponseData(previewServiceData.createdOn(), bytes));
  }

  /**
   * Returns the preview image data (as byte[]) and image creation time, resized from the LARGE preview.
   * Optional empty if a preview could not be fetched or resized.
   * @param cameraId the camera id associated with the preview
   * @param width expected width of the image
   * @param height expected height of the image
   * @param crop boolean flag to crop the image or maintain the aspect ratio.
   * @return (createdOn, previewData)
   */
  public Optional<LegacyPreviewResponseData> getPreviewLegacy(final UUID cameraId, final int width, final int height, final boolean crop) {
    logger.debug("Get legacy preview as byte array");
    // Always resizes from the LARGE file, whatever size is requested.
    return cameraPreviewService.getPreviewData(cameraId, PreviewSize.LARGE,
      storageDirectory).flatMap(serviceData -> mapServiceDataToLegacyPreviewResponse(serviceData, crop, width, height));
  }

  public void markStale(final UUID orchidId) {
    cameraPreviewService.expireCameraPreviews(orchidId);
  }

  public void addPlaceholderCameraPreview(final UUID cameraId) {
    cameraPreviewService.createPlaceHolderCameraPreview(cameraId);
  }

  /**
   * To be used when an incomplete update has occured. Attempts to delete all
   * the files/database records associated with a camera preview.
   * 
   * @param result result holding the paths of the files to delete
   * @param previewId id of the preview record to delete
   */
  private void cleanUpWorkItem(final PreviewWorkItemResult result, final UUID previewId) {
    try {
      // previewId here is the updating record's id. If file deletion throws, the record delete
      // below is skipped and the record keeps its paths.
      final PreviewDeleteWorkItem cleanUpWorkItem = new PreviewDeleteWorkItem(previewId, result.smallPath(),
          result.largePath());
      previewWorkItemProcessor.deleteFiles(cleanUpWorkItem);
      cameraPreviewService.deleteCameraPreview(previewId);
    } catch (IOException exc) {
      logger.error("Failed to clean up media", exc);
    }
  }

  /**
   * If a set of camera preview files succeed (complete DB change of tracking an updated image), we should delete the old ones.
   * @param paths a list of paths to delete files from
   */
  private void deleteFilesFromPreviewImageSuccess(List<Path> paths) {
    try {
      previewWorkItemProcessor.deleteFiles(paths);
    } catch (IOException ex) {
      logger.error("Finished updating camera preview image, but failed to delete old media files due to IOException.", ex);
    }
  }

  private PreviewWorkItemResult buildPreviewWorkItemResult(final PreviewUpdateWorkItem workItem) {
    // Both paths are wrapped with Optional.of, so the work item must supply non-null paths.
    return new PreviewWorkItemResult(workItem.cameraPreviewId(), workItem.cameraId(), Optional.of(workItem.smallRelativePathString()),
      Optional.of(workItem.largeRelativePathString()));
  }

  // make sure the storage directory has at least 2 MB of usable space for new previews.
  private boolean verifyStorageSpace() {
    final Path storageDirectoryPath = Paths.get(storageDirectory);
    // 2 * 1024 * 1024 = 2,097,152 bytes.
    if (!fusionFilesystem.fileSystemHasSpace(2 * 1024 * 1024, storageDirectoryPath)) {
      logger.error("No usable space in storage directory: " + storageDirectory);
      return false;
    }

    logger.debug("Storage Dir Free/Usable Space: " + fusionFilesystem.getUsableSpace(storageDirectoryPath));
    logger.debug("Storage Directory Used Space: "
        + (fusionFilesystem.getTotalSpace(storageDirectoryPath) - fusionFilesystem.getUsableSpace(storageDirectoryPath)));

    return true;
  }

  /**
   * There is a reasonable expectation that there will only be 1 preview record for each camera.
   * If this is true, then the preview record count should never be expected to exceed the camera count
   * times the configured multiplier.
   */
  private boolean verifyRecordLimit() {
    final int cameraCount = cameraRepository.getCameraCount();
    final int previewCount = cameraPreviewService.getPreviewCount();
    logger.debug("Preview Count: " + previewCount + ", Camera Count: " + cameraCount + ", Multiplier: " + recordMultiplier);
    // With a multiplier of 2 and 100 cameras, up to 200 records pass and 201 stops the run. With
    // zero cameras, any record stops it.
    if (previewCount > (recordMultiplier * cameraCount)) {
      logger.warn(
          "Preview record count (" + previewCount + ") has exceeded " + recordMultiplier + "x the number of camera records (" + cameraCount + ")");
      return false;
    }

    return true;
  }
  
  /**
   * Check that the camera of a preview has a valid recording mode. 
   * If recording mode is proxy only, check the orchid version. Proxy only previews are not supported for versions earlier than 23.9.0. 
   * @param previewId preview id
   * @param orchidVersionNum orchid version.
   * @return true for comptatible cameras.
   */
  private boolean isPreviewCompatible(final UUID previewId, final Version orchidVersionNum) {
    Optional<CameraBasicInfo> cameraBasicInfo = cameraRepository.getBasicInfoByPreviewId(previewId);
    if (cameraBasicInfo.isPresent()) {
      String recordingMode = cameraBasicInfo.get().getRecordingMode();
      logger.debug("Recording mode: " + recordingMode);
      // isEmpty covers both null and "", so a camera with no recording mode is never updated.
      if (StringUtils.isEmpty(recordingMode)) {
        return false;
      }
      // Case-sensitive exact match; only this mode depends on the Orchid version.
      if (recordingMode.equals("PROXY_ONLY_MODE")) {
        if(!isOrchidProxyPreviewCompatible(orchidVersionNum)) {
          return false;
        };
      }
      return true;
    }
    // No camera found for the preview counts as incompatible.
    return false;
  }
  
  /**
   * Check whether the orchid version supports proxy previews.
   * @param orchidVersionNum orchid version
   * @return true if proxy previews are supported
   */
  private boolean isOrchidProxyPreviewCompatible(Version orchidVersionNum) {
    return OrchidVersionRegistry.PROXY_PREVIEW.isSupportedBy(orchidVersionNum);
  }
}
