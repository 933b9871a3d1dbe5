// Stand-in for the Orchid client library's model class ReservedCameraTagKeyObject (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * Shares ReservedTagKeyObject.TypeEnum, the enum Fusion compares its type with.
 */
public class ReservedCameraTagKeyObject {
  @SerializedName("key")
  private String key = null;

  @SerializedName("type")
  private ReservedTagKeyObject.TypeEnum type = null;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public ReservedTagKeyObject.TypeEnum getType() {
    return type;
  }

  public void setType(ReservedTagKeyObject.TypeEnum type) {
    this.type = type;
  }
}
