/*
 * Delegates in a single call to the recorder directives service's property-change check. Whether
 * properties changed, and what gets created, is decided inside that service.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.recorderdirectives.RecorderDirectivesService;

/**
 * Creates recorder directives during initialization if the properties have changed.
 */
public class Init20RecorderDirectivesPropertyChecker implements Initializer {
  private final RecorderDirectivesService recorderDirectivesService;

  public Init20RecorderDirectivesPropertyChecker(final RecorderDirectivesService recorderDirectivesService) {
    this.recorderDirectivesService = recorderDirectivesService;
  }

  @Override
  public void execute() {
    recorderDirectivesService.createRecorderDirectivesIfPropertiesChanged();
  }
}
