package com.melsalor.fusion.utility;

import com.melsalor.fusion.camera.CameraBasicInfo;
import com.melsalor.fusion.camera.ICameraRepository;
import com.melsalor.fusion.camera.previews.PreviewDeleteWorkItem;
import com.melsalor.fusion.camera.previews.PreviewUpdateWorkItem;
import com.melsalor.fusion.camera.previews.PreviewWorkItemResult;
import com.melsalor.fusion.library.FusionFilesystem;
import com.melsalor.fusion.orchid.OrchidApi;
import com.melsalor.fusion.orchid.OrchidBasicInfo;
import com.melsalor.fusion.orchid.OrchidRepository;
import com.melsalor.fusion.utility.exceptions.OrchidException;
import com.melsalor.fusion.utility.exceptions.PreviewImagesFailedException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Performs the file and Orchid API work for preview work items: fetching thumbnails from orchid, storing
 * and reading the images on the filesystem and deleting them. This is used by the preview cache.
 */
@Component
public class PreviewWorkItemProcessor {

  private static final Logger       logger = LoggerFactory.getLogger(PreviewWorkItemProcessor.class);
  private String                    storageDirectory;
  private OrchidApi                 orchidApi;
  private OrchidRepository          orchidRepository;
  private ICameraRepository         cameraRepository;
  private FusionFilesystem          fusionFilesystem;
  private ImageProcessorHelper      imageProcessorHelper;
  
  PreviewWorkItemProcessor(final FusionFilesystem fusionFilesystem, final OrchidRepository orchidRepository, final ICameraRepository cameraRepository,
                           final PropertiesProvider propertiesProvider, final OrchidApi orchidApi, final ImageProcessorHelper imageProcessorHelper) {
    this.fusionFilesystem = fusionFilesystem;
    this.orchidRepository = orchidRepository;
    this.cameraRepository = cameraRepository;
    this.storageDirectory = propertiesProvider.getPreviewStorageDirectory().toString();
    this.orchidApi = orchidApi;
    this.imageProcessorHelper = imageProcessorHelper;
  }
  
  /**
   * Fetch the small and large images and save them to the work item's paths in the storage directory.
   * @param updateWorkItem the update work item to fetch images for
   * @throws PreviewImagesFailedException if fetching or saving an image fails
   */
  public PreviewWorkItemResult getPreviewImagesForWorkItem(final PreviewUpdateWorkItem updateWorkItem) 
      throws PreviewImagesFailedException{
    logger.debug("Attempt to generate new preview images for work item: " + updateWorkItem.cameraPreviewId());
    // Relative paths from the work item are resolved against the same configured preview directory
    // that PreviewCache uses.
    final Path smallPreviewPath = Paths.get(storageDirectory, updateWorkItem.smallRelativePathString());
    final Path largePreviewPath = Paths.get(storageDirectory, updateWorkItem.largeRelativePathString());
    logger.debug("Created Path for preview images");
    try {
      // The small image is written first. If the large one then fails, the small file already
      // exists; the thrown result names both paths so cleanup can remove it.
      try(final InputStream smallImgStream = getThumbnailStreamForWorkItem(updateWorkItem, PreviewCache.SMALL_WIDTH, PreviewCache.SMALL_HEIGHT)) {
        logger.debug("retrieved input stream for small preview from OrchidApi");
        savePreviewImage(smallImgStream, smallPreviewPath);
      }
      try(final InputStream largeImgStream = getThumbnailStreamForWorkItem(updateWorkItem, PreviewCache.LARGE_WIDTH, PreviewCache.LARGE_HEIGHT)){
        logger.debug("retrieved input stream for large preview from OrchidApi");
        savePreviewImage(largeImgStream, largePreviewPath);
      }
    }catch (IOException | OrchidException ex) {
      logger.debug("Exception occurred while communicating with the OrchidApi to fetch preview for camera: {}", updateWorkItem.cameraId());
      // The result always holds both paths, whichever stage failed.
      throw new PreviewImagesFailedException("Exception occurred while getting preview images or completing the scheduled job", ex, new PreviewWorkItemResult(updateWorkItem.cameraPreviewId(), updateWorkItem.cameraId(), Optional.of(updateWorkItem.smallRelativePathString()), Optional.of(updateWorkItem.largeRelativePathString())));
    }
    logger.debug("Successfully retrieved preview images");
    return new PreviewWorkItemResult(updateWorkItem.cameraPreviewId(), updateWorkItem.cameraId(), Optional.of(updateWorkItem.smallRelativePathString()), Optional.of(updateWorkItem.largeRelativePathString()));
  }
  
