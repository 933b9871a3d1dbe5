/*
 * Acts as a startup gate that validates camera access compliance, but only when the camera access
 * table proto property is on. If the service reports any errors, each formatted message is logged
 * separately and then InitializationException is thrown. This puts every violation in the log, not
 * just the first, before startup is refused.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.cameraaccess.CameraAccessService;
import com.melsalor.fusion.cameraaccess.ComplianceError;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init14CameraAccessComplianceChecker implements Initializer {

  private static final Logger logger = LoggerFactory.getLogger(Init14CameraAccessComplianceChecker.class);

  private final CameraAccessService cameraAccessService;
  private final PropertiesProvider propertiesProvider;

  public Init14CameraAccessComplianceChecker(CameraAccessService cameraAccessService,
                                                PropertiesProvider propertiesProvider) {
    this.cameraAccessService = cameraAccessService;
    this.propertiesProvider = propertiesProvider;
  }

  @Override
  public void execute() {
    if (propertiesProvider.getCameraAccessTableEnabledProto()) {
      logger.info("Camera access table proto is enabled. Beginning camera access compliance validation.");
      List<ComplianceError> complianceErrors = cameraAccessService.validateCompliance();
      // An empty error list is the only passing result; a single error is enough to fail the step.
      if (!complianceErrors.isEmpty()) {
        List<String> errorMessages = cameraAccessService.formatComplianceErrorsForLogging(complianceErrors);
        for (String message : errorMessages) {
          logger.error(message);
        }
        // Thrown only after all messages are logged, so the log explains the failure even though
        // the exception text is generic.
        throw new InitializationException("Camera Access table compliance validation failed!!!");
      }
    } else {
      logger.debug("Camera access table proto is NOT enabled. Skipping camera access table compliance validation.");
    }
  }
}
