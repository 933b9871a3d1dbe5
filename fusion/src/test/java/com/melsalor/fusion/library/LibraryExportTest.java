/*
 * End-to-end tests of library exports against the shared FusionTestServer and its registered
 * Orchid, all through /service/library/exports. Each export is created from a JSON body built by
 * body and then followed by polling, with awaitEnd waiting for a final state and awaitState for a
 * given one. The rclone tests start an rclone rcd process serving a local alias remote. They write
 * its URL, token and remote name into the running server's Properties object, obtained through
 * reflection in settings. The finally block removes those keys and stops the process. Other tests
 * cover the zip download, the cancel and retry rules, and requests refused with 400.
 */
package com.melsalor.fusion.library;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.Server;
import com.melsalor.fusion.library.rclone.RcloneLibraryStorage;
import com.melsalor.fusion.utility.PropertiesProvider;

import standin.orchid.OrchidStandIn;

/** Exports of a stand-in camera's stream to the library, through /service/library/exports. */
public class LibraryExportTest {

    /**
     * A fixed start time in milliseconds used by every export request; the manifest check looks
     * for it as start= followed by this value.
     */
    private static final long START = 1_700_000_000_000L;

    /**
     * Uses the Orchid already registered on the test server.
     */
    private static String body(final String storage, final long durationMs) throws Exception {
        return body(storage, durationMs, FusionTestServer.registeredOrchid());
    }

    private static String body(final String storage, final long durationMs, final String orchidId) {
        // System.nanoTime gives each export a distinct name. stopTimeMs is START plus durationMs,
        // so a negative duration puts the stop before the start.
        return "{\"name\":\"Lib-" + System.nanoTime() + "\",\"storageProvider\":\"" + storage + "\",\"request\":{"
            + "\"requestType\":\"single-source\",\"startTimeMs\":" + START + ",\"stopTimeMs\":" + (START + durationMs)
            + ",\"source\":{\"orchidId\":\"" + orchidId + "\",\"streamId\":1},"
            + "\"format\":\"mp4\"}}";
    }

    private static JsonNode create(final String session, final String storage, final long durationMs) throws Exception {
        return create(session, body(storage, durationMs));
    }

    /**
     * Any status other than 200 fails the test, with the response body as the message.
     */
    private static JsonNode create(final String session, final String body) throws Exception {
        final HttpResponse<String> created = call("POST", "/service/library/exports", session, body);
        assertEquals(200, created.statusCode(), created.body());
        return FusionTestServer.Json.read(created.body());
    }

