/*
 * Runs the camera access view to camera access table migration in the camera access service at
 * startup. It is gated by the same proto property as the compliance checker. When the property is
 * off, nothing is migrated and only a debug line is logged.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.utility.PropertiesProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init15MigrateCameraAccessViewToTable implements Initializer {

  private static final Logger logger = LoggerFactory.getLogger(Init15MigrateCameraAccessViewToTable.class);

  private final CameraAccessService cameraAccessService;
  private final PropertiesProvider propertiesProvider;

  public Init15MigrateCameraAccessViewToTable(CameraAccessService cameraAccessService,
                                                PropertiesProvider propertiesProvider) {
    this.cameraAccessService = cameraAccessService;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public void execute() {
   // The flag is read on every execute. Exceptions from the migration are not caught here and
   // propagate out of the step.
   if (propertiesProvider.getCameraAccessTableEnabledProto()) {
     logger.debug("Camera access table proto is enabled. Beginning CAV -> CAT DB migration.");
     cameraAccessService.migrateCameraAccessViewToCameraAccessTable();
   } else {
     logger.debug("Camera access table proto is not enabled. Skipping CAV -> CAT DB migration");
   }
  }
}
