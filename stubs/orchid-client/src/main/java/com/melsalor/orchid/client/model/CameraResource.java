// Stand-in for the Orchid client library's model class CameraResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * Holds one camera as Gson reads it; each field stays null when its JSON key is absent, so even
 * the boxed active flag needs a null check.
 */
public class CameraResource {
  @SerializedName("id")
  private Integer id = null;

  @SerializedName("href")
  private String href = null;

  @SerializedName("name")
  private String name = null;

  @SerializedName("active")
  private Boolean active = null;

  @SerializedName("configuration")
  private Object configuration = null;

  @SerializedName("primaryStream")
  private CameraResourcePrimaryStream primaryStream = null;

  @SerializedName("streams")
  private List<StreamResource> streams = null;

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

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean isActive() {
    return active;
  }

  public void setActive(Boolean active) {
    this.active = active;
  }

  public Object getConfiguration() {
    return configuration;
  }

  public void setConfiguration(Object configuration) {
    this.configuration = configuration;
  }

  public CameraResourcePrimaryStream getPrimaryStream() {
    return primaryStream;
  }

  public void setPrimaryStream(CameraResourcePrimaryStream primaryStream) {
    this.primaryStream = primaryStream;
  }

  public List<StreamResource> getStreams() {
    return streams;
  }

  public void setStreams(List<StreamResource> streams) {
    this.streams = streams;
  }
}
