// Stand-in for the Orchid client library's model class StreamResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class StreamResource {
  @SerializedName("id")
  private Integer id = null;

  @SerializedName("href")
  private String href = null;

  @SerializedName("camera")
  private StreamResourceCamera camera = null;

  @SerializedName("recordingConfiguration")
  private RecordingConfiguration recordingConfiguration = null;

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

  public StreamResourceCamera getCamera() {
    return camera;
  }

  public void setCamera(StreamResourceCamera camera) {
    this.camera = camera;
  }

  public RecordingConfiguration getRecordingConfiguration() {
    return recordingConfiguration;
  }

  public void setRecordingConfiguration(RecordingConfiguration recordingConfiguration) {
    this.recordingConfiguration = recordingConfiguration;
  }
}
