/*
 * Exercises the ETA endpoints of the running test server over HTTP. An admin session reads the
 * stored webhook secret, the action variables and a conditions route that must answer 404. The
 * second test then builds a trigger, an action set and an enabled workflow that links them, and
 * calls the trigger's action lookup with bearer tokens from token(). The lookup must answer 200
 * with the one linked post_webhook action for a token signed with the key derived from the shared
 * secret and issued as "fusion-eta", and 401 for anything else.
 */
package com.melsalor.fusion.eta;

import static com.melsalor.fusion.FusionTestServer.adminSession;
import static com.melsalor.fusion.FusionTestServer.call;
import static com.melsalor.fusion.eta.EtaConfigurationTest.actionSet;
import static com.melsalor.fusion.eta.EtaConfigurationTest.created;
import static com.melsalor.fusion.eta.EtaConfigurationTest.trigger;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.Properties;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.melsalor.fusion.utility.authentication.SharedSecretUtil;

import io.jsonwebtoken.Jwts;

/** The ETA reference data, and the executor's action lookup that takes only a service JWT signed with the shared secret. */
class EtaServiceCallsTest {

    /**
     * Builds a "Bearer " header value holding an HS512-signed JWT with only an issuer and an
     * expiry 60_000 ms (one minute) ahead, so every token is fresh when the call is made.
     */
    private static String token(final SecretKey key, final String issuer) {
        return "Bearer " + Jwts.builder().issuer(issuer).expiration(new Date(System.currentTimeMillis() + 60_000))
            .signWith(key, Jwts.SIG.HS512).compact();
    }

    /**
     * Rereads the test server's fusion.properties as UTF-8 on each call, so expected secrets come
     * from the same file the server was started with.
     */
    private static Properties settings() throws Exception {
        final Properties settings = new Properties();
        try (var reader = Files.newBufferedReader(FusionTestServer.dir().resolve("fusion.properties"), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    @Test
    void theAdminReadsTheActionVariablesAndTheStoredWebhookSecret() throws Exception {
        final String session = adminSession();
        // The secret the endpoint returns in its "secret" field must equal the
        // eta.webhook.hmac.secret-key property.
        assertEquals(settings().getProperty("eta.webhook.hmac.secret-key"),
            Json.read(call("GET", "/service/eta/secrets/webhook", session, null).body()).get("secret").asText());
        final JsonNode variables = Json.read(call("GET", "/service/eta/action-variables", session, null).body());
        // Only checks that at least one variable comes back, not which ones.
        assertTrue(variables.size() > 0);
        assertEquals(404, call("GET", "/service/eta/conditions", session, null).statusCode());
    }

    @Test
    void actionLookupAnswersAValidServiceTokenOnly() throws Exception {
        final String session = adminSession();
        // An eight-character random tag keeps the names of these records apart from those left by
        // other runs against the same database.
        final String tag = UUID.randomUUID().toString().substring(0, 8);
        // The trigger id is read as an int and the action set id as text, which is why only the
        // action set id is quoted in the workflow JSON below.
        final int triggerId = created(call("POST", "/service/eta/triggers", session, trigger("Lookup " + tag, ""))).get("id").asInt();
        final String actionSetId = created(call("POST", "/service/eta/action-sets", session, actionSet("Lookup " + tag))).get("id").asText();
        // The workflow is enabled, points at the one trigger and holds a single action item with
        // no schedule, which is why the lookup below expects exactly one action.
        created(call("POST", "/service/eta/workflows", session, "{\"name\":\"Lookup " + tag + "\",\"isEnabled\":true,\"triggerIds\":["
            + triggerId + "],\"actionItems\":[{\"actionSetId\":\"" + actionSetId + "\",\"scheduleId\":null}]}"));

        // The signing key is derived from eta.api.shared-secret through
        // SharedSecretUtil.deriveKey.
        final SecretKey key = SharedSecretUtil.deriveKey(settings().getProperty("eta.api.shared-secret"));
        final String path = "/service/eta/triggers/" + triggerId + "/action-lookup";
        // A motion-detection event from the registered orchid on camera 1, stamped with the
        // current time.
        final String body = "{\"sourceType\":\"motion-detection\",\"orchidId\":\"" + FusionTestServer.registeredOrchid()
            + "\",\"cameraId\":1,\"eventTimeMs\":" + System.currentTimeMillis() + "}";

        final var answer = call("POST", path, token(key, "fusion-eta"), "application/json", body);
        // The response body is passed as the failure message, so a failed assertion shows what the
        // server answered.
        assertEquals(200, answer.statusCode(), answer.body());
        final JsonNode actions = Json.read(answer.body());
        assertEquals(1, actions.size(), answer.body());
        assertEquals("post_webhook", actions.get(0).path("actionType").asText(), answer.body());

        // Three 401 cases follow: no Authorization header, the right key with a different issuer,
        // and the right issuer with a key derived from a freshly generated secret.
        assertEquals(401, call("POST", path, null, "application/json", body).statusCode());
        assertEquals(401, call("POST", path, token(key, "someone-else"), "application/json", body).statusCode());
        assertEquals(401, call("POST", path, token(SharedSecretUtil.deriveKey(SharedSecretUtil.generate()), "fusion-eta"),
            "application/json", body).statusCode());
    }
}
