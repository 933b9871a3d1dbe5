/*
 * Public-field response for one export, serialized as is. It has a nested status with optional
 * progress, the request details and one entry per exported file.
 */
package com.melsalor.fusion.library.dto;

import java.time.Instant;
import java.util.UUID;

public class LibraryExportResponse {
  public UUID id;
  public String name;
  /**
   * Holds an Instant rather than a millisecond count, as do the two transfer time fields in
   * Status.
   */
  public Instant createdOnMs;
  public String createdBy;
  public String previewUrl;
  public String storageProvider;
  public Status status;
  
  public LibraryExportResponseRequest request;
  public File[] files;
  
  public static class Status {
    public String state;
    public Progress progress; // nullable
    public String error; // nullable
    public Instant transferStartTimeMs;
    public Instant transferCompleteTimeMs;
    
    public static class Progress {
      public String step;
      
      public int numberOfTransfers;
      public int transfersCompleted;
      
      public Transfer transfer;
      
      public static class Transfer {
        public long sentBytes;
        public long sizeBytes;
      }
    }
  }
  
  public static class File {
    public UUID id;
    public String contentType;
    public long contentLength;
    /**
     * Null unless the export used local storage and the mapper was given a base URL. In every
     * other case isExternal is true.
     */
    public String downloadUrl;
    public boolean isExternal;
  }
}
