/*
 * Checks how the program serves its web UI and API documents over HTTP. It covers the redirect
 * from the API docs address, the cache header of the entry page, and the CORS Allow-Origin header.
 * Each answer is fetched through FusionTestServer's HTTP helpers, or through a plain client where
 * an Origin header is needed.
 */
package com.melsalor.fusion;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** The web UI from html.dir: the API docs address leads into the UI, the UI's entry page is never cached, and which origins may read the answers. */
class WebUiTest {

    @Test
    void theApiAddressRedirectsAndTheEntryPageIsNotCached() {
        // The shared HttpClient does not follow redirects by default, so the 302 itself is what
        // comes back.
        final HttpResponse<String> api = call("GET", "/api/", null, "text/html", null);
        assertEquals(302, api.statusCode());
        assertTrue(api.headers().firstValue("Location").orElseThrow().endsWith("/#!/api"));

        final HttpResponse<String> root = call("GET", "/", null, "text/html", null);
        assertEquals(200, root.statusCode());
        assertTrue(root.headers().firstValue("Cache-Control").orElse("").contains("no-cache"), root.headers().toString());
    }

    @Test
    void theOpenApiSpecIsServedToAnyOrigin() {
        final HttpResponse<String> spec = call("GET", "/openapi-spec/openapi.json", null, "application/json", null);
        assertEquals(200, spec.statusCode());
        assertEquals("*", spec.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        // An unknown file under the spec path gives 404 instead of a page.
        assertEquals(404, call("GET", "/openapi-spec/missing.json", null, "application/json", null).statusCode());
    }

    @Test
    void theServiceEchoesItsOwnOriginAndNoOtherSite() throws Exception {
        // A separate client so that an Origin header can be set, which the call helpers do not
        // support.
        final HttpClient client = HttpClient.newHttpClient();
        for (final String origin : new String[] {FusionTestServer.base(), "http://other-site.example"}) {
            final HttpResponse<String> version = client.send(
                HttpRequest.newBuilder(URI.create(FusionTestServer.base() + "/service/version")).header("Origin", origin).build(),
                HttpResponse.BodyHandlers.ofString());
            assertEquals(200, version.statusCode());
            // The program's own address is echoed back as the allowed origin; any other site gets
            // no Allow-Origin header at all.
            assertEquals(origin.equals(FusionTestServer.base()) ? origin : null,
                version.headers().firstValue("Access-Control-Allow-Origin").orElse(null));
        }
    }
}
