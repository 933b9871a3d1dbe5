// Stand-in for the Orchid client library's DiscoverableApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;

public class DiscoverableApi {
  private ApiClient apiClient;

  public DiscoverableApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** GET /discoverable/orchids/{id} */
  public DiscoverableOrchidResource getDiscoverableOrchid(Integer id, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/discoverable/orchids/" + id, query, null, sid, DiscoverableOrchidResource.class);
  }
}
