/*
 * Single-source form of the export response request, which adds the export format and one source
 * DTO. The mapper fills both and sets requestType to "single-source".
 */
package com.melsalor.fusion.library.dto;

public class LibraryExportSingleSourceResponseRequest extends LibraryExportResponseRequest {
  private String format;
  private SourceDto source;
  
  public LibraryExportSingleSourceResponseRequest() {}
  
  public String getFormat() {
    return format;
  }
  
  public void setFormat(String format) {
    this.format = format;
  }
  
  public SourceDto getSource() {
    return source;
  }
  
  public void setSource(SourceDto source) {
    this.source = source;
  }
}
