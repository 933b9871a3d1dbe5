// Stand-in for the Orchid client library's model class TagsMapEntry (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class TagsMapEntry {
  @SerializedName("key")
  private String key = null;

  @SerializedName("value")
  private String value = null;

  public TagsMapEntry key(String key) {
    this.key = key;
    return this;
  }

  public TagsMapEntry value(String value) {
    this.value = value;
    return this;
  }
}
