// Stand-in for the Orchid client library's model class ServersResponse (com.melsalor.orchid.client.model), which no
// registry serves: written from the calls Fusion makes on it; Gson binds the JSON keys named below.
package com.melsalor.orchid.client.model;

import java.util.ArrayList;
import java.util.List;

import shadow.com.google.gson.annotations.SerializedName;

/**
 * The answer of ServerApi.getServers.
 */
public class ServersResponse {
  @SerializedName("href")
  private String href = null;

  @SerializedName("servers")
  private List<ServerResource> servers = null;

  public String getHref() {
    return href;
  }

  public void setHref(String href) {
    this.href = href;
  }

  public List<ServerResource> getServers() {
    return servers;
  }

  public void setServers(List<ServerResource> servers) {
    this.servers = servers;
  }
}
