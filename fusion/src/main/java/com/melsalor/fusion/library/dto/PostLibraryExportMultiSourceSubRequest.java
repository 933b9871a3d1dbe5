/*
 * Multi-source form of an export creation request. Because sources starts as an empty list,
 * omitting it or sending null both fail with a required-field error. Otherwise each source is
 * verified in order, and the first invalid one throws.
 */
package com.melsalor.fusion.library.dto;

import jakarta.ws.rs.BadRequestException;

import java.util.ArrayList;
import java.util.List;

public class PostLibraryExportMultiSourceSubRequest extends PostLibraryExportSubRequestBase {
  private List<LibraryExportSource> sources = new ArrayList<>();
  
  public List<LibraryExportSource> getSources() {
    return sources;
  }
  
  public void setSources(List<LibraryExportSource> sources) {
    this.sources = sources;
  }
  
  @Override
  protected final void verifyRequestTypeUserInput() throws BadRequestException {
    if ((sources == null) || sources.isEmpty()) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("sources"));
    }
    
    sources.forEach(LibraryExportSource::verifyUserInput);
  }
}
