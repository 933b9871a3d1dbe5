package com.melsalor.fusion.library.dto;

import java.util.List;

/**
 * Multi-source response; the sources keep the order of the domain request.
 */
public class LibraryExportMultiSourceResponseRequest extends LibraryExportResponseRequest {
  private List<SourceDto> sources;
  
  public LibraryExportMultiSourceResponseRequest() {}
  
  public List<SourceDto> getSources() {
    return sources;
  }
  
  public void setSources(List<SourceDto> sources) {
    this.sources = sources;
  }
}
