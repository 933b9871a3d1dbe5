/*
 * Walks the ETA configuration endpoints as an admin, creating, reading, patching and deleting
 * schedules, triggers, action sets and workflows, with bodies built by the static helpers. A
 * random tag in every name keeps repeated runs apart in the shared database. In the lifecycle test
 * one workflow uses a single schedule and a single action set from two action items. Deleting the
 * schedule and then the action set therefore shows its items dropping from two to one to zero.
 * Other tests check that a schedule patch cannot alter another schedule's part and that invalid
 * bodies get 422.
 */
package com.melsalor.fusion.eta;

import static com.melsalor.fusion.FusionTestServer.adminSession;
import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer.Json;

/**
 * An admin creates, reads, changes and deletes an ETA schedule, trigger, action set and workflow; deleting a schedule or
 * action set that a workflow uses drops the workflow's action items that use it.
 */
class EtaConfigurationTest {
    /**
     * An iCalendar text whose CRLF line ends are written as JSON escapes so it can sit inside a
     * JSON string; it holds one event recurring daily from 22:00 to 06:00 UTC.
     */
    static final String CALENDAR = "BEGIN:VCALENDAR\\r\\nVERSION:2.0\\r\\nPRODID:-//test//EN\\r\\nBEGIN:VEVENT\\r\\n"
        + "UID:nights@test\\r\\nDTSTAMP:20260101T000000Z\\r\\nDTSTART:20260101T220000Z\\r\\nDTEND:20260102T060000Z\\r\\n"
        + "RRULE:FREQ=DAILY\\r\\nEND:VEVENT\\r\\nEND:VCALENDAR\\r\\n";

    /**
     * Requires 201 and returns the parsed body, from which callers read the new id.
     */
    static JsonNode created(final HttpResponse<String> response) {
        assertEquals(201, response.statusCode(), response.body());
        return Json.read(response.body());
    }

    /**
     * scheduleIds is inserted as it stands, so callers pass ids that are already quoted, or an
     * empty string for none.
     */
    static String trigger(final String name, final String scheduleIds) {
        return "{\"name\":\"" + name + "\",\"anyTime\":true,\"sources\":[{\"type\":\"motion-detection\"}],"
            + "\"tags\":{\"cameras\":[{\"key\":\"zone\",\"value\":\"lobby\"}]},\"scheduleIds\":[" + scheduleIds + "]}";
    }

    /**
     * A single POST webhook to a loopback address; the refusal test shows that the same action
     * with GET is rejected.
     */
    static String actionSet(final String name) {
        return "{\"name\":\"" + name + "\",\"actions\":[{\"name\":\"hook\",\"type\":\"post_webhook\","
            + "\"metadata\":{\"httpMethod\":\"POST\",\"url\":\"http://127.0.0.1:9/hook\"}}]}";
    }