    /** Polls the export until it leaves pending/started and gives it. */
    private static JsonNode awaitEnd(final String session, final String id) throws Exception {
        // Polls at most 100 times, 200 ms apart, which is about 20 seconds plus request time,
        // before the AssertionError.
        for (int i = 0; i < 100; i++) {
            final JsonNode export = FusionTestServer.Json.read(call("GET", "/service/library/exports/" + id, session, null).body());
            // path returns a missing node rather than null, so an absent status reads as an empty
            // state and the loop keeps polling.
            final String state = export.path("status").path("state").asText();
            // a job tells "completed" a moment before its files are stored
            if (!state.equals("pending") && !state.equals("started") && (!state.equals("completed") || export.path("files").size() > 0)) {
                return export;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("export " + id + " did not end");
    }

    @Test
    void anExportOfAStandInStreamCompletesDownloadsAsAZipFromTheStandInAndIsDeleted() throws Exception {
        final String session = FusionTestServer.adminSession();
        // A duration of 120000 ms gives a two-minute request window.
        final String id = create(session, "local.storage.default", 120_000L).get("id").asText();

        final JsonNode export = awaitEnd(session, id);
        assertEquals("completed", export.path("status").path("state").asText(), export.toString());
        // The first stored file is the zip, and its id builds the download URL.
        final JsonNode file = export.path("files").get(0);
        assertEquals("application/zip", file.get("contentType").asText());

        // The download uses its own HttpClient to get the body as bytes, sending the session as a
        // bearer token and asking for application/zip.
        final HttpResponse<byte[]> download = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(
                FusionTestServer.base() + "/service/library/exports/" + id + "/files/" + file.get("id").asText() + "/download"))
            .header("Authorization", "Bearer " + session).header("Accept", "application/zip").build(),
            HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(200, download.statusCode());
        String manifest = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(download.body()))) {
            // Every entry is walked, and the last one whose name ends in export.txt is kept and
            // read as UTF-8 text.
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                if (entry.getName().endsWith("export.txt")) {
                    manifest = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        // The manifest must name stream 1 and the START time, the values that body sent.
        assertTrue(manifest != null && manifest.contains("streams=[1]") && manifest.contains("start=" + START), manifest);

        assertEquals(204, call("DELETE", "/service/library/exports/" + id, session, null).statusCode());
        assertEquals(404, call("GET", "/service/library/exports/" + id, session, null).statusCode());
    }

    /** A job run while an `rclone rcd` (with extra options) serves a local-folder remote "lib" as the rclone storage. */
    private interface RcloneJob {
        /**
         * Receives the local folder behind the remote and an admin session.
         */
        void run(Path remote, String session) throws Exception;
    }

    private static void withRclone(final RcloneJob job, final String... options) throws Exception {
        // The test is skipped, not failed, when neither path holds an executable rclone.
        assumeTrue(new File("/usr/bin/rclone").canExecute() || new File("/usr/local/bin/rclone").canExecute(), "rclone is not installed");
        final Path dir = Files.createTempDirectory("rclone-test");
        final Path remote = Files.createDirectories(dir.resolve("remote"));
        // An alias remote named lib maps onto the local remote folder, so uploaded files can be
        // read straight from disk.
        final Path config = Files.writeString(dir.resolve("rclone.conf"), "[lib]\ntype = alias\nremote = " + remote + "\n");
        final int port = FusionTestServer.freePort();
        // rcd listens on a free local port with basic-auth credentials, and the caller's options
        // are added after the fixed arguments.
        final List<String> command = new ArrayList<>(List.of("rclone", "rcd", "--rc-addr", "127.0.0.1:" + port, "--rc-user", "fusion",
            "--rc-pass", "rc-secret", "--config", config.toString()));
        command.addAll(List.of(options));
        // All output of rcd goes to rcd.log in the temporary folder.
        final Process rcd = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(dir.resolve("rcd.log").toFile()).start();
        // The Properties object is fetched before the try, so the finally removes the keys from
        // the same object.
        final Properties settings = settings();
        try {
            // Waits until the port accepts a connection before the server is pointed at it.
            awaitPort(port);
            settings.setProperty("library.rclone.url", "http://127.0.0.1:" + port);
            // The token is the Base64 of user:password, the form of an HTTP Basic credential, and
            // matches the --rc-user and --rc-pass values given to rcd.
            settings.setProperty("library.rclone.token", Base64.getEncoder().encodeToString("fusion:rc-secret".getBytes(StandardCharsets.UTF_8)));
            settings.setProperty("library.rclone.remote", "lib");
            job.run(remote, FusionTestServer.adminSession());
        } finally {
            settings.remove("library.rclone.url");
            settings.remove("library.rclone.token");
            settings.remove("library.rclone.remote");
            // destroy stops rcd whether the job passed or threw.
            rcd.destroy();
        }
    }

    @Test
    void anExportToRcloneStorageLandsInTheRcloneRemote() throws Exception {
        withRclone((remote, session) -> {
            final String id = create(session, RcloneLibraryStorage.STORAGE_PROVIDER_ID, 120_000L).get("id").asText();

            final JsonNode export = awaitEnd(session, id);
            assertEquals("completed", export.path("status").path("state").asText(), export.toString());
            // The export lands in the remote folder under RCLONE_ROOT_FOLDER and then the export
            // id. The .zip found there must have the contentLength the API reports.
            try (var files = Files.list(remote.resolve(RcloneLibraryStorage.RCLONE_ROOT_FOLDER).resolve(id))) {
                final Path landed = files.filter(file -> file.toString().endsWith(".zip")).findFirst().orElseThrow();
                assertEquals(Files.size(landed), export.path("files").get(0).get("contentLength").asLong());
            }
        });
    }

    @Test
    void aRunningExportIsCanceledAndACanceledOneRetried() throws Exception {
        // at 10 bytes a second the upload to the rclone remote runs long enough to be canceled
        withRclone((remote, session) -> {
            final String id = create(session, RcloneLibraryStorage.STORAGE_PROVIDER_ID, 120_000L).get("id").asText();
            // The cancel is sent only after the job reports started, so it hits a running export
            // rather than a pending one.
            awaitState(session, id, "started");
            assertEquals(204, call("PUT", "/service/library/exports/" + id + "/cancel", session, null).statusCode());
            assertEquals("canceled", awaitEnd(session, id).path("status").path("state").asText());

            // A retry of a canceled export answers 200 and the job starts again, and it is then
            // canceled the same way.
            assertEquals(200, call("PUT", "/service/library/exports/" + id + "/retry", session, null).statusCode());
            awaitState(session, id, "started");
            assertEquals(204, call("PUT", "/service/library/exports/" + id + "/cancel", session, null).statusCode());
            assertEquals("canceled", awaitEnd(session, id).path("status").path("state").asText());
        }, "--bwlimit", "10B");
    }

    private static void awaitState(final String session, final String id, final String state) throws Exception {
        // Polls up to 100 times, 100 ms apart, which is about 10 seconds, for an exact state
        // match.
        for (int i = 0; i < 100; i++) {
            if (FusionTestServer.Json.read(call("GET", "/service/library/exports/" + id, session, null).body())
                    .path("status").path("state").asText().equals(state)) {
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("export " + id + " did not reach " + state);
    }

    @Test
    void cancelAndRetryChangeTheStateAsTheRulesSay() throws Exception {
        final String session = FusionTestServer.adminSession();
        // an export from an Orchid that went away fails, and a failed export can be retried
        final int port = FusionTestServer.freePort();
        final OrchidStandIn own = new OrchidStandIn(port, new File("../stubs/orchid-server/src/main/resources/orchid-standin.json"),
            UUID.randomUUID().toString());
        own.start();
        final String ownId = FusionTestServer.registerOrchid(session, "http://127.0.0.1:" + port, "Own stand-in " + System.nanoTime());
        own.stop();
        final String failedId = create(session, body("local.storage.default", 120_000L, ownId)).get("id").asText();
        // With its Orchid stopped, the export ends failed.
        assertEquals("failed", awaitEnd(session, failedId).path("status").path("state").asText());
        final HttpResponse<String> retried = call("PUT", "/service/library/exports/" + failedId + "/retry", session, null);
        assertEquals(200, retried.statusCode(), retried.body());
        // The retry keeps the same export id and the same createdBy, and it fails again because
        // the Orchid is still stopped.
        assertEquals(failedId, FusionTestServer.Json.read(retried.body()).get("id").asText());
        assertEquals(FusionTestServer.Json.read(call("GET", "/service/library/exports/" + failedId, session, null).body()).get("createdBy").asText(),
            FusionTestServer.Json.read(retried.body()).get("createdBy").asText());
        assertEquals("failed", awaitEnd(session, failedId).path("status").path("state").asText());

        // a completed export is neither retried nor changed by a cancel
        final String doneId = create(session, "local.storage.default", 120_000L).get("id").asText();
        assertEquals("completed", awaitEnd(session, doneId).path("status").path("state").asText());
        // A completed export refuses a retry with 400, while a cancel answers 204 and leaves it
        // completed. A cancel of an unknown id gives 404.
        assertEquals(400, call("PUT", "/service/library/exports/" + doneId + "/retry", session, null).statusCode());
        assertEquals(204, call("PUT", "/service/library/exports/" + doneId + "/cancel", session, null).statusCode());
        assertEquals("completed", awaitEnd(session, doneId).path("status").path("state").asText());
        assertEquals(404, call("PUT", "/service/library/exports/" + UUID.randomUUID() + "/cancel", session, null).statusCode());
    }

    @Test
    void requestsOutsideTheRulesAreRefusedBeforeAnExportIsMade() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String orchid = FusionTestServer.registeredOrchid();
        // longer than two days, stop before start, and a storage that is unknown or (rclone) not configured
        assertEquals(400, call("POST", "/service/library/exports", session, body("local.storage.default", 48 * 3_600_000L + 1, orchid)).statusCode());
        // A duration of -1 makes stopTimeMs one less than START.
        assertEquals(400, call("POST", "/service/library/exports", session, body("local.storage.default", -1, orchid)).statusCode());
        assertEquals(400, call("POST", "/service/library/exports", session, body("s3.storage", 120_000L, orchid)).statusCode());
        // The rclone provider is refused here because the rclone keys are set only inside
        // withRclone.
        assertEquals(400, call("POST", "/service/library/exports", session, body(RcloneLibraryStorage.STORAGE_PROVIDER_ID, 120_000L, orchid)).statusCode());
        assertEquals(200, call("POST", "/service/library/exports", session, body("local.storage.default", 48 * 3_600_000L, orchid)).statusCode());
    }

    @Test
    void aMultiSourceExportWithSourcesOnTwoOrchidsIsRefused() throws Exception {
        final String session = FusionTestServer.adminSession();
        // A second Orchid is registered so that the two sources name different Orchids, and such a
        // multi-source request must be refused with 400.
        final String other = FusionTestServer.registerOrchid(session, FusionTestServer.newStandInOrchid(), "Other stand-in " + System.nanoTime());
        final String body = "{\"name\":\"Lib-" + System.nanoTime() + "\",\"storageProvider\":\"local.storage.default\",\"request\":{"
            + "\"requestType\":\"multi-source\",\"startTimeMs\":" + START + ",\"stopTimeMs\":" + (START + 120_000L) + ",\"sources\":["
            + "{\"orchidId\":\"" + FusionTestServer.registeredOrchid() + "\",\"streamId\":1},{\"orchidId\":\"" + other + "\",\"streamId\":1}]}}";
        assertEquals(400, call("POST", "/service/library/exports", session, body).statusCode());
    }

    /** The running program's settings, which it reads on every use of the rclone storage. */
    private static Properties settings() throws Exception {
        // Reads Server's private propertiesProvider and then PropertiesProvider's private
        // properties field, returning that field's object itself, so keys set on it change the
        // running server's settings.
        final Field provider = Server.class.getDeclaredField("propertiesProvider");
        provider.setAccessible(true);
        final Field properties = PropertiesProvider.class.getDeclaredField("properties");
        properties.setAccessible(true);
        // Called before Server.getInstance is read; the URL it returns is not used.
        FusionTestServer.base();
        return (Properties) properties.get(provider.get(Server.getInstance()));
    }

    private static void awaitPort(final int port) throws Exception {
        // Tries a TCP connect up to 100 times, 100 ms apart; the first success closes the socket
        // and returns.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(100);
            }
        }
        throw new AssertionError("rclone rcd did not start");
    }
}
