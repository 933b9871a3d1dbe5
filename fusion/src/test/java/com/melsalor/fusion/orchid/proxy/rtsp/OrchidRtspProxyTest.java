/*
 * Tests the RTSP side of the Orchid proxy: the rtsp-info endpoint over HTTP, and the
 * OrchidRtspProxyAuth held by the running Server. That instance is reached by reflection through a
 * chain of private fields. It is called directly to show which sessions or credentials it admits
 * for a proxy path. It also shows how translate turns that path into the Orchid RTSP URL that
 * carries the caller's Orchid session.
 */
package com.melsalor.fusion.orchid.proxy.rtsp;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.melsalor.fusion.Server;

/** RTSP info for the caller, and the RTSP proxy's authentication and path translation as Server.start set them up. */
class OrchidRtspProxyTest {

    @Test
    void rtspInfoGivesTheOrchidsRtspUrlAndASessionIdAndNeedsAPath() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // The path parameter is URL-encoded as /stream/1; without it the endpoint answers 400.
        final HttpResponse<String> response = call("GET", "/service/orchids/" + id + "/rtsp-info?path=%2Fstream%2F1", session, null);
        assertEquals(200, response.statusCode(), response.body());
        final JsonNode info = Json.read(response.body());
        assertEquals("rtsp://127.0.0.1:8554/orchid/stream/1", info.get("rtspUrl").asText());
        assertFalse(info.get("sessionId").asText().isEmpty());
        assertEquals(400, call("GET", "/service/orchids/" + id + "/rtsp-info", session, null).statusCode());
    }

    @Test
    void theProxyLetsInAUserWithAccessAndSendsThemToTheOrchidWithTheirOrchidSession() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String id = FusionTestServer.registeredOrchid();
        // An Orchid session is loaded first so translate has a session id to put into the URL.
        final String sid = Json.read(call("POST", "/service/orchids/" + id + "/session/load", session, null).body())
            .get("orchidSessionId").asText();
        final OrchidRtspProxyAuth auth = runningAuth();
        final String path = "/orchid/" + id + "/stream/1";

        // With the username sessionid, the password is a program session. An unknown session is
        // refused, as is a valid one on a path naming an Orchid that is not registered; a valid
        // session on the registered Orchid is admitted.
        assertFalse(auth.authenticate(path, "", "sessionid", "not-a-session"));
        assertFalse(auth.authenticate("/orchid/" + UUID.randomUUID() + "/stream/1", "", "sessionid", session));
        assertTrue(auth.authenticate(path, "", "sessionid", session));
        // translate removes the /orchid/ and UUID prefix, drops the sid parameter and keeps the
        // rest of the query. It puts the Orchid session into the URL's user part as sessionId.
        // With an empty query the trailing question mark remains.
        assertEquals("rtsp://sessionId:" + sid + "@127.0.0.1:8554/stream/1?speed=1",
            auth.translate(path, "sid=" + session + "&speed=1"));
        assertEquals("rtsp://sessionId:" + sid + "@127.0.0.1:8554/stream/1?", auth.translate(path, ""));
        // The admin's own username and password are admitted as well.
        assertTrue(auth.authenticate(path, "", FusionTestServer.ADMIN, FusionTestServer.ADMIN_PASSWORD));
    }

    /** The authenticator of the RTSP proxy that Server.start started. */
    private static OrchidRtspProxyAuth runningAuth() throws Exception {
        FusionTestServer.base();
        // Reads Server, then orchidRtspProxyServer, then fusionRtspServerWrapper, then
        // orchidRtspProxyAuth; renaming any of those private fields breaks this lookup.
        final Object server = field(Server.getInstance(), "orchidRtspProxyServer");
        return (OrchidRtspProxyAuth) field(field(server, "fusionRtspServerWrapper"), "orchidRtspProxyAuth");
    }

    private static Object field(final Object owner, final String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so the field must be declared
        // there and not inherited; setAccessible lifts the private access check.
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
