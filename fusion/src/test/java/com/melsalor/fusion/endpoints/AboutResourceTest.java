/*
 * Exercises /service/about and its /config sub-resource through the running test server. An admin
 * writes one UI setting and reads it back, and invalid or anonymous writes are rejected with 400
 * or 401. The about view shown to anonymous callers leaves out fields that the admin view
 * includes. Sessions come from FusionTestServer.adminSession, and bodies are parsed with its Json
 * helper.
 */
package com.melsalor.fusion.endpoints;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

/** The about page and its UI settings, through /service/about. */
class AboutResourceTest {
    private static final String SETTING = "pages.orchids.size";

    @Test
    void anAdminChangesAUiSettingAndReadsItBack() {
        final String session = FusionTestServer.adminSession();
        final String before = Json.read(call("GET", "/service/about/config", session, null).body()).get(SETTING).asText();
        // Picks a value that differs from the current one so the write can be observed: a current
        // 10 gives 25, and anything else gives 10.
        final String changed = "10".equals(before) ? "25" : "10";
        try {
            final HttpResponse<String> patched = call("PATCH", "/service/about/config", session, "{\"" + SETTING + "\":\"" + changed + "\"}");
            assertEquals(200, patched.statusCode(), patched.body());
            assertEquals(changed, Json.read(patched.body()).get(SETTING).asText());
            assertEquals(changed, Json.read(call("GET", "/service/about/config", session, null).body()).get(SETTING).asText());
        } finally {
            // Restores the original value so that other tests sharing the server see the setting
            // unchanged, even when an assertion above failed.
            call("PATCH", "/service/about/config", session, "{\"" + SETTING + "\":\"" + before + "\"}");
        }
    }

    @Test
    void badOrUnauthorizedChangesAreRefused() {
        final String session = FusionTestServer.adminSession();
        // The refused cases, in order, are a value that is not a number, an unknown key, an empty
        // object, and a valid change sent with no session.
        assertEquals(400, call("PATCH", "/service/about/config", session, "{\"" + SETTING + "\":\"many\"}").statusCode());
        assertEquals(400, call("PATCH", "/service/about/config", session, "{\"no.such.setting\":\"1\"}").statusCode());
        assertEquals(400, call("PATCH", "/service/about/config", session, "{}").statusCode());
        assertEquals(401, call("PATCH", "/service/about/config", null, "{\"" + SETTING + "\":\"10\"}").statusCode());
    }

    @Test
    void anonymousCallersGetAReducedView() {
        final JsonNode anonymous = Json.read(call("GET", "/service/about", null, null).body());
        assertEquals("26.11.0", anonymous.get("version").asText());
        // Anonymous callers get the version and public settings such as player.low.bandwidth, but
        // neither rtspPort nor the page-size setting.
        assertFalse(anonymous.has("rtspPort"));
        assertFalse(anonymous.get("config").has(SETTING));
        assertTrue(anonymous.get("config").has("player.low.bandwidth"));

        final JsonNode admin = Json.read(call("GET", "/service/about", FusionTestServer.adminSession(), null).body());
        assertTrue(admin.has("rtspPort"));
        assertTrue(admin.get("config").has(SETTING));
        assertTrue(admin.get("authProviders").size() > 0);
    }
}
