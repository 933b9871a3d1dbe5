package com.melsalor.orchid.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.melsalor.orchid.client.api.DiscoverableApi;
import com.melsalor.orchid.client.api.EventApi;
import com.melsalor.orchid.client.model.DiscoverableOrchidResource;
import com.melsalor.orchid.client.model.DiscoverableOrchidResourceRecorderDirectivesStatus;
import com.melsalor.orchid.client.model.ServerEventResource;
import com.melsalor.orchid.client.model.ServerEventResponse;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Sends client calls through ApiClient to a small HTTP server on 127.0.0.1 and reads the answers.
 */
class ApiClientTest {
  private HttpServer server;
  private final List<String> requests = new CopyOnWriteArrayList<>();

  @BeforeEach
  void start() throws IOException {
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.createContext("/service/discoverable/orchids/1", exchange -> answer(exchange, 200,
        "{\"uuid\":\"0f0e0d0c-1111-2222-3333-444455556666\",\"rtspPort\":8554,"
            + "\"licenseSession\":{\"state\":{\"status\":\"normal\"}},"
            + "\"recorderDirectivesStatus\":{\"revision\":7,\"status\":\"partial-success\","
            + "\"directiveStatuses\":[{\"name\":\"d1\",\"applied\":false,\"errors\":[\"bad\"]}]}}"));
    server.createContext("/service/events/server", exchange -> answer(exchange, 200,
        "{\"events\":[{\"event\":\"IPC_SERVER_START\",\"start\":1000,\"message\":\"up\"},"
            + "{\"event\":\"IPC_SOMETHING_NEW\",\"start\":2000}]}"));
    server.createContext("/service/discoverable/orchids/2", exchange -> answer(exchange, 401, "{\"reason\":\"no\",\"code\":401}"));
    server.start();
  }

  @AfterEach
  void stop() {
    server.stop(0);
  }

  private void answer(HttpExchange exchange, int status, String body) throws IOException {
    requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
        + exchange.getRequestHeaders().getFirst("Authorization"));
    byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().add("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private ApiClient client() {
    ApiClient apiClient = new ApiClient();
    apiClient.setBasePath("http://127.0.0.1:" + server.getAddress().getPort() + "/service");
    return apiClient;
  }

  @Test
  void readsTheDiscoverableOrchidWithBearerToken() throws ApiException {
    ApiClient apiClient = client();
    apiClient.setAccessToken("token-1");

    DiscoverableOrchidResource resource = new DiscoverableApi(apiClient).getDiscoverableOrchid(1, null, null);

    assertEquals("0f0e0d0c-1111-2222-3333-444455556666", resource.getUuid());
    assertEquals(8554, resource.getRtspPort());
    assertEquals("normal", resource.getLicenseSession().getState().getStatus().toString());
    DiscoverableOrchidResourceRecorderDirectivesStatus directives = resource.getRecorderDirectivesStatus();
    assertEquals(7L, directives.getRevision());
    assertEquals("partial-success", directives.getStatus().getValue());
    assertEquals(Boolean.FALSE, directives.getDirectiveStatuses().get(0).isApplied());
    assertEquals(List.of("bad"), directives.getDirectiveStatuses().get(0).getErrors());
    assertEquals(List.of("GET /service/discoverable/orchids/1 Bearer token-1"), requests);
  }

  @Test
  void sendsQueryAndBasicAuthAndMapsUnknownEnumValuesToNull() throws ApiException {
    ApiClient apiClient = client();
    apiClient.setUsername("admin");
    apiClient.setPassword("secret");

    ServerEventResponse response = new EventApi(apiClient).getServerEvents(10L, null, null, 20L, null, null,
        List.of(ServerEventResource.EventEnum.SERVER_START.toString(), "IPC_ENTER_DEGRADED"), true);

    assertEquals(ServerEventResource.EventEnum.SERVER_START, response.getEvents().get(0).getEvent());
    assertEquals(1000L, response.getEvents().get(0).getStart());
    assertNull(response.getEvents().get(1).getEvent());
    assertEquals(List.of("GET /service/events/server?start=10&stop=20&eventType=IPC_SERVER_START,IPC_ENTER_DEGRADED"
        + "&includeIntended=true Basic YWRtaW46c2VjcmV0"), requests);
  }

  @Test
  void anErrorStatusThrowsApiExceptionWithCodeAndBody() {
    ApiException e = assertThrows(ApiException.class, () -> new DiscoverableApi(client()).getDiscoverableOrchid(2, null, null));

    assertEquals(401, e.getCode());
    assertEquals("{\"reason\":\"no\",\"code\":401}", e.getResponseBody());
  }

  @Test
  void noAnswerGivesCodeZero() {
    ApiClient apiClient = client();
    server.stop(0);

    ApiException e = assertThrows(ApiException.class, () -> new DiscoverableApi(apiClient).getDiscoverableOrchid(1, null, null));

    assertEquals(0, e.getCode());
  }

  @Test
  void jsonReadsNullForAnEmptyBody() {
    assertNull(new JSON().deserialize("", DiscoverableOrchidResource.class));
    assertNull(new JSON().deserialize(null, DiscoverableOrchidResource.class));
  }
}
