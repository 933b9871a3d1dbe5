// Stand-in for the Orchid client library's LicenseSessionApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.LicensePostBody;

public class LicenseSessionApi {
  private ApiClient apiClient;

  public LicenseSessionApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** POST /license/session */
  public void createLicenseSession(LicensePostBody body, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    apiClient.invoke("POST", "/license/session", query, body, sid, null);
  }
}
