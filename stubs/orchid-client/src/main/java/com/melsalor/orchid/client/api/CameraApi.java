// Stand-in for the Orchid client library's CameraApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.CamerasResponse;
import com.melsalor.orchid.client.model.ReservedCameraTagKeysResource;
import com.melsalor.orchid.client.model.RuleTagAttributesResource;
import com.melsalor.orchid.client.model.UpdateCameraTagsRequestBody;

public class CameraApi {
  private ApiClient apiClient;

  public CameraApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** GET /cameras */
  public CamerasResponse getCameras(String tags, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("tags", tags);
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/cameras", query, null, sid, CamerasResponse.class);
  }

  /** GET /cameras/tags/rule-attributes */
  public RuleTagAttributesResource getCameraRuleTagAttributes(String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/cameras/tags/rule-attributes", query, null, sid, RuleTagAttributesResource.class);
  }

  /** GET /cameras/tags/reserved */
  public ReservedCameraTagKeysResource getReservedCameraTagKeys(String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/cameras/tags/reserved", query, null, sid, ReservedCameraTagKeysResource.class);
  }

  /** PATCH /cameras/tags */
  public void updateCameraTags(UpdateCameraTagsRequestBody body, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    apiClient.invoke("PATCH", "/cameras/tags", query, body, sid, null);
  }
}
