// Stand-in for the Orchid client library's model class ServerDiskUtilizationResourceStorage (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * The storage part of a disk utilization answer.
 */
public class ServerDiskUtilizationResourceStorage {
  @SerializedName("capacity")
  private Long capacity = null;

  public Long getCapacity() {
    return capacity;
  }

  public void setCapacity(Long capacity) {
    this.capacity = capacity;
  }
}
