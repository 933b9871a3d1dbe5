// Stands in for an Orchid recording server (a device-like host that can't be had here): a small HTTP and
// websocket server on 127.0.0.1 that answers the calls the program makes to a recorder under /service,
// from a data file of cameras and streams, with state that those calls change. A few /stand-in/ calls let
// a tester make it send an event notification or a digest, set a stream's state or log events.
//
// Usage: java -jar orchid-server-<version>.jar <port> <data.json> [uuid]
// (the optional uuid replaces the data file's, so that several stand-ins can be registered at once)
package standin.orchid;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import io.undertow.Undertow;
import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;
import io.undertow.server.handlers.BlockingHandler;
import io.undertow.util.Headers;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class OrchidStandIn {
    static final String BACKCHANNEL_PATH = "/service/trusted/issuer/backchannel";
    /** A websocket for tests of a proxy: a caller with a live sid cookie gets {"cookie": its Cookie header}, then its messages echoed. */
    static final String ECHO_PATH = "/stand-in/ws/echo";

    /** Who may call a route: anyone, the issuer JWT only, any known caller, or only tests (no auth). */
    private enum Access { OPEN, ISSUER, ANY, TESTER }

    @FunctionalInterface
    private interface Action {
        void run(HttpServerExchange exchange, String[] path) throws Exception;
    }

    private record Route(String method, String template, Pattern pattern, Access access, Action action) {}

    private final RecorderState state;
    private final Backchannel backchannel;
    private final List<Route> routes = new ArrayList<>();
    private Undertow server;

    public OrchidStandIn(final int port, final File dataFile) throws Exception {
        this(port, dataFile, null);
    }

    /** A stand-in whose Orchid UUID is the given one (the data file's when null). */
    public OrchidStandIn(final int port, final File dataFile, final String uuid) throws Exception {
        this.state = new RecorderState(dataFile, port);
        if (uuid != null) {
            state.data.put("uuid", uuid);
        }
        this.backchannel = new Backchannel(state);
        defineRoutes();
        final HttpHandler api = new BlockingHandler(this::dispatch);
        final HttpHandler ws = backchannel.handler();
        final HttpHandler echo = echoHandler();
        server = Undertow.builder()
                .addHttpListener(port, "127.0.0.1")
                .setHandler(exchange -> (BACKCHANNEL_PATH.equals(exchange.getRequestPath()) ? ws
                        : ECHO_PATH.equals(exchange.getRequestPath()) ? echo : api).handleRequest(exchange))
                .build();
    }

    public static void main(final String[] args) throws Exception {
        if (args.length != 2 && args.length != 3) {
            System.err.println("usage: java -jar orchid-server.jar <port> <data.json> [uuid]");
            System.exit(2);
        }
        System.setProperty("java.awt.headless", "true");
        final OrchidStandIn standIn = new OrchidStandIn(Integer.parseInt(args[0]), new File(args[1]), args.length == 3 ? args[2] : null);
        standIn.start();
        System.out.println("Stand-in recorder listening on http://127.0.0.1:" + args[0]);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop();
    }

    private HttpHandler echoHandler() {
        final HttpHandler upgrade = io.undertow.Handlers.websocket((exchange, channel) -> {
            final String cookie = exchange.getRequestHeader("Cookie");
            io.undertow.websockets.core.WebSockets.sendText(RecorderState.JSON.createObjectNode().put("cookie", cookie).toString(), channel, null);
            channel.getReceiveSetter().set(new io.undertow.websockets.core.AbstractReceiveListener() {
                @Override
                protected void onFullTextMessage(final io.undertow.websockets.core.WebSocketChannel ch,
                        final io.undertow.websockets.core.BufferedTextMessage message) {
                    io.undertow.websockets.core.WebSockets.sendText(message.getData(), ch, null);
                }
            });
            channel.resumeReceives();
        });
        return exchange -> {
            final io.undertow.server.handlers.Cookie sid = exchange.getRequestCookie("sid");
            synchronized (state) {
                if (sid == null || !state.sessionValid(sid.getValue())) {
                    error(exchange, 401, "not authorized");
                    return;
                }
            }
            upgrade.handleRequest(exchange);
        };
    }

    private void route(final String method, final String template, final Access access, final Action action) {
        final String regex = template
                .replace("{orchid-int}", "([1-9][0-9]*)")
                .replace("{orchid-string}", "([0-9a-zA-Z]*)");
        routes.add(new Route(method, template, Pattern.compile(regex), access, action));
    }

    private void defineRoutes() {
        route("POST", "/service/trusted/issuer", Access.OPEN, this::register);
        route("DELETE", "/service/trusted/issuer", Access.ISSUER, (ex, p) -> {
            state.issuer = null;
            state.sessions.clear();
            ex.setStatusCode(204);
        });
        route("GET", "/service/time", Access.OPEN, (ex, p) -> text(ex, String.valueOf(System.currentTimeMillis())));
        route("GET", "/service/time-extended", Access.OPEN, (ex, p) -> json(ex, 200, state.timeExtendedJson()));
        route("GET", "/service/version", Access.OPEN, this::version);
        route("GET", "/service/endpoints", Access.ANY, this::endpoints);
        route("GET", "/service/discoverable/orchids/{orchid-int}", Access.ANY, (ex, p) -> {
            if (!"1".equals(p[0])) {
                error(ex, 404, "discoverable orchid " + p[0] + " does not exist");
            } else {
                json(ex, 200, state.discoverableJson());
            }
        });
        route("GET", "/service/servers", Access.ANY, (ex, p) -> {
            final ObjectNode out = RecorderState.JSON.createObjectNode();
            out.put("href", state.baseUrl + "/service/servers");
            out.putArray("servers").add(state.serverJson());
            json(ex, 200, out);
        });
        route("GET", "/service/servers/tags/rule-attributes", Access.ANY, (ex, p) -> attributes(ex, "serverRuleTagAttributes"));
        route("PATCH", "/service/servers/tags", Access.ANY, (ex, p) -> {
            RecorderState.changeTags(state.data.withArray("serverTags"), body(ex));
            ex.setStatusCode(204);
        });
        route("GET", "/service/servers/{orchid-int}", Access.ANY, (ex, p) -> {
            if (server(ex, p[0])) {
                json(ex, 200, state.serverJson());
            }
        });
        route("PATCH", "/service/servers/{orchid-int}", Access.ANY, (ex, p) -> {
            final JsonNode body = body(ex);
            if (server(ex, p[0])) {
                if (body.hasNonNull("name")) {
                    state.data.put("name", body.get("name").asText());
                }
                json(ex, 200, state.serverJson());
            }
        });
        route("GET", "/service/cameras", Access.ANY, (ex, p) -> json(ex, 200, state.camerasJson()));
        route("GET", "/service/cameras/tags/reserved", Access.ANY, (ex, p) -> {
            final ObjectNode out = RecorderState.JSON.createObjectNode();
            out.set("reservedTagKeys", state.data.withArray("reservedCameraTagKeys").deepCopy());
            json(ex, 200, out);
        });
        route("GET", "/service/cameras/tags/rule-attributes", Access.ANY, (ex, p) -> attributes(ex, "cameraRuleTagAttributes"));
        route("PATCH", "/service/cameras/tags", Access.ANY, this::updateCameraTags);
        route("GET", "/service/streams/status", Access.ANY, (ex, p) -> {
            final ObjectNode out = RecorderState.JSON.createObjectNode();
            out.put("href", state.baseUrl + "/service/streams/status");
            final ArrayNode streams = out.putArray("streams");
            state.streamStates.keySet().forEach(id -> streams.add(state.streamStatus(id)));
            json(ex, 200, out);
        });
        route("GET", "/service/streams/export", Access.ANY, (ex, p) -> export(ex, param(ex, "streamIds"), null));
        route("GET", "/service/streams/{orchid-int}/frame", Access.ANY, this::frame);
        route("GET", "/service/streams/{orchid-int}/export", Access.ANY, (ex, p) -> export(ex, p[0], param(ex, "format")));
        route("GET", "/service/events/server", Access.ANY, this::serverEvents);
        route("GET", "/service/events/camera-stream", Access.ANY, this::cameraStreamEvents);
        route("GET", "/service/events/metadata/subscriptions", Access.ANY, (ex, p) -> {
            final ObjectNode out = RecorderState.JSON.createObjectNode();
            out.set("subscriptions", state.data.withArray("eventSubscriptions").deepCopy());
            json(ex, 200, out);
        });
        route("POST", "/service/sessions/remote", Access.ISSUER, (ex, p) -> {
            final JsonNode request = body(ex);
            final RecorderState.Session session = state.newSession(request);
            final ObjectNode out = ((ObjectNode) request).deepCopy();
            out.put("id", session.id());
            out.put("expiresIn", (session.expiresAtMillis() - System.currentTimeMillis() + 999) / 1000);
            json(ex, 201, out);
        });
        route("DELETE", "/service/sessions/{orchid-string}", Access.ISSUER, (ex, p) -> {
            if (state.sessions.remove(p[0]) == null) {
                error(ex, 404, "session does not exist");
            } else {
                ex.setStatusCode(204);
            }
        });
        route("POST", "/service/license/session", Access.ANY, this::licenseSession);

        route("POST", "/stand-in/events", Access.TESTER, (ex, p) -> json(ex, 200, backchannel.sendEventNotification(body(ex))));
        route("POST", "/stand-in/digests", Access.TESTER, (ex, p) -> json(ex, 200, backchannel.sendDigest(body(ex))));
        route("GET", "/stand-in/events/{orchid-int}", Access.TESTER, (ex, p) -> {
            final String ack = state.notifications.get(Integer.parseInt(p[0]));
            if (ack == null) {
                error(ex, 404, "no such notification");
            } else {
                final ObjectNode out = RecorderState.JSON.createObjectNode();
                out.put("id", Integer.parseInt(p[0]));
                out.put("state", ack);
                json(ex, 200, out);
            }
        });
        route("POST", "/stand-in/streams/{orchid-int}/state", Access.TESTER, (ex, p) -> {
            final int id = Integer.parseInt(p[0]);
            final JsonNode body = body(ex);
            if (!state.streamStates.containsKey(id)) {
                error(ex, 404, "stream " + id + " does not exist");
                return;
            }
            state.setStreamState(id, body.path("streamState").asText("stopped"));
            json(ex, 200, state.streamStatus(id));
        });
        route("POST", "/stand-in/server-events", Access.TESTER, (ex, p) -> logEvent(ex, state.serverEvents));
        route("POST", "/stand-in/camera-stream-events", Access.TESTER, (ex, p) -> logEvent(ex, state.cameraStreamEvents));
        route("GET", "/stand-in/status", Access.TESTER, (ex, p) -> {
            final ObjectNode out = RecorderState.JSON.createObjectNode();
            out.put("registered", state.issuer != null);
            out.put("issuerId", state.issuer == null ? null : state.issuer.id());
            out.put("sessions", state.sessions.size());
            out.put("backchannelConnections", backchannel.connections());
            json(ex, 200, out);
        });
    }

    private void dispatch(final HttpServerExchange exchange) throws Exception {
        final String path = exchange.getRequestPath();
        boolean pathKnown = false;
        for (Route route : routes) {
            final Matcher matcher = route.pattern().matcher(path);
            if (!matcher.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method().equals(exchange.getRequestMethod().toString())) {
                continue;
            }
            final String[] groups = new String[matcher.groupCount()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = matcher.group(i + 1);
            }
            synchronized (state) {
                final boolean allowed = switch (route.access()) {
                    case OPEN, TESTER -> true;
                    case ISSUER -> Auth.issuer(state, exchange);
                    case ANY -> Auth.any(state, exchange);
                };
                if (!allowed) {
                    error(exchange, 401, "not authorized");
                    return;
                }
                route.action().run(exchange, groups);
            }
            return;
        }
        error(exchange, pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "no such resource");
    }

    private void register(final HttpServerExchange ex, final String[] p) throws Exception {
        if (!Auth.basicAdmin(state, ex)) {
            error(ex, 401, "not authorized");
            return;
        }
        if (state.issuer != null) {
            error(ex, 400, "a trusted issuer is already registered");
            return;
        }
        final JsonNode body = body(ex);
        final JsonNode key = body.path("key");
        if (!"oct".equals(key.path("kty").asText()) || !body.hasNonNull("id") || !key.hasNonNull("k")) {
            error(ex, 400, "an issuer id and an oct key are required");
            return;
        }
        final byte[] secret;
        try {
            secret = java.util.Base64.getUrlDecoder().decode(key.get("k").asText());
        } catch (IllegalArgumentException e) {
            error(ex, 400, "the key is not base64url");
            return;
        }
        state.issuer = new RecorderState.Issuer(body.get("id").asText(), secret,
                body.path("description").asText(null), body.path("uri").asText(null));
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.put("orchid", state.uuid());
        final ObjectNode issuer = out.putObject("issuer");
        issuer.put("id", state.issuer.id());
        issuer.put("description", state.issuer.description());
        issuer.put("uri", state.issuer.uri());
        issuer.put("href", state.baseUrl + "/service/trusted/issuer");
        json(ex, 201, out);
    }

    private void version(final HttpServerExchange ex, final String[] p) throws Exception {
        final boolean all = "true".equals(param(ex, "all"));
        if (all && !Auth.any(state, ex)) {
            error(ex, 401, "not authorized");
            return;
        }
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        // The version and build date are read from the data file, so they are whatever that file
        // holds, unlike a real Orchid server, which reports its own installed build.
        out.put("version", state.data.get("version").asText());
        out.put("buildDate", state.data.get("buildDate").asText());
        json(ex, 200, out);
    }

    private void endpoints(final HttpServerExchange ex, final String[] p) throws Exception {
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.put("href", state.baseUrl + "/service/endpoints");
        final ArrayNode list = out.putArray("routes");
        for (Route route : routes) {
            if (route.access() != Access.TESTER) {
                list.addObject().put("method", route.method()).put("path", route.template());
            }
        }
        json(ex, 200, out);
    }

    private boolean server(final HttpServerExchange ex, final String id) throws Exception {
        if (!"1".equals(id)) {
            error(ex, 404, "server " + id + " does not exist");
            return false;
        }
        return true;
    }

    private void attributes(final HttpServerExchange ex, final String key) throws Exception {
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.set("attributes", state.data.withArray(key).deepCopy());
        json(ex, 200, out);
    }

    private void updateCameraTags(final HttpServerExchange ex, final String[] p) throws Exception {
        final JsonNode changes = body(ex).path("tagChanges");
        for (JsonNode change : changes) {
            for (JsonNode id : change.path("cameraIds")) {
                if (state.camera(id.asInt()) == null) {
                    error(ex, 404, "camera " + id.asInt() + " does not exist");
                    return;
                }
            }
        }
        for (JsonNode change : changes) {
            for (JsonNode id : change.path("cameraIds")) {
                RecorderState.changeTags(state.camera(id.asInt()).withArray("tags"), change);
            }
        }
        ex.setStatusCode(204);
    }

    private void frame(final HttpServerExchange ex, final String[] p) throws Exception {
        if (state.stream(Integer.parseInt(p[0])) == null) {
            error(ex, 404, "stream " + p[0] + " does not exist");
            return;
        }
        final int width = intParam(ex, "width", 640);
        final int height = intParam(ex, "height", 360);
        if (width < 1 || height < 1 || width > 4096 || height > 4096) {
            error(ex, 400, "invalid frame size");
            return;
        }
        bytes(ex, 200, "image/jpeg", Media.blankJpeg(width, height));
    }

    private void export(final HttpServerExchange ex, final String ids, final String format) throws Exception {
        final long start = longParam(ex, "start");
        final long stop = longParam(ex, "stop");
        final List<Integer> streams = new ArrayList<>();
        for (String id : ids == null ? new String[0] : ids.split(",")) {
            if (!id.isBlank()) {
                streams.add(Integer.parseInt(id.trim()));
            }
        }
        for (int id : streams) {
            if (state.stream(id) == null) {
                error(ex, 404, "stream " + id + " does not exist");
                return;
            }
        }
        if (streams.isEmpty() || start < 0 || stop <= start) {
            error(ex, 400, "a stream and a start before stop are required");
            return;
        }
        if (format != null && !Arrays.asList("mkv", "mov", "mp4", "dewarp", "dewarp-parent").contains(format)) {
            error(ex, 400, "unknown export format " + format);
            return;
        }
        if (stop - start > state.data.get("maxExportHours").asLong() * 3_600_000L) {
            error(ex, 400, "the export is longer than " + state.data.get("maxExportHours").asInt() + " hours");
            return;
        }
        ex.getResponseHeaders().put(Headers.CONTENT_DISPOSITION,
                "attachment; filename=\"export-" + String.join("-", ids.split(",")) + "-" + start + ".zip\"");
        bytes(ex, 200, "application/zip", Media.exportZip(streams, start, stop, format));
    }

    private void serverEvents(final HttpServerExchange ex, final String[] p) throws Exception {
        final List<String> types = listParam(ex, "eventType");
        final boolean includeIntended = !"false".equals(param(ex, "includeIntended"));
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.put("href", state.baseUrl + "/service/events/server");
        final ArrayNode events = out.putArray("events");
        for (ObjectNode event : state.serverEvents) {
            if (inRange(ex, event) && (types.isEmpty() || types.contains(event.path("event").asText()))
                    && (includeIntended || !event.path("intended").asBoolean())) {
                events.add(event.deepCopy());
            }
        }
        json(ex, 200, out);
    }

    private void cameraStreamEvents(final HttpServerExchange ex, final String[] p) throws Exception {
        final List<String> types = listParam(ex, "eventType");
        final List<String> ids = listParam(ex, "id");
        final long minDuration = param(ex, "minDuration") == null ? 0 : longParam(ex, "minDuration");
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.put("href", state.baseUrl + "/service/events/camera-stream");
        final ArrayNode events = out.putArray("events");
        for (ObjectNode event : state.cameraStreamEvents) {
            final long duration = event.path("stop").asLong(event.path("start").asLong()) - event.path("start").asLong();
            if (inRange(ex, event) && (types.isEmpty() || types.contains(event.path("event").asText()))
                    && (ids.isEmpty() || ids.contains(event.path("streamId").asText())) && duration >= minDuration) {
                events.add(event.deepCopy());
            }
        }
        json(ex, 200, out);
    }

    private boolean inRange(final HttpServerExchange ex, final JsonNode event) {
        final String start = param(ex, "start");
        final String stop = param(ex, "stop");
        final long eventStart = event.path("start").asLong();
        final long eventStop = event.path("stop").asLong(eventStart);
        return (start == null || eventStop >= Long.parseLong(start)) && (stop == null || eventStart <= Long.parseLong(stop));
    }

    private void logEvent(final HttpServerExchange ex, final List<ObjectNode> log) throws Exception {
        final ObjectNode event = (ObjectNode) body(ex);
        if (!event.hasNonNull("event")) {
            error(ex, 400, "event is required");
            return;
        }
        if (!event.has("start")) {
            event.put("start", System.currentTimeMillis());
        }
        event.put("lastUpdate", System.currentTimeMillis());
        log.add(event);
        json(ex, 200, event);
    }

    // A licence is a check that stays in force: the stand-in refuses every licence it is given.
    private void licenseSession(final HttpServerExchange ex, final String[] p) throws Exception {
        body(ex);
        error(ex, 400, "the license is not valid for this server");
    }

    private static JsonNode body(final HttpServerExchange ex) throws Exception {
        final byte[] bytes = ex.getInputStream().readAllBytes();
        return bytes.length == 0 ? RecorderState.JSON.createObjectNode() : RecorderState.JSON.readTree(bytes);
    }

    private static String param(final HttpServerExchange ex, final String name) {
        final Deque<String> values = ex.getQueryParameters().get(name);
        return values == null ? null : values.peekFirst();
    }

    private static List<String> listParam(final HttpServerExchange ex, final String name) {
        final Deque<String> values = ex.getQueryParameters().get(name);
        final List<String> out = new ArrayList<>();
        if (values != null) {
            values.forEach(v -> Arrays.stream(v.split(",")).map(String::trim).filter(s -> !s.isEmpty()).forEach(out::add));
        }
        return out;
    }

    private static int intParam(final HttpServerExchange ex, final String name, final int fallback) {
        final String value = param(ex, name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private static long longParam(final HttpServerExchange ex, final String name) {
        final String value = param(ex, name);
        return value == null ? -1 : Long.parseLong(value);
    }

    static void text(final HttpServerExchange ex, final String text) {
        bytes(ex, 200, "text/plain", text.getBytes(StandardCharsets.UTF_8));
    }

    static void json(final HttpServerExchange ex, final int code, final JsonNode node) {
        bytes(ex, code, "application/json", node.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void error(final HttpServerExchange ex, final int code, final String reason) {
        final ObjectNode out = RecorderState.JSON.createObjectNode();
        out.put("code", code);
        out.put("reason", reason);
        json(ex, code, out);
    }

    static void bytes(final HttpServerExchange ex, final int code, final String type, final byte[] body) {
        ex.setStatusCode(code);
        ex.getResponseHeaders().put(Headers.CONTENT_TYPE, type);
        ex.getResponseHeaders().put(Headers.CONTENT_LENGTH, body.length);
        ex.getResponseSender().send(ByteBuffer.wrap(body));
    }
}
