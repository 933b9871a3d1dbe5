/*
 * Drives the recorder-directives flow end to end over HTTP against the shared test server. It
 * reads the current revision, PATCHes one camera rule with that revision, then polls the
 * registered Orchid's report until it carries the new revision. It ends by checking the report
 * list's status filters, and that a save with a stale revision is refused with 422.
 */
package com.melsalor.fusion.recorderdirectives;

import static com.melsalor.fusion.FusionTestServer.adminSession;
import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

/** Saved recorder directives reach a connected Orchid over the backchannel and its answer is stored. */
class RecorderDirectivesPushTest {

    @Test
    void savedDirectivesArePushedAndTheOrchidsResultIsStored() throws Exception {
        final String session = adminSession();
        final String orchidId = FusionTestServer.registeredOrchid();
        // The PATCH must send back the revision just read. The final assertion reuses this value
        // to show that a stale one is refused.
        final int revision = Json.read(call("GET", "/service/recorder-directives", session, null).body()).get("revision").asInt();

        final HttpResponse<String> saved = call("PATCH", "/service/recorder-directives", session,
            "{\"revision\":" + revision + ",\"cameraRules\":[{\"description\":\"Lobby cameras\",\"tagKey\":\"zone\","
                + "\"conditionExpression\":\"1\",\"conditions\":[{\"conditionOrder\":1,\"attribute\":\"name\","
                + "\"operator\":\"contains\",\"value\":\"lobby\"}]}],\"serverRules\":[]}");
        assertEquals(200, saved.statusCode(), saved.body());
        final int newRevision = Json.read(saved.body()).get("revision").asInt();
        // A successful save raises the revision by exactly one and echoes the saved rules back
        // under cameraRules.rules.
        assertEquals(revision + 1, newRevision);
        assertEquals("zone", Json.read(saved.body()).get("cameraRules").get("rules").get(0).get("tagKey").asText());

        JsonNode report = null;
        // The Orchid answers asynchronously, so the report is polled up to 50 times, 200 ms apart
        // (about 10 seconds). The assertions then read whatever report came last.
        for (int i = 0; i < 50; i++) {
            report = Json.read(call("GET", "/service/orchids/" + orchidId + "/recorder-directives-report", session, null).body());
            if (report.path("recorderDirectivesRevision").asInt() == newRevision) {
                break;
            }
            Thread.sleep(200);
        }
        assertEquals(newRevision, report.get("recorderDirectivesRevision").asInt(), report.toString());
        assertEquals("success", report.get("state").asText());
        // The list is narrowed by a name search and a status filter. The Orchid must appear under
        // applied and must not appear under error.
        final String list = "/service/orchids/recorder-directives-report?limit=100&search=name:Shared&filter=status:";
        assertTrue(call("GET", list + "applied", session, null).body().contains(orchidId));
        assertFalse(call("GET", list + "error", session, null).body().contains(orchidId));

        // This sends the revision from before the save, which is now one behind, so the server
        // answers 422.
        assertEquals(422, call("PATCH", "/service/recorder-directives", session,
            "{\"revision\":" + revision + ",\"cameraRules\":[],\"serverRules\":[]}").statusCode());
    }
}
