// Stand-in for the Orchid client library's model class StreamsStatusResponse (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class StreamsStatusResponse {
  @SerializedName("href")
  private String href = null;

  @SerializedName("streams")
  private List<StreamStatusResource> streams = null;

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public List<StreamStatusResource> getStreams() {
    return streams;
  }

  public void setStreams(List<StreamStatusResource> streams) {
    this.streams = streams;
  }
}
