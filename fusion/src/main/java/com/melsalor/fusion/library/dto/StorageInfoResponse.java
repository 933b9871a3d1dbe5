/*
 * Immutable response describing one storage provider's capacity. The mapper puts the provider into
 * id and passes the total, used and free byte counts into the nested Storage, which keeps them as
 * given without checking that they add up.
 */
package com.melsalor.fusion.library.dto;

public class StorageInfoResponse {
  private final String id;
  private final Storage storage;
  
  public StorageInfoResponse(String id, Storage storage) {
    this.id = id;
    this.storage = storage;
  }
  
  public String getId() {
    return id;
  }
  
  public Storage getStorage() {
    return storage;
  }
  
  public static class Storage {
    private final long totalCapacityBytes;
    private final long usedSpaceBytes;
    private final long freeSpaceBytes;
    
    public Storage(final long totalCapacityBytes, final long usedSpaceBytes, final long freeSpaceBytes) {
      this.totalCapacityBytes = totalCapacityBytes;
      this.usedSpaceBytes = usedSpaceBytes;
      this.freeSpaceBytes = freeSpaceBytes;
    }
    
    public long getTotalCapacityBytes() {
      return totalCapacityBytes;
    }
    
    public long getUsedSpaceBytes() {
      return usedSpaceBytes;
    }
    
    public long getFreeSpaceBytes() {
      return freeSpaceBytes;
    }
  }
}
