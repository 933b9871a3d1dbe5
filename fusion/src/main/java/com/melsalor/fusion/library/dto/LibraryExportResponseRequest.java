/*
 * Abstract base for the request part of an export response, carrying the type discriminator and
 * the export's start and stop instants.
 */
package com.melsalor.fusion.library.dto;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.time.Instant;

/**
 * Jackson takes the subtype from the existing requestType property, which the mapper sets
 * explicitly, so the written type name is exactly that field's value. A value with no requestType
 * is read as the single-source subtype.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "requestType",
    defaultImpl = LibraryExportSingleSourceResponseRequest.class
  )
@JsonSubTypes({
  @JsonSubTypes.Type(value = LibraryExportSingleSourceResponseRequest.class, name = LibraryExportRequestTypeConstants.SINGLE_SOURCE),
  @JsonSubTypes.Type(value = LibraryExportMultiSourceResponseRequest.class,  name = LibraryExportRequestTypeConstants.MULTI_SOURCE)
})
public abstract class LibraryExportResponseRequest {
  private String requestType;
  
  private Instant startTimeMs;
  private Instant stopTimeMs;
  
  public String getRequestType() {
    return requestType;
  }
  
  public void setRequestType(String requestType) {
    this.requestType = requestType;
  }
  
  public Instant getStartTimeMs() {
    return startTimeMs;
  }
  
  public void setStartTimeMs(Instant startTimeMs) {
    this.startTimeMs = startTimeMs;
  }
  
  public Instant getStopTimeMs() {
    return stopTimeMs;
  }
  
  public void setStopTimeMs(Instant stopTimeMs) {
    this.stopTimeMs = stopTimeMs;
  }
}
