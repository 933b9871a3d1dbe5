// Tests the stand-in for an Orchid recording server (a device-like host that can't be had here): it is
// started on a free port with the shipped data file and called the way the program calls a recorder.
package standin.orchid;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrchidStandInTest {
    private static final String ADMIN = "Basic " + Base64.getEncoder().encodeToString("admin:standin-password".getBytes());

    private final HttpClient http = HttpClient.newHttpClient();
    private OrchidStandIn standIn;
    private String base;
    private byte[] key;

    @BeforeEach
    void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        final int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        standIn = new OrchidStandIn(port, new File("src/main/resources/orchid-standin.json"));
        standIn.start();
        base = "http://127.0.0.1:" + port;
        key = new byte[32];
        new SecureRandom().nextBytes(key);
    }

    @AfterEach
    void stop() {
        standIn.stop();
    }

    private HttpResponse<String> send(final String method, final String path, final String auth, final String body) throws Exception {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base + path))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        if (auth != null) {
            request.header("Authorization", auth);
        }
        return http.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    private static JsonNode json(final HttpResponse<String> response) throws Exception {
        return RecorderState.JSON.readTree(response.body());
    }

    private String register() throws Exception {
        final String body = "{\"parentId\":\"p\",\"id\":\"0b6a2c7e-0000-4000-8000-000000000001\",\"access_token\":\"\","
                + "\"key\":{\"kty\":\"oct\",\"k\":\"" + Base64.getUrlEncoder().encodeToString(key) + "\"},"
                + "\"description\":\"test\",\"uri\":\"http://127.0.0.1:1\"}";
        return send("POST", "/service/trusted/issuer?version=2", ADMIN, body).body();
    }

    /** An administrator JWT as the program makes one: HS256 over the registered key. */
    private String jwt(final byte[] signingKey) throws Exception {
        final Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        final String header = encoder.encodeToString("{\"typ\":\"JWT\",\"alg\":\"HS256\"}".getBytes(StandardCharsets.UTF_8));
        final long exp = System.currentTimeMillis() / 1000 + 3600;
        final String claims = encoder.encodeToString(("{\"role\":\"administrator\",\"iss\":\"t\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8));
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
        return header + "." + claims + "." + encoder.encodeToString(mac.doFinal((header + "." + claims).getBytes(StandardCharsets.US_ASCII)));
    }

    @Test
    void registrationAuthorizesTheIssuersTokensOnly() throws Exception {
        assertEquals(401, send("GET", "/service/cameras", "Bearer " + jwt(key), null).statusCode());

        final JsonNode registered = RecorderState.JSON.readTree(register());
        assertEquals("7d3c2b1a-5e4f-4a6b-9c8d-0e1f2a3b4c5d", registered.get("orchid").asText());

        final HttpResponse<String> cameras = send("GET", "/service/cameras", "Bearer " + jwt(key), null);
        assertEquals(200, cameras.statusCode());
        assertEquals(2, json(cameras).get("cameras").size());
        assertEquals(401, send("GET", "/service/cameras", "Bearer " + jwt(new byte[32]), null).statusCode());

        final HttpResponse<String> again = send("POST", "/service/trusted/issuer?version=2", ADMIN, "{}");
        assertEquals(400, again.statusCode());
        assertEquals("a trusted issuer is already registered", json(again).get("reason").asText());

        assertEquals(204, send("DELETE", "/service/trusted/issuer", "Bearer " + jwt(key), null).statusCode());
        assertEquals(401, send("GET", "/service/cameras", "Bearer " + jwt(key), null).statusCode());
    }

    @Test
    void tagUpdatesShowInLaterReads() throws Exception {
        register();
        final String auth = "Bearer " + jwt(key);
        assertEquals(204, send("PATCH", "/service/cameras/tags", auth,
                "{\"tagChanges\":[{\"cameraIds\":[2],\"tagsToAdd\":[{\"key\":\"floor\",\"value\":\"2\"}]}]}").statusCode());
        final JsonNode camera2 = json(send("GET", "/service/cameras", auth, null)).get("cameras").get(1);
        assertEquals("floor", camera2.get("tags").get(0).get("key").asText());
        assertEquals("2", camera2.get("tags").get(0).get("value").asText());

        assertEquals(204, send("PATCH", "/service/servers/tags", auth,
                "{\"tagsToDelete\":[{\"key\":\"site\",\"value\":\"lab\"}],\"tagsToAdd\":[{\"key\":\"region\",\"value\":\"north\"}]}").statusCode());
        final JsonNode tags = json(send("GET", "/service/discoverable/orchids/1", auth, null)).get("tags");
        assertEquals(1, tags.size());
        assertEquals("region", tags.get(0).get("key").asText());
    }

    @Test
    void backchannelAppliesDirectivesAndCarriesNotifications() throws Exception {
        register();
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        final WebSocket socket = http.newWebSocketBuilder()
                .header("Authorization", "Bearer " + jwt(key))
                .buildAsync(URI.create(base.replace("http", "ws") + OrchidStandIn.BACKCHANNEL_PATH), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(final WebSocket webSocket, final CharSequence data, final boolean last) {
                        received.add(data.toString());
                        webSocket.request(1);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);

        socket.sendText("{\"type\":\"recorder-directives\",\"payload\":{\"schemaVersion\":2,\"revision\":7,"
                + "\"directives\":{\"cameraRules\":{},\"serverRules\":{}}}}", true).get(10, TimeUnit.SECONDS);
        final JsonNode result = RecorderState.JSON.readTree(received.poll(10, TimeUnit.SECONDS));
        assertEquals("recorder-directives-result", result.get("type").asText());
        assertEquals("success", result.get("payload").get("status").asText());
        final JsonNode status = json(send("GET", "/service/discoverable/orchids/1", "Bearer " + jwt(key), null))
                .get("recorderDirectivesStatus");
        assertEquals(7, status.get("revision").asInt());
        assertEquals(2, status.get("directiveStatuses").size());

        final JsonNode sent = json(send("POST", "/stand-in/events", null, "{\"triggerId\":3,\"cameraId\":1}"));
        final JsonNode notification = RecorderState.JSON.readTree(received.poll(10, TimeUnit.SECONDS));
        assertEquals("event-notification", notification.get("type").asText());
        assertEquals(1, notification.get("payload").get("detectionInfo").get("cameraId").asInt());
        final int id = sent.get("id").asInt();
        socket.sendText("{\"type\":\"event-notification-ack\",\"payload\":" + id + "}", true).get(10, TimeUnit.SECONDS);
        String ack = "pending";
        for (int i = 0; i < 50 && "pending".equals(ack); i++) {
            Thread.sleep(100);
            ack = json(send("GET", "/stand-in/events/" + id, null, null)).get("state").asText();
        }
        assertEquals("ack", ack);
        socket.abort();
    }
}
