package com.melsalor.fusion.utility.authentication;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer.Json;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/**
 * Azure AD sign-in runs up to the outside token exchange, which can't be reached here: the answer is
 * the program's own for a failed exchange (a quiet 401), not a 500 from a missing library class.
 */
class AzureLoginTest {

    @Test
    void anAzureLoginWhoseTokenExchangeFailsIsRefused() {
        final HttpResponse<String> login = call("POST", "/service/sessions/login/azure", null,
            "{\"clientId\":\"fusion-test-client\",\"redirectUri\":\"http://127.0.0.1/azure\",\"code\":\"no-such-code\"}");
        assertEquals(401, login.statusCode(), login.body());
        final JsonNode body = Json.read(login.body());
        assertEquals("Authentication failed.", body.get("reason").asText());
    }
}
