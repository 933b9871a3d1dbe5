// Stand-in for the Orchid client library's model class LicensePostBody (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import shadow.com.google.gson.annotations.SerializedName;

public class LicensePostBody {
  @SerializedName("license")
  private String license = null;

  public void setLicense(String license) {
    this.license = license;
  }
}
