// Stand-in for the Orchid client library's ServerApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.PatchServerRequestBody;
import com.melsalor.orchid.client.model.RuleTagAttributesResource;
import com.melsalor.orchid.client.model.ServerResource;
import com.melsalor.orchid.client.model.ServersResponse;
import com.melsalor.orchid.client.model.UpdateServerTagsRequestBody;

public class ServerApi {
  private ApiClient apiClient;

  public ServerApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** GET /servers */
  public ServersResponse getServers(String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/servers", query, null, sid, ServersResponse.class);
  }

  /** GET /servers/{id} */
  public ServerResource getServer(Integer id, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/servers/" + id, query, null, sid, ServerResource.class);
  }

  /** PATCH /servers/{id} */
  public void patchServer(PatchServerRequestBody body, Integer id, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    apiClient.invoke("PATCH", "/servers/" + id, query, body, sid, null);
  }

  /** GET /servers/tags/rule-attributes */
  public RuleTagAttributesResource getServerRuleTagAttributes(String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/servers/tags/rule-attributes", query, null, sid, RuleTagAttributesResource.class);
  }

  /** PATCH /servers/tags */
  public void updateServerTags(UpdateServerTagsRequestBody body, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    apiClient.invoke("PATCH", "/servers/tags", query, body, sid, null);
  }
}
