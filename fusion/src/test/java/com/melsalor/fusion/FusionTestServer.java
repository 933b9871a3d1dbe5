package com.melsalor.fusion;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.orchid.OrchidStandIn;

/**
 * Starts the program once per test run, the way Server.main does, against a fresh SQLite file, a fresh
 * PostgreSQL database on 127.0.0.1:5432 and the local RabbitMQ, with the operator's admin password set in
 * its settings file; and, on demand, a stand-in Orchid recording server on 127.0.0.1.
 */
public final class FusionTestServer {
    public static final String ADMIN = "admin";
    public static final String ADMIN_PASSWORD = "Test-Adm1n-Passw0rd";
    public static final String STAND_IN_USER = "admin";
    public static final String STAND_IN_PASSWORD = "standin-password";

    private static final HttpClient HTTP = HttpClient.newHttpClient();
    private static Path dir;
    private static String base;
    private static String standInUri;
    private static String registeredOrchidId;
    /** The FreeIPA (LDAP) domain of the settings; its server is expected on 127.0.0.1:ldapPort(). */
    public static final String LDAP_DOMAIN = "fusiontest.local";
    private static int ldapPort;

    private FusionTestServer() {
    }

    /** The program's base URL, such as http://127.0.0.1:PORT; the program is started on the first call. */
    public static synchronized String base() {
        if (base == null) {
            try {
                start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return base;
    }

    /** The settings directory of the running program. */
    public static Path dir() {
        base();
        return dir;
    }

    /**
     * Starts a new stand-in Orchid recording server with the shipped data file and an Orchid UUID of its own
     * (so that several can be registered at once) and gives its URI.
     */
    public static String newStandInOrchid() throws Exception {
        final int port = freePort();
        new OrchidStandIn(port, new File("../stubs/orchid-server/src/main/resources/orchid-standin.json"),
            java.util.UUID.randomUUID().toString()).start();
        return "http://127.0.0.1:" + port;
    }

    /**
     * One stand-in Orchid registered in the program by the admin through POST /service/orchids, shared by the
     * tests that only read from it; the program's id of it is given.
     */
    public static synchronized String registeredOrchid() throws Exception {
        if (standInUri == null) {
            final String uri = newStandInOrchid();
            registeredOrchidId = registerOrchid(adminSession(), uri, "Shared stand-in");
            standInUri = uri;
        }
        return registeredOrchidId;
    }

    /** Registers the stand-in Orchid at uri under name through POST /service/orchids and gives the program's id of it. */
    public static String registerOrchid(final String session, final String uri, final String name) {
        final HttpResponse<String> response = call("POST", "/service/orchids", session, "{\"name\":\"" + name + "\",\"uri\":\"" + uri
            + "\",\"username\":\"" + STAND_IN_USER + "\",\"password\":\"" + STAND_IN_PASSWORD + "\",\"groupIds\":[]}");
        if (response.statusCode() != 201) {
            throw new IllegalStateException("register failed: " + response.statusCode() + " " + response.body());
        }
        return Json.read(response.body()).get("id").asText();
    }

    /** The URI of the shared stand-in of registeredOrchid(). */
    public static String registeredOrchidUri() throws Exception {
        registeredOrchid();
        return standInUri;
    }

    /** The port the settings give for the LDAP server of LDAP_DOMAIN; a test that needs it starts one there. */
    public static int ldapPort() {
        base();
        return ldapPort;
    }

    private static void start() throws Exception {
        dir = Files.createTempDirectory("fusion-test");
        final String database = "fusion_test_" + System.nanoTime();
        try (Connection connection = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
             Statement statement = connection.createStatement()) {
            statement.execute("CREATE DATABASE " + database);
        }
        final int port = freePort();
        final String settings = Files.readString(Path.of("../conf/fusion.properties"))
            .replace("/tmp/fusion", dir.toString())
            .replace("html.dir=conf/html", "html.dir=" + Path.of("../conf/html").toAbsolutePath().normalize())
            .replace("listening.port=8080", "listening.port=" + port)
            .replace("127.0.0.1:5432/fusion", "127.0.0.1:5432/" + database)
            + "\nrtsp.listening.port=" + freePort()
            + "\nauthentication.freeipa.servers=" + LDAP_DOMAIN + "|ldap://127.0.0.1:" + (ldapPort = freePort())
            + "\nnotification.check.interval=1"
            + "\nfusion." + ADMIN + ".password=" + ADMIN_PASSWORD + "\n";
        Files.writeString(dir.resolve("fusion.properties"), settings);
        System.setProperty("fusion.properties.dir", dir.toString());
        Server.getInstance().start();
        base = "http://127.0.0.1:" + port;
    }

    public static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Logs in through POST /service/sessions/login and gives the session id. */
    public static String login(final String user, final String password) {
        final HttpResponse<String> response = call("POST", "/service/sessions/login", null,
            "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
        if (response.statusCode() != 200) {
            throw new IllegalStateException("login failed: " + response.statusCode() + " " + response.body());
        }
        return Json.read(response.body()).get("sessionId").asText();
    }

    public static String adminSession() {
        return login(ADMIN, ADMIN_PASSWORD);
    }

    public static String basic(final String user, final String password) {
        return "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /** Calls the program with a session id as Bearer (none when null) and a JSON body (none when null). */
    public static HttpResponse<String> call(final String method, final String path, final String session, final String json) {
        return call(method, path, session == null ? null : "Bearer " + session, "*/*", json);
    }

    public static HttpResponse<String> call(final String method, final String path, final String authorization,
                                            final String accept, final String json) {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + path))
            .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
            .header("Accept", accept);
        if (json != null) {
            request.header("Content-Type", "application/json");
        }
        if (authorization != null) {
            request.header("Authorization", authorization);
        }
        try {
            return HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** Calls a stand-in Orchid at url with its admin credentials and a JSON body (none when null); a status of 300 or over fails. */
    public static com.fasterxml.jackson.databind.JsonNode callStandIn(final String method, final String url, final String json) {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(url))
            .method(method, json == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(json))
            .header("Authorization", basic(STAND_IN_USER, STAND_IN_PASSWORD))
            .header("Content-Type", "application/json");
        try {
            final HttpResponse<String> response = HTTP.send(request.build(), HttpResponse.BodyHandlers.ofString());
            if (response.statusCode() >= 300) {
                throw new IllegalStateException(method + " " + url + ": " + response.statusCode() + " " + response.body());
            }
            return Json.read(response.body());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** A logged-in client's /service/events websocket, holding what the program pushes to it. */
    public static final class Events implements AutoCloseable {
        private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        private final WebSocket socket;

        public Events(final String session) throws Exception {
            socket = HTTP.newWebSocketBuilder()
                .buildAsync(URI.create(base().replace("http", "ws") + "/service/events?fsid=" + session),
                    new WebSocket.Listener() {
                        private final StringBuilder text = new StringBuilder();

                        @Override
                        public CompletionStage<?> onText(final WebSocket webSocket, final CharSequence data, final boolean last) {
                            text.append(data);
                            if (last) {
                                received.add(text.toString());
                                text.setLength(0);
                            }
                            webSocket.request(1);
                            return null;
                        }
                    })
                .get(10, TimeUnit.SECONDS);
        }

        /** The next pushed event of the type that names the id; events of other types or ids are skipped. */
        public com.fasterxml.jackson.databind.JsonNode await(final String type, final String id) throws InterruptedException {
            final long end = System.currentTimeMillis() + 10_000;
            while (System.currentTimeMillis() < end) {
                final String text = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
                if (text != null && text.contains(id)) {
                    final com.fasterxml.jackson.databind.JsonNode event = Json.read(text);
                    if (type.equals(event.get("eventType").asText())) {
                        return event;
                    }
                }
            }
            throw new AssertionError("no " + type + " event for " + id);
        }

        @Override
        public void close() {
            socket.abort();
        }
    }

    /** Small JSON reading helper for the tests. */
    public static final class Json {
        private static final com.fasterxml.jackson.databind.ObjectMapper MAPPER = new com.fasterxml.jackson.databind.ObjectMapper();

        private Json() {
        }

        public static com.fasterxml.jackson.databind.JsonNode read(final String text) {
            try {
                return MAPPER.readTree(text);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
