package com.melsalor.fusion.layout;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

/**
 * Layouts and weekly schedules are created, changed and deleted through HTTP, and each change reaches a logged-in
 * client's /service/events websocket.
 */
class LayoutScheduleEventsTest {
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private String session;
    private WebSocket socket;

    @BeforeEach
    void openEvents() throws Exception {
        session = FusionTestServer.adminSession();
        socket = HttpClient.newHttpClient().newWebSocketBuilder()
            .buildAsync(URI.create(FusionTestServer.base().replace("http", "ws") + "/service/events?fsid=" + session),
                new WebSocket.Listener() {
                    private final StringBuilder text = new StringBuilder();

                    @Override
                    public CompletionStage<?> onText(final WebSocket webSocket, final CharSequence data, final boolean last) {
                        text.append(data);
                        if (last) {
                            events.add(text.toString());
                            text.setLength(0);
                        }
                        webSocket.request(1);
                        return null;
                    }
                })
            .get(10, TimeUnit.SECONDS);
    }

    @AfterEach
    void closeEvents() {
        socket.abort();
    }

    @Test
    void aLayoutIsCreatedChangedAndDeleted() throws Exception {
        final String name = "Wall " + UUID.randomUUID();
        final HttpResponse<String> created = call("POST", "/service/layouts", session,
            "{\"name\":\"" + name + "\",\"shared\":false,\"stageMatrix\":[],\"cameras\":[]}");
        assertEquals(201, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        assertEquals(id, awaitEvent("LAYOUT_ADDED", id).get("layoutResponse").get("id").asText());

        final HttpResponse<String> changed = call("PATCH", "/service/layouts/" + id, session,
            "{\"name\":\"" + name + " 2\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[]}");
        assertEquals(200, changed.statusCode(), changed.body());
        assertEquals(name + " 2", Json.read(call("GET", "/service/layouts/" + id, session, null).body()).get("name").asText());
        assertNotNull(awaitEvent("LAYOUT_MODIFIED", id));

        assertEquals(204, call("DELETE", "/service/layouts/" + id, session, null).statusCode());
        assertEquals(404, call("GET", "/service/layouts/" + id, session, null).statusCode());
        assertNotNull(awaitEvent("LAYOUT_REMOVED", id));
    }

    @Test
    void aWeeklyScheduleIsCreatedChangedAndDeleted() throws Exception {
        final String name = "Office " + UUID.randomUUID();
        final HttpResponse<String> created = call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":1980,\"stop\":2460}]}");
        assertEquals(200, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        assertNotNull(awaitEvent("SCHEDULE_ADDED", id));

        final HttpResponse<String> changed = call("PUT", "/service/schedules/" + id, session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":60,\"stop\":120},{\"start\":1980,\"stop\":2460}]}");
        assertEquals(200, changed.statusCode(), changed.body());
        final JsonNode read = Json.read(call("GET", "/service/schedules/" + id, session, null).body());
        assertEquals(2, read.get("timeSlots").size());
        assertEquals(60, read.get("timeSlots").get(0).get("start").asInt());
        assertNotNull(awaitEvent("SCHEDULE_MODIFIED", id));

        assertEquals(204, call("DELETE", "/service/schedules/" + id, session, null).statusCode());
        assertEquals(404, call("GET", "/service/schedules/" + id, session, null).statusCode());
        assertNotNull(awaitEvent("SCHEDULE_REMOVED", id));
    }

    @Test
    void aNewCameraGroupReachesTheClient() throws Exception {
        final HttpResponse<String> created = call("POST", "/service/groups", session, "{\"parentId\":\"980554ba-04f7-4e49-b1f6-1f2892a7ddea\","
            + "\"name\":\"Pushed " + UUID.randomUUID() + "\",\"orchids\":[],\"cameras\":[]}");
        assertEquals(201, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        assertTrue(awaitEvent("CAMERA_GROUPS_MODIFIED", id).get("groups").size() > 0);
        assertEquals(204, call("DELETE", "/service/groups/" + id, session, null).statusCode());
    }

    @Test
    void layoutRulesAreEnforced() {
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Private expiring\",\"shared\":false,\"stageMatrix\":[],\"cameras\":[],\"expiresInSec\":60}").statusCode());
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Too long\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[],\"expiresInSec\":31536001}").statusCode());
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Playback\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[],\"playbackStartTimeMs\":1}").statusCode());
        assertEquals(404, call("GET", "/service/layouts/" + UUID.randomUUID(), session, null).statusCode());
    }

    @Test
    void scheduleRulesAreEnforced() {
        final String name = "Rules " + UUID.randomUUID();
        assertEquals(400, call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":10,\"stop\":100},{\"start\":50,\"stop\":200}]}").statusCode());
        assertEquals(400, call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":10,\"stop\":100000}]}").statusCode());
        assertEquals(400, call("POST", "/service/schedules", session, "{\"name\":\"\",\"timeSlots\":[]}").statusCode());
        assertEquals(200, call("POST", "/service/schedules", session, "{\"name\":\"" + name + "\",\"timeSlots\":[]}").statusCode());
        assertEquals(400, call("POST", "/service/schedules", session, "{\"name\":\"" + name + "\",\"timeSlots\":[]}").statusCode());
    }

    /** The next pushed event of the type that names the id; events of other types or ids are skipped. */
    private JsonNode awaitEvent(final String type, final String id) throws InterruptedException {
        final long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            final String text = events.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            if (text != null && text.contains(id)) {
                final JsonNode event = Json.read(text);
                if (type.equals(event.get("eventType").asText())) {
                    return event;
                }
            }
        }
        throw new AssertionError("no " + type + " event for " + id);
    }
}