    @Test
    void configurationLifecycle() {
        final String session = adminSession();
        final String tag = UUID.randomUUID().toString().substring(0, 8);

        final JsonNode schedule = created(call("POST", "/service/eta/schedules", session,
            "{\"name\":\"Nights " + tag + "\",\"scheduleParts\":[{\"calendar\":\"" + CALENDAR + "\",\"tags\":[]}]}"));
        final String scheduleId = schedule.get("id").asText();
        final JsonNode trigger = created(call("POST", "/service/eta/triggers", session, trigger("Motion " + tag, "\"" + scheduleId + "\"")));
        // Trigger ids are read as numbers, while schedule, action set and workflow ids are read as
        // text.
        final int triggerId = trigger.get("id").asInt();
        final String actionSetId = created(call("POST", "/service/eta/action-sets", session, actionSet("Hooks " + tag))).get("id").asText();
        // Two action items share the action set: the first is bound to the schedule and the second
        // has a null schedule, so only the first depends on the schedule.
        final String workflowId = created(call("POST", "/service/eta/workflows", session,
            "{\"name\":\"Flow " + tag + "\",\"isEnabled\":true,\"triggerIds\":[" + triggerId + "],"
                + "\"actionItems\":[{\"actionSetId\":\"" + actionSetId + "\",\"scheduleId\":\"" + scheduleId + "\"},"
                + "{\"actionSetId\":\"" + actionSetId + "\",\"scheduleId\":null}]}")).get("id").asText();

        assertEquals("Motion " + tag, Json.read(call("GET", "/service/eta/triggers/" + triggerId, session, null).body()).get("name").asText());
        assertEquals("Nights " + tag, Json.read(call("GET", "/service/eta/schedules/" + scheduleId, session, null).body()).get("name").asText());
        assertEquals("Hooks " + tag, Json.read(call("GET", "/service/eta/action-sets/" + actionSetId, session, null).body()).get("name").asText());
        final JsonNode workflow = Json.read(call("GET", "/service/eta/workflows/" + workflowId, session, null).body());
        assertEquals("Flow " + tag, workflow.get("name").asText());
        assertEquals(2, workflow.get("actionItems").size());
        // The trigger's connections list names the workflow that uses it.
        assertTrue(call("GET", "/service/eta/triggers/" + triggerId + "/connections", session, null).body().contains(workflowId));

        assertEquals("Motion 2 " + tag, Json.read(call("PATCH", "/service/eta/triggers/" + triggerId, session,
            "{\"id\":" + triggerId + ",\"name\":\"Motion 2 " + tag + "\"}").body()).get("name").asText());
        assertEquals("Nights 2 " + tag, Json.read(call("PATCH", "/service/eta/schedules/" + scheduleId, session,
            "{\"id\":\"" + scheduleId + "\",\"name\":\"Nights 2 " + tag + "\"}").body()).get("name").asText());
        assertEquals("Hooks 2 " + tag, Json.read(call("PATCH", "/service/eta/action-sets/" + actionSetId, session,
            actionSet("Hooks 2 " + tag)).body()).get("name").asText());
        // The workflow patch carries only a name, and the item counts checked below show that the
        // action items survive it.
        assertEquals("Flow 2 " + tag, Json.read(call("PATCH", "/service/eta/workflows/" + workflowId, session,
            "{\"name\":\"Flow 2 " + tag + "\"}").body()).get("name").asText());

        // Deleting the schedule removes the item bound to it and leaves the one with a null
        // schedule.
        assertEquals(204, call("DELETE", "/service/eta/schedules/" + scheduleId, session, null).statusCode());
        assertEquals(1, Json.read(call("GET", "/service/eta/workflows/" + workflowId, session, null).body()).get("actionItems").size());
        // Deleting the action set removes the remaining item, since both items used it.
        assertEquals(204, call("DELETE", "/service/eta/action-sets/" + actionSetId, session, null).statusCode());
        assertEquals(0, Json.read(call("GET", "/service/eta/workflows/" + workflowId, session, null).body()).get("actionItems").size());
        assertEquals(204, call("DELETE", "/service/eta/workflows/" + workflowId, session, null).statusCode());
        assertEquals(204, call("DELETE", "/service/eta/triggers/" + triggerId, session, null).statusCode());
        // After deletion, both the trigger and the workflow answer 404.
        assertEquals(404, call("GET", "/service/eta/triggers/" + triggerId, session, null).statusCode());
        assertEquals(404, call("GET", "/service/eta/workflows/" + workflowId, session, null).statusCode());
    }

    @Test
    void aSchedulePatchLeavesThePartOfAnotherScheduleAlone() {
        final String session = adminSession();
        final String tag = UUID.randomUUID().toString().substring(0, 8);
        final JsonNode first = created(call("POST", "/service/eta/schedules", session, "{\"name\":\"First " + tag
            + "\",\"scheduleParts\":[{\"calendar\":\"" + CALENDAR + "\",\"tags\":[{\"key\":\"zone\",\"value\":\"first\"}]}]}"));
        final String second = created(call("POST", "/service/eta/schedules", session,
            "{\"name\":\"Second " + tag + "\",\"scheduleParts\":[{\"calendar\":\"" + CALENDAR + "\",\"tags\":[]}]}")).get("id").asText();

        // Patches the second schedule using a part id that belongs to the first; the call still
        // answers 200, but the first schedule's tag must keep the value first.
        assertEquals(200, call("PATCH", "/service/eta/schedules/" + second, session, "{\"id\":\"" + second + "\",\"scheduleParts\":[{\"id\":"
            + first.get("scheduleParts").get(0).get("id").asInt() + ",\"calendar\":\"" + CALENDAR
            + "\",\"tags\":[{\"key\":\"zone\",\"value\":\"second\"}]}]}").statusCode());
        final JsonNode tags = Json.read(call("GET", "/service/eta/schedules/" + first.get("id").asText(), session, null).body())
            .get("scheduleParts").get(0).get("tags");
        assertEquals("first", tags.get(0).get("value").asText(), tags.toString());
    }

    @Test
    void refusesAnInvalidTriggerScheduleActionSetAndWorkflow() {
        final String session = adminSession();
        // Each invalid body draws 422: a trigger with an onvif-metadata source, a calendar that
        // does not parse, a webhook using GET, and a workflow body holding only isEnabled.
        assertEquals(422, call("POST", "/service/eta/triggers", session,
            "{\"name\":\"Bad\",\"anyTime\":true,\"sources\":[{\"type\":\"onvif-metadata\"}]}").statusCode());
        assertEquals(422, call("POST", "/service/eta/schedules", session,
            "{\"name\":\"Bad\",\"scheduleParts\":[{\"calendar\":\"not a calendar\"}]}").statusCode());
        assertEquals(422, call("POST", "/service/eta/action-sets", session,
            "{\"name\":\"Bad\",\"actions\":[{\"name\":\"hook\",\"type\":\"post_webhook\",\"metadata\":{\"httpMethod\":\"GET\",\"url\":\"http://127.0.0.1:9/\"}}]}").statusCode());
        assertEquals(422, call("POST", "/service/eta/workflows", session, "{\"isEnabled\":true}").statusCode());
    }
}
