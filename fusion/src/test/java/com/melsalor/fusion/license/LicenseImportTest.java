/*
 * Drives the bulk licence import over HTTP on the shared FusionTestServer. The first test queues a
 * CSV with importCsv, waits with awaitItems until processing settles and checks that every item
 * failed, then checks retry and cancel. The other tests check that a whole import is refused and
 * that the licence export is CSV. The import is held by the server across tests, so the first test
 * deletes it in finally.
 */
package com.melsalor.fusion.license;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;

/**
 * Bulk licence import through /service/orchids/license/import. The online activation service is out of reach
 * (its host does not resolve without a network), so every item ends failed with the read error.
 */
class LicenseImportTest {

    /**
     * Sends the CSV text as a POST with a text/csv content type and the session as a Bearer token,
     * and returns the raw response so callers can check both status and body.
     */
    private static HttpResponse<String> importCsv(final String session, final String csv) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(FusionTestServer.base() + "/service/orchids/license/import"))
            .header("Authorization", "Bearer " + session).header("Content-Type", "text/csv")
            .POST(HttpRequest.BodyPublishers.ofString(csv)).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Polls the import until no item is pending any more and gives its status. */
    private static JsonNode awaitItems(final String session) throws Exception {
        // 300 polls with 200 ms sleeps bound the wait at about one minute before the
        // AssertionError.
        for (int i = 0; i < 300; i++) {
            final JsonNode status = FusionTestServer.Json.read(call("GET", "/service/orchids/license/import", session, null).body());
            boolean pending = false;
            for (JsonNode item : status.get("items")) {
                pending |= item.get("itemStatus").asText().equals("PENDING");
            }
            // Returns only once no item is PENDING and the overall state has also left PROCESSING,
            // so a snapshot taken between two item updates is not mistaken for the end.
            if (!pending && !status.get("state").asText().equals("PROCESSING")) {
                return status;
            }
            Thread.sleep(200);
        }
        throw new AssertionError("the import did not end");
    }

    /**
     * Requires exactly one item per given id, each FAILED with the read error, and passes the
     * whole status JSON as the assertion message so a failure shows what the server reported.
     */
    private static void assertEachFailedToReachTheActivationService(final JsonNode status, final String... orchidIds) {
        assertEquals(orchidIds.length, status.get("items").size(), status.toString());
        for (JsonNode item : status.get("items")) {
            assertTrue(java.util.List.of(orchidIds).contains(item.get("orchidId").asText()), status.toString());
            assertEquals("FAILED", item.get("itemStatus").asText(), status.toString());
            assertEquals("Could not read the license server response", item.get("statusDetail").asText(), status.toString());
        }
    }

    @Test
    void anImportOfTwoOrchidsReportsEachFailureAndCanBeRetriedAndCanceled() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String first = FusionTestServer.registeredOrchid();
        final String second = FusionTestServer.registerOrchid(session, FusionTestServer.newStandInOrchid(), "Licence stand-in " + System.nanoTime());
        try {
            final HttpResponse<String> queued = importCsv(session, "orchidId,activationCode\n" + first + ",AB12C-3DE45-FGH67-IJ89K\n"
                + second + ",ZZ12C-3DE45-FGH67-IJ89K\n");
            assertEquals(200, queued.statusCode(), queued.body());
            JsonNode status = awaitItems(session);
            // With every item failed, the import settles in PENDING_RETRY with a positive
            // sleepTimePendingMs.
            assertEquals("PENDING_RETRY", status.get("state").asText());
            assertTrue(status.get("sleepTimePendingMs").asLong() > 0);
            assertEachFailedToReachTheActivationService(status, first, second);

            // A manual retry returns 204 and runs both items again, and they fail the same way
            // because the activation service is still unreachable.
            assertEquals(204, call("PUT", "/service/orchids/license/import/retry", session, null).statusCode());
            status = awaitItems(session);
            assertEquals("PENDING_RETRY", status.get("state").asText());
            assertEachFailedToReachTheActivationService(status, first, second);

            // After cancel the status is read once and not polled, so the cancel has to be in
            // effect by the time the 204 comes back.
            assertEquals(204, call("PUT", "/service/orchids/license/import/cancel", session, null).statusCode());
            status = FusionTestServer.Json.read(call("GET", "/service/orchids/license/import", session, null).body());
            assertEquals("IDLE", status.get("state").asText());
            for (JsonNode item : status.get("items")) {
                assertEquals("CANCELED", item.get("itemStatus").asText(), status.toString());
            }
        } finally {
            // Clears the import whether or not an assertion failed, so a leftover import cannot
            // disturb later tests on the same server.
            call("DELETE", "/service/orchids/license/import", session, null);
        }
    }

    @Test
    void importsInJsonAreCheckedAsAWhole() throws Exception {
        final String session = FusionTestServer.adminSession();
        final String orchid = FusionTestServer.registeredOrchid();
        // a repeated code or a code of no known form rejects the import before anything is queued
        assertEquals(400, call("POST", "/service/orchids/license/import", session, "[{\"orchidId\":\"" + orchid
            + "\",\"activationCode\":\"AB12C-3DE45-FGH67-IJ89K\"},{\"orchidId\":\"" + orchid
            + "\",\"activationCode\":\"AB12C-3DE45-FGH67-IJ89K\"}]").statusCode());
        assertEquals(400, call("POST", "/service/orchids/license/import", session, "{\"orchidId\":\"" + orchid
            + "\",\"activationCode\":\"AB12\"}").statusCode());
        // The CSV path refuses the same way: a row whose orchidId is not a UUID gets 400 instead
        // of a partly queued import.
        assertEquals(400, importCsv(session, "orchidId,activationCode\nnot-a-uuid,AB12C-3DE45-FGH67-IJ89K\n").statusCode());
    }

    @Test
    void theLicenceExportListsTheRegisteredOrchidsInCsv() throws Exception {
        final String orchid = FusionTestServer.registeredOrchid();
        // This call form takes the full Authorization value and a text/csv type, which is why the
        // Bearer prefix is written out here.
        final HttpResponse<String> csv = call("GET", "/service/orchids/license", "Bearer " + FusionTestServer.adminSession(), "text/csv", null);
        assertEquals(200, csv.statusCode());
        final String[] lines = csv.body().split("\n");
        // The header row has quoted upper-case column names, and the body must contain the orchid
        // just registered and the quoted code string asserted next.
        assertTrue(lines[0].contains("\"ORCHIDID\"") && lines[0].contains("\"ACTIVATIONCODE\""), lines[0]);
        assertTrue(csv.body().contains("\"STAND-INACT-IVATE-CODE1\"") && csv.body().contains("\"" + orchid + "\""), csv.body());
    }
}
