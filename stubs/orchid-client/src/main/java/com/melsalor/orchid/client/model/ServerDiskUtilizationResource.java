// Stand-in for the Orchid client library's model class ServerDiskUtilizationResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class ServerDiskUtilizationResource {
  @SerializedName("storage")
  private ServerDiskUtilizationResourceStorage storage = null;

  public ServerDiskUtilizationResourceStorage getStorage() {
    return storage;
  }

  public void setStorage(ServerDiskUtilizationResourceStorage storage) {
    this.storage = storage;
  }
}
