/*
 * Checks that the started program answers its unauthenticated calls, ping, time, version and the
 * web UI page. It also checks that the admin password written into the settings file lets the
 * admin log in.
 */
package com.melsalor.fusion;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The program starts, runs its initialization steps and services, and answers its public calls. */
class ServerStartTest {

    @Test
    void answersPingTimeVersionAndTheWebUi() {
        assertEquals("pong!", call("GET", "/service/ping", null, null).body());

        final long time = Long.parseLong(call("GET", "/service/time", null, null).body());
        // Allows up to a minute between the program's clock and the test's.
        assertTrue(Math.abs(System.currentTimeMillis() - time) < 60_000);

        final var json = FusionTestServer.Json.read(call("GET", "/service/version", null, null).body());
        assertEquals("26.11.0", json.get("version").asText());
        assertTrue(json.get("changelog").asText().length() > 0);
        assertTrue(json.get("eula").asText().length() > 0);

        final HttpResponse<String> index = call("GET", "/index.html", null, "text/html", null);
        assertEquals(200, index.statusCode());
        assertTrue(index.body().contains("<html"));
    }

    @Test
    void theOperatorsAdminPasswordLetsTheAdminIn() {
        // Uses the admin password that FusionTestServer writes into the settings.
        final String session = FusionTestServer.adminSession();
        final var me = FusionTestServer.Json.read(call("GET", "/service/sessions/me", session, null).body());
        assertEquals("admin", me.get("username").asText());
    }
}
