/*
 * Carries a single-source export sub-request, one source plus a format string, and supplies its
 * type-specific validation, which checks the inherited duration against the two-day maximum and
 * requires a source. The format is not checked here.
 */
package com.melsalor.fusion.library.dto;

import jakarta.ws.rs.BadRequestException;

import java.time.Duration;

public class PostLibraryExportSingleSourceSubRequest extends PostLibraryExportSubRequestBase {
  private LibraryExportSource source;
  private String format;
  
  public PostLibraryExportSingleSourceSubRequest() {}
  
  public LibraryExportSource getSource() {
    return source;
  }
  
  public void setSource(LibraryExportSource source) {
    this.source = source;
  }
  
  public String getFormat() {
    return format;
  }
  
  public void setFormat(String format) {
    this.format = format;
  }
  
  @Override
  protected void verifyRequestTypeUserInput() throws BadRequestException {
    final Duration exportDuration = getDuration();
    
    // A duration equal to the maximum passes; only a strictly longer one fails, and the message
    // reports the limit, 48 hours, rather than the requested length.
    if (exportDuration.compareTo(PostLibraryExportRequest.MAX_LIBRARY_EXPORT_DURATION) > 0) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.exceedsMaxDuration(PostLibraryExportRequest.MAX_LIBRARY_EXPORT_DURATION));
    }
    
    // The duration is checked before the source, so an overlong request without a source reports
    // the duration error.
    if (source == null) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("source"));
    }
    source.verifyUserInput();
  }
}
