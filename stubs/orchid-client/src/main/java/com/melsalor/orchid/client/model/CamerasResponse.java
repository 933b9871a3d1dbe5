// Stand-in for the Orchid client library's model class CamerasResponse (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class CamerasResponse {
  @SerializedName("href")
  private String href = null;

  @SerializedName("cameras")
  private List<CameraResource> cameras = null;

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public List<CameraResource> getCameras() {
    return cameras;
  }

  public void setCameras(List<CameraResource> cameras) {
    this.cameras = cameras;
  }
}
