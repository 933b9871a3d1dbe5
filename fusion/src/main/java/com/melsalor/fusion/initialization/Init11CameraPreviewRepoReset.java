/*
 * Collects the IDs of cameras the preview service reports as lacking a preview, then passes that
 * whole list to the service's placeholder creation in a single call.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.camera.previews.CameraPreviewService;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init11CameraPreviewRepoReset implements Initializer {

  private static final Logger logger = LoggerFactory.getLogger(Init11CameraPreviewRepoReset.class);
  private CameraPreviewService cameraPreviewService;

  Init11CameraPreviewRepoReset(CameraPreviewService cameraPreviewService) {
    this.cameraPreviewService = cameraPreviewService;
  }

  @Override
  public void execute() {
    List<UUID> cameraIds = cameraPreviewService.getCameraIdsWithNoPreview();
    // Any exception from placeholder creation is logged and swallowed so startup carries on. The
    // ID lookup above sits outside the try, so a failure there still propagates out of execute.
    try {
      cameraPreviewService.createPlaceHoldersForCameraPreviews(cameraIds);
    } catch (Exception ex) {
      logger.error(
          "!!!! CRITICAL: Encountered exception while trying to bulk update previews. Service will continue to run but may not support preview images for all cameras !!!!",
          ex);
    }
  }
}
