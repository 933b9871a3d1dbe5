// Stand-in for the Orchid client library's model class PatchServerRequestBody (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class PatchServerRequestBody {
  @SerializedName("name")
  private String name = null;

  public PatchServerRequestBody name(String name) {
    this.name = name;
    return this;
  }
}