  /**
   * Given a path and an input stream, write the stream to the file. Used to store thumbnails.
   * It is the consuming classes responsibility to make sure the stream is managed.
   * @param imageStream - inputStream of thumbnail data
   * @param imagePath - the file path we write to
   * @throws IOException - from reading the stream and writing files on the filesystem
   */
  public void savePreviewImage(final InputStream imageStream, final Path imagePath) throws IOException {
    // Closing the channel from Channels.newChannel also closes imageStream, so the caller's
    // try-with-resources closes it a second time.
    try(final ReadableByteChannel readableChannel = Channels.newChannel(imageStream); 
        final FileChannel fileChannel = FileChannel.open(imagePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
            StandardOpenOption.TRUNCATE_EXISTING)){
        // Long.MAX_VALUE as the count copies until the blocking stream ends. TRUNCATE_EXISTING
        // stops a shorter new image from keeping trailing bytes of an older file.
        fileChannel.transferFrom(readableChannel, 0, Long.MAX_VALUE);
      }
  }
  
  
  /**
   * Build the appropriate paths given the data in the PreviewDeleteWorkItem and delete the files.
   * 
   * @param previewDeleteWorkItem the delete work item
   * @throws IOException if any of the files could not be deleted
   */
  public PreviewWorkItemResult deleteFiles(final PreviewDeleteWorkItem previewDeleteWorkItem) throws IOException {
    logger.debug("Attempt to delete files for a delete work item: " + previewDeleteWorkItem.cameraPreviewId());
    final List<Path> pathsForDel = createPathListForDeleteWork(previewDeleteWorkItem.smallPath(),
        previewDeleteWorkItem.largePath());
    deleteFiles(pathsForDel);
    // cameraId is null in a delete result; only the preview id and paths are known.
    return new PreviewWorkItemResult(previewDeleteWorkItem.cameraPreviewId(), null, previewDeleteWorkItem.smallPath(),
        previewDeleteWorkItem.largePath());
  }
  
  /**
   * Reads the stored preview image and resizes it for the legacy preview endpoint.
   * @param previewImagePath path to camera preview image
   * @param width custom width
   * @param height custom height
   * @param crop flag to crop the image or maintain the aspect ratio
   * @return the resized image bytes, empty if reading or resizing failed
   */
  public Optional<byte[]> resizeImageLegacy(final Path previewImagePath, final int width, final int height, final boolean crop) {
    try {
      byte[] fileByteArray = fusionFilesystem.readAllBytes(previewImagePath);
      return Optional.of(imageProcessorHelper.resizeImageLegacy(fileByteArray, width, height, crop));
    } catch (Exception ex) {
      logger.debug("Exception occured resizing preview for legacy preview endpoint. Error message: " + ex.getMessage());
      return Optional.empty();
    }
  }
  
  public Optional<File> getFileFromStorage(Path previewFilePath) {
    return fusionFilesystem.getFileIfValid(previewFilePath);
  }

  /**
   * Create a path list for deleting files from storage directory.
   * @param smallPath the small path name preview (if present)
   * @param largePath the large path name preview (if present)
   * @return list of Paths
   */
  private List<Path> createPathListForDeleteWork(Optional<String> smallPath, Optional<String> largePath){
    List<Path> pathList = new ArrayList<>();
    // Absent paths are skipped, so the list may be empty, and deleting it then does nothing.
    if (smallPath.isPresent()) {
      pathList.add(Paths.get(storageDirectory, smallPath.get()));
    }
    if (largePath.isPresent()) {
      pathList.add(Paths.get(storageDirectory, largePath.get()));
    }
    return pathList;
  }
  
  private InputStream getThumbnailStreamForWorkItem(final PreviewUpdateWorkItem updateWorkItem, final int width, final int height)
      throws OrchidException, IOException {
    // Orchid and camera info are looked up on every call, so twice per update work item.
    final OrchidBasicInfo basicInfo = orchidRepository.getBasicInfo(updateWorkItem.orchidId());
    final Optional<CameraBasicInfo> optBasicInfo = cameraRepository.getBasicInfo(updateWorkItem.cameraId());
    Integer thumbnailStreamId = null;
    if (optBasicInfo.isPresent()) {
      // prefer the default view stream, fall back to the primary stream
      thumbnailStreamId = optBasicInfo.get().getDefaultViewStreamId() != null ? optBasicInfo.get().getDefaultViewStreamId() : optBasicInfo.get().getPrimaryStreamId();
      logger.debug("Stream Id for Thumbnail: " + thumbnailStreamId);
    }
    return orchidApi.getThumbnailInputStream(basicInfo.getTimeoffset(), basicInfo.getSharedsecret(), thumbnailStreamId, width, height, basicInfo.getUri());
  }

  /**
   * Collects which paths failed on delete attempt and throws IOException
   * so that calling service, knowing the camera preview record is intact, can try again later.
   * 
   * @param pathsForDelete - Path
   * @throws IOException - This exception is thrown if deleting fails for any of the paths in the list
   */
  public void deleteFiles(final List<Path> pathsForDelete) throws IOException {
      boolean deleteFail = false;
      // Keeps going after a failure so every path gets a delete attempt. A single message-less
      // IOException then reports that at least one failed.
      for(Path pathForDelete : pathsForDelete) {

          try {
            fusionFilesystem.deleteFileIfExist(pathForDelete);
          } catch (IOException ex) {
            deleteFail = true;
            logger.error("Exception occured while trying to delete media: " + pathForDelete.toString(), ex);
          }

      }
      if(deleteFail) {
        throw new IOException();
      }
  }
}
