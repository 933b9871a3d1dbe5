/*
 * Abstract base holding the time window of an export creation request. Jackson picks the subtype
 * from a requestType JSON property and falls back to single-source when it is absent.
 * verifyUserInput checks the window first and then calls the verifyRequestTypeUserInput hook, so
 * subclasses validate only their own fields.
 */
package com.melsalor.fusion.library.dto;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import jakarta.ws.rs.BadRequestException;

import java.time.Duration;

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "requestType",
    defaultImpl = PostLibraryExportSingleSourceSubRequest.class
  )
@JsonSubTypes({
  @JsonSubTypes.Type(value = PostLibraryExportMultiSourceSubRequest.class,  name = LibraryExportRequestTypeConstants.MULTI_SOURCE),
  @JsonSubTypes.Type(value = PostLibraryExportSingleSourceSubRequest.class, name = LibraryExportRequestTypeConstants.SINGLE_SOURCE)
})
public abstract class PostLibraryExportSubRequestBase {
  public long startTimeMs;
  public long stopTimeMs;
  
  private String requestType;
  
  public String getRequestType() {
    return requestType;
  }
  
  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }
  
  public void verifyUserInput() {
    // Zero means missing because primitive longs default to 0, so an epoch-zero timestamp is
    // rejected too.
    if (startTimeMs == 0) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("startTimeMs"));
    }
    
    if (stopTimeMs == 0) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.requiredField("stopTimeMs"));
    }
    
    final Duration exportDuration = getDuration();
    
    // Equal start and stop give a zero duration, which passes. A start of 5000 and a stop of 4000
    // give -1000 ms, which is rejected.
    if (exportDuration.isNegative()) {
      throw new BadRequestException(PostLibraryExportRequest.MessageStrings.invalidDuration());
    }
    
    verifyRequestTypeUserInput();
  }
  
  protected final Duration getDuration() {
    return Duration.ofMillis(stopTimeMs - startTimeMs);
  }
  
  protected abstract void verifyRequestTypeUserInput() throws BadRequestException;
}
