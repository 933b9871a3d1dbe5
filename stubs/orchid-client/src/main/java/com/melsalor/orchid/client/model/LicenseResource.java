// Stand-in for the Orchid client library's model class LicenseResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * The licence of a licence session (LicenseSessionResource.getLicense()).
 */
public class LicenseResource {
  @SerializedName("edition")
  private String edition = null;

  @SerializedName("brandedEdition")
  private String brandedEdition = null;

  @SerializedName("cameras")
  private Integer cameras = null;

  @SerializedName("aiCameras")
  private Long aiCameras = null;

  @SerializedName("expires")
  private Long expires = null;

  @SerializedName("activationCode")
  private String activationCode = null;

  @SerializedName("retention")
  private String retention = null;

  public String getEdition() {
    return edition;
  }

  public void setEdition(String edition) {
    this.edition = edition;
  }

  public String getBrandedEdition() {
    return brandedEdition;
  }

  public void setBrandedEdition(String brandedEdition) {
    this.brandedEdition = brandedEdition;
  }

  public Integer getCameras() {
    return cameras;
  }

  public void setCameras(Integer cameras) {
    this.cameras = cameras;
  }

  public Long getAiCameras() {
    return aiCameras;
  }

  public void setAiCameras(Long aiCameras) {
    this.aiCameras = aiCameras;
  }

  public Long getExpires() {
    return expires;
  }

  public void setExpires(Long expires) {
    this.expires = expires;
  }

  public String getActivationCode() {
    return activationCode;
  }

  public void setActivationCode(String activationCode) {
    this.activationCode = activationCode;
  }

  public String getRetention() {
    return retention;
  }

  public void setRetention(String retention) {
    this.retention = retention;
  }
}
