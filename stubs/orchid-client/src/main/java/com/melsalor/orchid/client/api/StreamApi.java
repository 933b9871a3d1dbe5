// Stand-in for the Orchid client library's StreamApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.StreamsStatusResponse;

public class StreamApi {
  private ApiClient apiClient;

  public StreamApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** GET /streams/status?type={type} */
  public StreamsStatusResponse getStreamsStatus(String jwt, String sid, String type) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    query.put("type", type);
    return apiClient.invoke("GET", "/streams/status", query, null, sid, StreamsStatusResponse.class);
  }
}
