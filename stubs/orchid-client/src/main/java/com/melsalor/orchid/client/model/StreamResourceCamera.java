// Stand-in for the Orchid client library's model class StreamResourceCamera (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * The camera reference of a stream.
 */
public class StreamResourceCamera {
  @SerializedName("id")
  private Integer id = null;

  @SerializedName("href")
  private String href = null;

  public Integer getId() {
    return id;
  }

  public void setId(Integer id) {
    this.id = id;
  }

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }
}
