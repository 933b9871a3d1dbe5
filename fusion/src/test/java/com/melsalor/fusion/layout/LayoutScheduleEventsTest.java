/*
 * Drives layouts, weekly schedules and camera groups through the test server's HTTP endpoints with
 * an admin session. Each change is checked both in the HTTP responses and in the events that reach
 * a FusionTestServer.Events listener opened for that session. openEvents gives each test a new
 * session and listener, and closeEvents closes the listener. Names carry a random UUID, so
 * repeated creates do not clash with earlier ones. The two rule tests post bodies that must be
 * refused with 400, or look up ids that give 404.
 */
package com.melsalor.fusion.layout;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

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
    private String session;
    private FusionTestServer.Events events;

    @BeforeEach
    void openEvents() throws Exception {
        session = FusionTestServer.adminSession();
        // The listener is opened before the test's first request, so every event the test awaits
        // comes after the listener exists.
        events = new FusionTestServer.Events(session);
    }

    @AfterEach
    void closeEvents() {
        events.close();
    }

    @Test
    void aLayoutIsCreatedChangedAndDeleted() throws Exception {
        final String name = "Wall " + UUID.randomUUID();
        final HttpResponse<String> created = call("POST", "/service/layouts", session,
            "{\"name\":\"" + name + "\",\"shared\":false,\"stageMatrix\":[],\"cameras\":[]}");
        assertEquals(201, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        // await is keyed by event type and entity id. The LAYOUT_ADDED payload carries the layout
        // under layoutResponse, whose id must match the one in the 201 body.
        assertEquals(id, events.await("LAYOUT_ADDED", id).get("layoutResponse").get("id").asText());

        final HttpResponse<String> changed = call("PATCH", "/service/layouts/" + id, session,
            "{\"name\":\"" + name + " 2\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[]}");
        assertEquals(200, changed.statusCode(), changed.body());
        // The GET shows the rename was stored and not only acknowledged by the 200.
        assertEquals(name + " 2", Json.read(call("GET", "/service/layouts/" + id, session, null).body()).get("name").asText());
        assertNotNull(events.await("LAYOUT_MODIFIED", id));

        assertEquals(204, call("DELETE", "/service/layouts/" + id, session, null).statusCode());
        // After the 204 the layout is gone, so the GET gives 404 before the removal event is
        // awaited.
        assertEquals(404, call("GET", "/service/layouts/" + id, session, null).statusCode());
        assertNotNull(events.await("LAYOUT_REMOVED", id));
    }

    @Test
    void aWeeklyScheduleIsCreatedChangedAndDeleted() throws Exception {
        final String name = "Office " + UUID.randomUUID();
        final HttpResponse<String> created = call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":1980,\"stop\":2460}]}");
        // Creating a schedule answers 200, while creating a layout or a group answers 201.
        assertEquals(200, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        assertNotNull(events.await("SCHEDULE_ADDED", id));

        final HttpResponse<String> changed = call("PUT", "/service/schedules/" + id, session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":60,\"stop\":120},{\"start\":1980,\"stop\":2460}]}");
        assertEquals(200, changed.statusCode(), changed.body());
        final JsonNode read = Json.read(call("GET", "/service/schedules/" + id, session, null).body());
        assertEquals(2, read.get("timeSlots").size());
        // Slot 0 holds the slot whose start is 60, so the list is read back in the order it was
        // sent.
        assertEquals(60, read.get("timeSlots").get(0).get("start").asInt());
        assertNotNull(events.await("SCHEDULE_MODIFIED", id));

        assertEquals(204, call("DELETE", "/service/schedules/" + id, session, null).statusCode());
        assertEquals(404, call("GET", "/service/schedules/" + id, session, null).statusCode());
        assertNotNull(events.await("SCHEDULE_REMOVED", id));
    }

    @Test
    void aNewCameraGroupReachesTheClient() throws Exception {
        // The CAMERA_GROUPS_MODIFIED event for the new id must carry a non-empty groups list.
        final HttpResponse<String> created = call("POST", "/service/groups", session, "{\"parentId\":\"980554ba-04f7-4e49-b1f6-1f2892a7ddea\","
            + "\"name\":\"Pushed " + UUID.randomUUID() + "\",\"orchids\":[],\"cameras\":[]}");
        assertEquals(201, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();
        assertTrue(events.await("CAMERA_GROUPS_MODIFIED", id).get("groups").size() > 0);
        // Deleting the group afterwards removes what the test created.
        assertEquals(204, call("DELETE", "/service/groups/" + id, session, null).statusCode());
    }

    @Test
    void layoutRulesAreEnforced() {
        // A private layout (shared false) with an expiresInSec is refused, while
        // LayoutCleanerServiceTest shows that shared layouts may expire.
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Private expiring\",\"shared\":false,\"stageMatrix\":[],\"cameras\":[],\"expiresInSec\":60}").statusCode());
        // An expiresInSec of 31536001 is refused as too long.
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Too long\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[],\"expiresInSec\":31536001}").statusCode());
        // A create body that carries playbackStartTimeMs is refused with 400.
        assertEquals(400, call("POST", "/service/layouts", session,
            "{\"name\":\"Playback\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[],\"playbackStartTimeMs\":1}").statusCode());
        assertEquals(404, call("GET", "/service/layouts/" + UUID.randomUUID(), session, null).statusCode());
    }

    @Test
    void scheduleRulesAreEnforced() {
        final String name = "Rules " + UUID.randomUUID();
        // The overlapping slots 10 to 100 and 50 to 200 are refused.
        assertEquals(400, call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":10,\"stop\":100},{\"start\":50,\"stop\":200}]}").statusCode());
        // A slot that stops at 100000 is out of range and refused.
        assertEquals(400, call("POST", "/service/schedules", session,
            "{\"name\":\"" + name + "\",\"timeSlots\":[{\"start\":10,\"stop\":100000}]}").statusCode());
        // An empty name is refused, while an empty slot list is accepted on the next line.
        assertEquals(400, call("POST", "/service/schedules", session, "{\"name\":\"\",\"timeSlots\":[]}").statusCode());
        assertEquals(200, call("POST", "/service/schedules", session, "{\"name\":\"" + name + "\",\"timeSlots\":[]}").statusCode());
        // Posting the same name a second time gives 400, so schedule names must be unique; this is
        // why the name carries a random UUID.
        assertEquals(400, call("POST", "/service/schedules", session, "{\"name\":\"" + name + "\",\"timeSlots\":[]}").statusCode());
    }
}
