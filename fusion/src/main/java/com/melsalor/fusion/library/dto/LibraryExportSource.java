/*
 * One source in a multi-source export request, identified by orchid ID and stream ID. Both are
 * boxed so a missing JSON field stays null, and verifyUserInput rejects it with
 * BadRequestException, checking orchidId first.
 */
package com.melsalor.fusion.library.dto;

import jakarta.ws.rs.BadRequestException;

import java.util.UUID;

public class LibraryExportSource {
  public UUID orchidId;
  public Integer streamId;
  
  public LibraryExportSource() {}
  
  public LibraryExportSource(UUID orchidId, Integer streamId) {
    this.orchidId = orchidId;
    this.streamId = streamId;
  }
  
  public void verifyUserInput() throws BadRequestException {
    if (orchidId == null) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("orchidId"));
    }
    
    if (streamId == null) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("streamId"));
    }
  }
}
