// Stand-in for the Orchid client library's EventApi (com.melsalor.orchid.client.api), which no registry serves:
// the operations Fusion calls, each one HTTP request through ApiClient to a path under the base path.
// The jwt and sid arguments (Fusion always passes null) are sent, when given, as the jwt query parameter
// and the sid cookie.
package com.melsalor.orchid.client.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.List;

import com.melsalor.orchid.client.ApiClient;
import com.melsalor.orchid.client.ApiException;
import com.melsalor.orchid.client.model.CameraStreamEventResponse;
import com.melsalor.orchid.client.model.MetadataEventSubscriptionResponseArray;
import com.melsalor.orchid.client.model.ServerEventResponse;

public class EventApi {
  private ApiClient apiClient;

  public EventApi(ApiClient apiClient) {
    this.apiClient = apiClient;
  }

  /** GET /events/server?start&amp;stop&amp;eventType=A,B[&amp;includeIntended] */
  public ServerEventResponse getServerEvents(Long start, String jwt, String sid, Long stop, Integer count, String order,
      List<String> eventType, Boolean includeIntended) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("start", start);
    query.put("jwt", jwt);
    query.put("stop", stop);
    query.put("count", count);
    query.put("order", order);
    query.put("eventType", eventType);
    query.put("includeIntended", includeIntended);
    return apiClient.invoke("GET", "/events/server", query, null, sid, ServerEventResponse.class);
  }

  /** GET /events/camera-stream?start&amp;stop[&amp;id][&amp;minDuration]&amp;eventType */
  public CameraStreamEventResponse getCameraStreamEvents(String jwt, String sid, Long start, Long stop, String id,
      Long minDuration, Integer count, String order, List<String> eventType) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("jwt", jwt);
    query.put("start", start);
    query.put("stop", stop);
    query.put("id", id);
    query.put("minDuration", minDuration);
    query.put("count", count);
    query.put("order", order);
    query.put("eventType", eventType);
    return apiClient.invoke("GET", "/events/camera-stream", query, null, sid, CameraStreamEventResponse.class);
  }

  /** GET /events/metadata/subscriptions */
  public MetadataEventSubscriptionResponseArray getMetadataEventSubscriptions(String name, String jwt, String sid) throws ApiException {
    Map<String, Object> query = new LinkedHashMap<>();
    query.put("name", name);
    query.put("jwt", jwt);
    return apiClient.invoke("GET", "/events/metadata/subscriptions", query, null, sid, MetadataEventSubscriptionResponseArray.class);
  }
}
