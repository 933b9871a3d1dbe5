// Stand-in for the Orchid client library's model class LicenseSessionResource (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class LicenseSessionResource {
  @SerializedName("state")
  private LicenseSessionResourceState state = null;

  @SerializedName("license")
  private LicenseResource license = null;

  public LicenseSessionResourceState getState() {
    return state;
  }

  public void setState(LicenseSessionResourceState state) {
    this.state = state;
  }

  public LicenseResource getLicense() {
    return license;
  }

  public void setLicense(LicenseResource license) {
    this.license = license;
  }
}
