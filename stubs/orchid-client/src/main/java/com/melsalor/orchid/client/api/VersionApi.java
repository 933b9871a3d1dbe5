// Stand-in for the Orchid client library's VersionApi (com.melsalor.orchid.client.api), which no registry serves:
// Fusion only builds it (OrchidApi.getVersionApi) and calls none of its operations.
package com.melsalor.orchid.client.api;

import com.melsalor.orchid.client.ApiClient;

public class VersionApi {
  private ApiClient apiClient;

  public VersionApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }
}
