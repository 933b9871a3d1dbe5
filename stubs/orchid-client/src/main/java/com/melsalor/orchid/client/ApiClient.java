// Stand-in for the Orchid client library's ApiClient (com.melsalor.orchid.client), which no registry serves:
// sends the api classes' HTTP requests (relocated okhttp 2) to the base path with the auth its caller set
// (HTTP Basic username/password, or a bearer access token) and reads the JSON answer through JSON.
package com.melsalor.orchid.client;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import shadow.com.squareup.okhttp.Credentials;
import shadow.com.squareup.okhttp.HttpUrl;
import shadow.com.squareup.okhttp.MediaType;
import shadow.com.squareup.okhttp.OkHttpClient;
import shadow.com.squareup.okhttp.Request;
import shadow.com.squareup.okhttp.RequestBody;
import shadow.com.squareup.okhttp.Response;

public class ApiClient {
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

  private String basePath = "http://localhost/service";
  private OkHttpClient httpClient;
  private JSON json;
  private String username;
  private String password;
  private String accessToken;

  public ApiClient() {
    httpClient = new OkHttpClient();
    json = new JSON();
  }

  public ApiClient setBasePath(String basePath) {
    this.basePath = basePath;
    return this;
  }

  public ApiClient setHttpClient(OkHttpClient httpClient) {
    this.httpClient = httpClient;
    return this;
  }

  public JSON getJSON() {
    return json;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  /**
   * Sends one request and reads the answer as returnType (null returnType: the answer is not read).
   * Query values that are null are left out; a list is sent comma-separated. A non-2xx answer, or no
   * answer at all, throws ApiException.
   *
   * @param sid a session id sent as the sid cookie when not null
   */
  public <T> T invoke(String method, String path, Map<String, Object> queryParams, Object body, String sid, Type returnType) throws ApiException {
    HttpUrl url = HttpUrl.parse(basePath + path);
    if (url == null) {
      throw new ApiException("Invalid URL: " + basePath + path);
    }
    HttpUrl.Builder urlBuilder = url.newBuilder();
    for (Map.Entry<String, Object> param : queryParams.entrySet()) {
      if (param.getValue() != null) {
        urlBuilder.addQueryParameter(param.getKey(), parameterToString(param.getValue()));
      }
    }
    RequestBody requestBody = null;
    if (body != null) {
      requestBody = RequestBody.create(JSON_MEDIA_TYPE, json.serialize(body));
    } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
      requestBody = RequestBody.create(JSON_MEDIA_TYPE, "");
    }
    Request.Builder requestBuilder = new Request.Builder().url(urlBuilder.build()).method(method, requestBody)
        .header("Accept", "application/json");
    if (accessToken != null) {
      requestBuilder.header("Authorization", "Bearer " + accessToken);
    } else if (username != null || password != null) {
      requestBuilder.header("Authorization", Credentials.basic(username == null ? "" : username, password == null ? "" : password));
    }
    if (sid != null) {
      requestBuilder.header("Cookie", "sid=" + sid);
    }

    final Response response;
    final String responseBody;
    try {
      response = httpClient.newCall(requestBuilder.build()).execute();
      responseBody = response.body() == null ? null : response.body().string();
    } catch (IOException e) {
      throw new ApiException(e);
    }
    if (!response.isSuccessful()) {
      throw new ApiException(response.message(), response.code(), responseBody);
    }
    if (returnType == null) {
      return null;
    }
    try {
      return json.deserialize(responseBody, returnType);
    } catch (RuntimeException e) {
      throw new ApiException(e.getMessage(), response.code(), responseBody);
    }
  }

  private String parameterToString(Object param) {
    if (param instanceof List<?> list) {
      StringBuilder b = new StringBuilder();
      for (Object o : list) {
        if (b.length() > 0) {
          b.append(',');
        }
        b.append(o);
      }
      return b.toString();
    }
    return String.valueOf(param);
  }
}
