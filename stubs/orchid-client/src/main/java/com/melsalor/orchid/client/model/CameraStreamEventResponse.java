// Stand-in for the Orchid client library's model class CameraStreamEventResponse (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

public class CameraStreamEventResponse {
  @SerializedName("href")
  private String href = null;

  @SerializedName("events")
  private List<CameraStreamEventResource> events = null;

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public List<CameraStreamEventResource> getEvents() {
    return events;
  }

  public void setEvents(List<CameraStreamEventResource> events) {
    this.events = events;
  }
}
