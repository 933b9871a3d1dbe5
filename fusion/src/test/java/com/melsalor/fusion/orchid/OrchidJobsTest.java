/*
 * Exercises the Orchid endpoints end to end through FusionTestServer. The tests cover
 * registration, listing, cameras, previews and reports, Orchid sessions and tags. They also cover
 * the HTTP and WebSocket proxies, renaming, re-pulling and removal, registration errors, and the
 * -vv command-line option. Most tests share the one Orchid from registeredOrchid and only read
 * from it, or add values made unique by its id. Tests that change an Orchid register their own on
 * a URI from newStandInOrchid, with a name made unique by System.nanoTime. Outcomes are checked
 * both through the program's /service API and directly on the Orchid through callStandIn.
 */
package com.melsalor.fusion.orchid;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.CommandLineInterpreter;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** The Orchid jobs through the running program, against stand-in Orchid recording servers. */
class OrchidJobsTest {
    /**
     * Used where call does not fit: for a binary body, for requests sent straight to the Orchid,
     * and for the WebSocket.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    @Test
    void aRegisteredOrchidIsListedWithTheCamerasAndStreamsPulledFromIt() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        final JsonNode list = Json.read(call("GET", "/service/orchids", session, null).body());
        // Other tests register Orchids too, so only membership of this id is checked, not the
        // list's size or order.
        assertTrue(list.findValuesAsText("id").contains(id));

        final JsonNode cameras = Json.read(call("GET", "/service/orchids/" + id + "/cameras", session, null).body());
        // Names ending in main are filtered out and the rest sorted, so the comparison does not
        // depend on the order the endpoint returns.
        assertEquals(List.of("Entrance", "Parking"), cameras.findValuesAsText("name").stream().filter(n -> !n.endsWith("main")).sorted().toList());
        final JsonNode camera = Json.read(call("GET", "/service/orchids/" + id + "/cameras/1", session, null).body());
        // Camera 1 has a single stream, which is its primary stream with id 1, and its last pulled
        // state is running.
        assertEquals(1, camera.get("primaryStream").get("id").asInt());
        assertEquals(1, camera.get("streams").size());
        assertEquals("running", camera.get("lastStreamState").asText());
    }

    @Test
    void thePollerTakesOnAStreamStateChangedOnTheOrchid() throws Exception {
        final String session = FusionTestServer.adminSession();
        // A fresh Orchid, so stopping a stream here cannot break the running state that the shared
        // Orchid is expected to report elsewhere.
        final String uri = FusionTestServer.newStandInOrchid();
        final String id = FusionTestServer.registerOrchid(session, uri, "Polled " + System.nanoTime());
        FusionTestServer.callStandIn("POST", uri + "/stand-in/streams/2/state", "{\"streamState\":\"stopped\"}");
        // The program only learns of the change when its poller next reads the Orchid. The loop
        // checks once a second for up to 90 seconds and stops early once the state is stopped; if
        // the deadline passes instead, the assertion below fails with the last state read.
        final long deadline = System.currentTimeMillis() + 90_000;
        String state;
        do {
            Thread.sleep(1000);
            state = Json.read(call("GET", "/service/orchids/" + id + "/cameras/2", session, null).body()).get("lastStreamState").asText();
        } while (!"stopped".equals(state) && System.currentTimeMillis() < deadline);
        assertEquals("stopped", state);
    }

    @Test
    void aPreviewIsAJpegFromTheOrchid() throws Exception {
        final String id = FusionTestServer.registeredOrchid();
        // Sent with HTTP rather than call, so the request can ask for image/jpeg and keep the body
        // as raw bytes.
        final HttpResponse<byte[]> preview = HTTP.send(HttpRequest.newBuilder(URI.create(FusionTestServer.base()
                + "/service/orchids/" + id + "/cameras/1/preview?width=640&height=360"))
            .header("Authorization", "Bearer " + FusionTestServer.adminSession()).header("Accept", "image/jpeg").build(),
            HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, preview.statusCode());
        assertEquals("image/jpeg", preview.headers().firstValue("Content-Type").orElse(""));
        // JPEG data starts with the start-of-image marker bytes FF D8.
        assertEquals((byte) 0xFF, preview.body()[0]);
        assertEquals((byte) 0xD8, preview.body()[1]);
    }

    @Test
    void theCameraReportComesAsJsonOrCsvAndNeedsItsFields() throws Exception {
        final String bearer = "Bearer " + FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // For one Orchid, include names the fields to return. The shared Orchid has two cameras,
        // so two rows come back, each with the Orchid's registered name.
        final JsonNode json = Json.read(call("GET", "/service/orchids/" + id + "/camera-report?include=name,orchidName",
            bearer, "application/json", null).body());
        assertEquals(2, json.size());
        assertEquals("Shared stand-in", json.get(0).get("orchidName").asText());

        // Without an Orchid id in the path, the report spans all Orchids. As CSV, its first line
        // is the header with upper-cased field names.
        final String csv = call("GET", "/service/orchids/camera-report?include=name,orchidName", bearer, "text/csv", null).body();
        assertTrue(csv.lines().findFirst().orElse("").contains("NAME"));
        assertTrue(csv.contains("Entrance") && csv.contains("Shared stand-in"));

        // Without include the report has no fields to return, and the program answers 400.
        assertEquals(400, call("GET", "/service/orchids/camera-report", bearer, "application/json", null).statusCode());
    }

    @Test
    void theCallerGetsAnOrchidSessionThatTheOrchidTakes() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // Loading creates an Orchid session and returns its id; the following GET must report that
        // same id.
        final HttpResponse<String> load = call("POST", "/service/orchids/" + id + "/session/load", session, null);
        assertEquals(200, load.statusCode());
        final String sid = Json.read(load.body()).get("orchidSessionId").asText();
        assertEquals(sid, Json.read(call("GET", "/service/orchids/" + id + "/session", session, null).body()).get("orchidSessionId").asText());
        // The id is then used as a bearer token straight against the Orchid, which shows it is a
        // session the Orchid itself accepts.
        final HttpResponse<String> onOrchid = HTTP.send(HttpRequest.newBuilder(URI.create(FusionTestServer.registeredOrchidUri()
            + "/service/cameras")).header("Authorization", "Bearer " + sid).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(200, onOrchid.statusCode());
    }

    @Test
    void bulkTagsReachTheOrchidAndReservedKeysAreRefused() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String uri = FusionTestServer.newStandInOrchid();
        final String id = FusionTestServer.registerOrchid(session, uri, "Tagged " + System.nanoTime());
        // The JSON tail shared by the tag requests names camera 2 on this Orchid and closes the
        // outer object, so each body only has to open it with the tags array and a comma.
        final String cameras = "\"cameras\":[{\"cameraId\":2,\"orchidId\":\"" + id + "\"}]}";

        // The tag value carries the Orchid id, so no other test's tag can satisfy the checks that
        // follow.
        assertEquals(200, call("POST", "/service/orchids/cameras/tags", session, "{\"tags\":[{\"key\":\"zone\",\"value\":\"lobby-" + id + "\"}]," + cameras).statusCode());
        // cameraTags reads the Orchid directly, proving the tag reached it and is not only stored
        // by the program.
        assertTrue(cameraTags(uri, 2).contains("lobby-" + id));
        assertTrue(call("GET", "/service/orchids/cameras/tags", session, null).body().contains("lobby-" + id));
        // DELETE with the same body must also remove the tag on the Orchid.
        assertEquals(200, call("DELETE", "/service/orchids/cameras/tags", session, "{\"tags\":[{\"key\":\"zone\",\"value\":\"lobby-" + id + "\"}]," + cameras).statusCode());
        assertFalse(cameraTags(uri, 2).contains("lobby-" + id));

        // Recorder-level tags go to the Orchid's server record (servers/1) rather than to a
        // camera.
        assertEquals(200, call("POST", "/service/orchids/tags", session, "{\"tags\":[{\"key\":\"floor\",\"value\":\"2\"}],\"recorders\":[\"" + id + "\"]}").statusCode());
        assertTrue(FusionTestServer.callStandIn("GET", uri + "/service/servers/1", null).get("tags").toString().contains("\"floor\""));

        // "model" is an intrinsic key of the Orchid; "recording" is a rule key there, which the program leaves to its own rules
        final JsonNode reserved = Json.read(call("GET", "/service/orchids/cameras/tags/reserved", session, null).body());
        assertTrue(reserved.findValuesAsText("key").contains("model"));
        assertFalse(reserved.findValuesAsText("key").contains("recording"));
        // A reserved key is refused with 422 before anything is sent, so the value x never appears
        // among the camera's tags.
        assertEquals(422, call("POST", "/service/orchids/cameras/tags", session, "{\"tags\":[{\"key\":\"model\",\"value\":\"x\"}]," + cameras).statusCode());
        assertFalse(cameraTags(uri, 2).contains("\"x\""));
    }

    @Test
    void theHttpProxyReachesTheOrchidWithTheProgramsSessionOnWhitelistedPathsOnly() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // The program's session is enough, and the jwt and fsid query parameters, which
        // cleanProxyRequestQueryString drops, do not stop the request. The returned uuid matching
        // the registered id shows the right Orchid answered.
        final HttpResponse<String> server = call("GET", "/service/orchid-proxy/" + id + "/service/servers/1?jwt=x&fsid=y", session, null);
        assertEquals(200, server.statusCode());
        assertEquals(id, Json.read(server.body()).get("uuid").asText());
        // A path the Orchid serves but the whitelist does not list gives 404, and a request
        // without a session gives 401.
        assertEquals(404, call("GET", "/service/orchid-proxy/" + id + "/stand-in/status", session, null).statusCode());
        assertEquals(401, call("GET", "/service/orchid-proxy/" + id + "/service/servers/1", null, null).statusCode());
    }

    @Test
    void theWebsocketProxyReachesTheOrchidWithTheProgramsSession() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // The Orchid session is loaded first so its id is known. The socket then connects with
        // only the program's session as fsid.
        final String sid = Json.read(call("POST", "/service/orchids/" + id + "/session/load", session, null).body()).get("orchidSessionId").asText();
        final CompletableFuture<String> first = new CompletableFuture<>();
        final WebSocket socket = HTTP.newWebSocketBuilder().buildAsync(URI.create(FusionTestServer.base().replace("http:", "ws:")
            + "/service/orchid-proxy-ws/" + id + "/stand-in/ws/echo?fsid=" + session), new WebSocket.Listener() {
                @Override
                public CompletionStage<?> onText(final WebSocket webSocket, final CharSequence data, final boolean last) {
                    // Completes with the first text frame, which the echo path on the Orchid fills
                    // with JSON describing the request it received.
                    first.complete(data.toString());
                    return null;
                }
            }).get(10, TimeUnit.SECONDS);
        // The echoed cookie must be sid set to the Orchid session, showing the proxy swapped the
        // program session for the Orchid one.
        assertEquals("sid=" + sid, Json.read(first.get(10, TimeUnit.SECONDS)).get("cookie").asText());
        // abort drops the connection without a closing handshake, which is enough once the frame
        // has been read.
        socket.abort();
    }

    @Test
    void anOrchidIsRenamedRepulledAndRemoved() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String uri = FusionTestServer.newStandInOrchid();
        // A fresh Orchid, because this test renames and then deletes it.
        final String id = FusionTestServer.registerOrchid(session, uri, "Lifecycle " + System.nanoTime());
        final String name = "Renamed " + System.nanoTime();

        // The rename is returned by the PATCH and is also pushed to the Orchid's own server
        // record.
        assertEquals(name, Json.read(call("PATCH", "/service/orchids/" + id, session, "{\"name\":\"" + name + "\"}").body()).get("name").asText());
        assertEquals(name, FusionTestServer.callStandIn("GET", uri + "/service/servers/1", null).get("name").asText());
        // POST cache pulls the Orchid's data again and returns it, including both of its cameras.
        final HttpResponse<String> cache = call("POST", "/service/orchids/" + id + "/cache", session, "{}");
        assertEquals(200, cache.statusCode());
        assertEquals(2, Json.read(cache.body()).get("cameras").size());

        // After deletion its cameras are gone from the program, and the Orchid itself reports that
        // it is no longer registered.
        assertEquals(204, call("DELETE", "/service/orchids/" + id, session, null).statusCode());
        assertEquals(404, call("GET", "/service/orchids/" + id + "/cameras/1", session, null).statusCode());
        assertFalse(FusionTestServer.callStandIn("GET", uri + "/stand-in/status", null).get("registered").asBoolean());
    }

    @Test
    void aBadUriOrWrongCredentialsGiveTheProgramsOwnError() throws Exception {
        final String session = FusionTestServer.adminSession();
        // A URI that cannot be parsed is refused with 400 and a reason mentioning an invalid URL.
        final HttpResponse<String> badUri = call("POST", "/service/orchids", session,
            "{\"name\":\"Bad uri\",\"uri\":\"not a uri\",\"username\":\"admin\",\"password\":\"x\",\"groupIds\":[]}");
        assertEquals(400, badUri.statusCode());
        assertTrue(Json.read(badUri.body()).get("reason").asText().contains("invalid URL"));
        // freePort gives a port that nothing listens on, so the reason must mention a refused
        // connection; the body is passed as the failure message to show what came back.
        final HttpResponse<String> refused = call("POST", "/service/orchids", session, "{\"name\":\"Nothing listens\",\"uri\":\"http://127.0.0.1:"
            + FusionTestServer.freePort() + "\",\"username\":\"admin\",\"password\":\"x\",\"groupIds\":[]}");
        assertTrue(Json.read(refused.body()).get("reason").asText().contains("refused"), refused.body());

        final String uri = FusionTestServer.newStandInOrchid();
        // A wrong password on a reachable Orchid gives 401 with a reason about credentials, and
        // the Orchid is left unregistered.
        final HttpResponse<String> wrong = call("POST", "/service/orchids", session, "{\"name\":\"Wrong credentials\",\"uri\":\"" + uri
            + "\",\"username\":\"admin\",\"password\":\"wrong\",\"groupIds\":[]}");
        assertEquals(401, wrong.statusCode());
        assertTrue(Json.read(wrong.body()).get("reason").asText().contains("credentials"));
        assertFalse(FusionTestServer.callStandIn("GET", uri + "/stand-in/status", null).get("registered").asBoolean());
    }

    @Test
    void vmsVersionsOptionListsTheRegisteredOrchidsVersion() throws Exception {
        // Ensures at least one Orchid is registered, so the -vv option has a version to list.
        FusionTestServer.registeredOrchid();
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream console = System.out;
        // System.out is swapped for a buffer while the interpreter runs and restored in finally,
        // even if interpret throws, so later output is not lost.
        System.setOut(new PrintStream(out, true));
        try {
            CommandLineInterpreter.interpret(new String[] {"-vv"});
        } finally {
            System.setOut(console);
        }
        // The version must appear as a whole line of its own, not as part of a longer line.
        assertTrue(out.toString().lines().anyMatch("26.11.0"::equals), out.toString());
    }



    /**
     * Finds the camera with the given id in the Orchid's own camera list and returns its tags as
     * JSON text; it returns an empty string when no camera has that id.
     */
    private static String cameraTags(final String uri, final int cameraId) throws Exception {
        for (JsonNode camera : FusionTestServer.callStandIn("GET", uri + "/service/cameras", null).get("cameras")) {
            if (camera.get("id").asInt() == cameraId) {
                return camera.get("tags").toString();
            }
        }
        return "";
    }
}
