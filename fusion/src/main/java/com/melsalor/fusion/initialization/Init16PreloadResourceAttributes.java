/*
 * Preloads attribute definitions for two resource types, cameras and then servers, from
 * ResourceAttributeLoader into the recorder directives service. Each type is checked and updated
 * independently against the same version string, so one type can be loaded while the other is
 * skipped.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;
import com.melsalor.fusion.recorderdirectives.ResourceAttributeLoader;
import com.melsalor.fusion.recorderdirectives.ResourceType;
import com.melsalor.fusion.recorderdirectives.dto.AttributeDTO;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init16PreloadResourceAttributes implements Initializer {

  private static final Logger LOGGER = LoggerFactory.getLogger(Init16PreloadResourceAttributes.class);

  private final RecorderDirectivesService recorderDirectivesService;

  public Init16PreloadResourceAttributes(RecorderDirectivesService recorderDirectivesService) {
    this.recorderDirectivesService = recorderDirectivesService;
  }

  @Override
  public void execute() {

    // The service decides whether camera attributes for this version need updating. Only then is
    // the loader's camera list fetched and written under that same version.
    if (recorderDirectivesService.isResourceAttributesNeedUpdate(ResourceType.CAMERA, "25.12.0")) {
      LOGGER.info("{} Camera resource attributes are missing. Preloading them now.", "25.12.0");
      List<AttributeDTO> preloadedCameraAttributes = ResourceAttributeLoader.getPreloadedCameraAttributes();
      recorderDirectivesService.updateResourceAttributes(ResourceType.CAMERA, "25.12.0", preloadedCameraAttributes);
    }

    // Same check for servers. It runs whatever the camera outcome was, unless the camera update
    // threw, which stops execute before this point.
    if (recorderDirectivesService.isResourceAttributesNeedUpdate(ResourceType.SERVER, "25.12.0")) {
      LOGGER.info("{} Server resource attributes are missing. Preloading them now.", "25.12.0");
      List<AttributeDTO> preloadedServerAttributes = ResourceAttributeLoader.getPreloadedServerAttributes();
      recorderDirectivesService.updateResourceAttributes(ResourceType.SERVER, "25.12.0", preloadedServerAttributes);
    }

  }
}
