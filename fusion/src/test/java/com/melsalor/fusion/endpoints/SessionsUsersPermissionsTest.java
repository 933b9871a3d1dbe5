/*
 * Drives the session, user and permission endpoints over HTTP against the shared test server, and
 * also checks the SQLite session table directly. Helpers build JSON bodies by string
 * concatenation: createUser posts a user with optional group ids, and loginCall posts credentials.
 * The users helper sends GET /service/users with arbitrary headers, so a test can stack several
 * credentials in one request. Names get a random UUID prefix so tests can run again against the
 * same database without clashing. The last test reads the session cleaner out of the Server
 * singleton by reflection and runs it once on demand.
 */
package com.melsalor.fusion.endpoints;

import static com.melsalor.fusion.FusionTestServer.adminSession;
import static com.melsalor.fusion.FusionTestServer.base;
import static com.melsalor.fusion.FusionTestServer.basic;
import static com.melsalor.fusion.FusionTestServer.call;
import static com.melsalor.fusion.FusionTestServer.login;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.melsalor.fusion.Server;
import com.melsalor.fusion.session.SessionCleanerService;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** Sign-in, the authentication chain, the failed-login throttle, users, permission groups and the session cleaner. */
class SessionsUsersPermissionsTest {
    /**
     * Used only by users(), which needs to send repeated or custom headers.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    private static String unique(final String prefix) {
        // Takes the first eight characters of a random UUID, so unique("viewer_") gives viewer_
        // followed by eight characters that differ on each run.
        return prefix + UUID.randomUUID().toString().substring(0, 8);
    }

    /** The admin creates a user with the given groups (ids) and gives the user's id. */
    private static String createUser(final String name, final String password, final String... groupIds) {
        // Joins the ids into id objects separated by commas; with no ids the builder stays empty
        // and the body carries an empty groups array.
        final StringBuilder groups = new StringBuilder();
        for (String id : groupIds) {
            groups.append(groups.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\"}");
        }
        final HttpResponse<String> response = call("POST", "/service/users", adminSession(),
            "{\"username\":\"" + name + "\",\"password\":\"" + password + "\",\"emailAddress\":\"" + name
                + "@example.test\",\"groups\":[" + groups + "]}");
        // The create must answer 201; the body is passed as the assertion message so a failed
        // create shows the server's reason.
        assertEquals(201, response.statusCode(), response.body());
        return Json.read(response.body()).get("id").asText();
    }

    /** GET /service/users (any signed-in subject) with a query string (may be "") and then header name/value pairs. */
    private static HttpResponse<String> users(final String... headersAndQuery) {
        // The first argument is always the query string appended to the path, and the remaining
        // arguments must come in complete name/value pairs.
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(base() + "/service/users" + headersAndQuery[0]))
            .header("Accept", "application/json");
        for (int i = 1; i < headersAndQuery.length; i += 2) {
            // HttpRequest.Builder.header adds rather than replaces, so passing Authorization twice
            // sends both values, which the chain-order test relies on.
            request.header(headersAndQuery[i], headersAndQuery[i + 1]);
        }
        try {
            return HTTP.send(request.GET().build(), HttpResponse.BodyHandlers.ofString());
        } catch (IOException | InterruptedException e) {
            // Wraps the checked exceptions so the helper can be called inline inside assertions.
            throw new IllegalStateException(e);
        }
    }

    private static HttpResponse<String> loginCall(final String user, final String password) {
        return call("POST", "/service/sessions/login", null,
            "{\"username\":\"" + user + "\",\"password\":\"" + password + "\"}");
    }

    @Test
    void aUserOfAGroupSeesOnlyTheGrantedCameraIsRefusedAdminCallsAndLogsOut() throws Exception {
        final String orchidId = FusionTestServer.registeredOrchid();
        final String admin = adminSession();
        final String groupName = unique("cam1_");
        // Creates a group that grants only the live rule on camera 1 of the registered orchid;
        // this endpoint answers 200, not 201.
        final HttpResponse<String> group = call("POST", "/service/permissions", admin,
            "{\"name\":\"" + groupName + "\",\"description\":\"camera 1 live\",\"permissions\":{\"grant\":[{\"rules\":[\"live\"],"
                + "\"cameras\":[{\"orchidId\":\"" + orchidId + "\",\"id\":1}]}]}}");
        assertEquals(200, group.statusCode(), group.body());
        final String groupId = Json.read(group.body()).get("id").asText();

        final String name = unique("viewer_");
        createUser(name, "Viewer-Pw-1", groupId);
        final String session = login(name, "Viewer-Pw-1");

        final JsonNode me = Json.read(call("GET", "/service/sessions/me", session, null).body());
        assertEquals(name, me.get("username").asText());
        assertFalse(me.get("admin").asBoolean());
        assertEquals(groupName, me.get("groups").get(0).get("name").asText());

        final List<String> adminCameras = cameraIds(call("GET", "/service/orchids/" + orchidId + "/cameras", admin, null));
        // The admin must see at least two cameras, so that the viewer's one-camera list proves
        // filtering rather than an orchid that has a single camera.
        assertTrue(adminCameras.size() >= 2, adminCameras.toString());
        assertEquals(List.of("1"), cameraIds(call("GET", "/service/orchids/" + orchidId + "/cameras", session, null)));

        // The signed-in non-admin is refused user creation and the permission list with 403, not
        // 401.
        assertEquals(403, call("POST", "/service/users", session,
            "{\"username\":\"" + unique("x_") + "\",\"password\":\"Pw-123456\",\"groups\":[]}").statusCode());
        assertEquals(403, call("GET", "/service/permissions", session, null).statusCode());

        final HttpResponse<String> logout = call("DELETE", "/service/sessions/me", session, null);
        assertEquals(200, logout.statusCode(), logout.body());
        // After DELETE on /me the same session id is no longer accepted and gets 401.
        assertEquals(401, call("GET", "/service/sessions/me", session, null).statusCode());
    }

    private static List<String> cameraIds(final HttpResponse<String> response) {
        assertEquals(200, response.statusCode(), response.body());
        final List<String> ids = new ArrayList<>();
        Json.read(response.body()).forEach(camera -> ids.add(camera.get("id").asText()));
        return ids;
    }

    @Test
    void loginSetsTheSessionCookieAndEveryAuthenticationOfTheChainIsAccepted() {
        final String name = unique("chain_");
        createUser(name, "Chain-Pw-1");
        // The cookie field asks the login to also set the session cookie, and the response carries
        // both a session id and a JWT.
        final HttpResponse<String> login = call("POST", "/service/sessions/login", null,
            "{\"username\":\"" + name + "\",\"password\":\"Chain-Pw-1\",\"cookie\":\"session\"}");
        assertEquals(200, login.statusCode(), login.body());
        final JsonNode body = Json.read(login.body());
        final String sid = body.get("sessionId").asText();
        final String jwt = body.get("token").asText();
        // The cookie is named fsid, and its value must start with the returned session id.
        assertTrue(login.headers().firstValue("Set-Cookie").orElse("").startsWith("fsid=" + sid), login.headers().toString());

        // Each accepted form in turn: Basic credentials, a Bearer session id, the fsid query
        // parameter, the fsid cookie, a Bearer JWT and the jwt query parameter; no credentials at
        // all, or a wrong Basic password, give 401.
        assertEquals(200, users("", "Authorization", basic(name, "Chain-Pw-1")).statusCode());
        assertEquals(200, users("", "Authorization", "Bearer " + sid).statusCode());
        assertEquals(200, users("?fsid=" + sid).statusCode());
        assertEquals(200, users("", "Cookie", "fsid=" + sid).statusCode());
        assertEquals(200, users("", "Authorization", "Bearer " + jwt).statusCode());
        assertEquals(200, users("?jwt=" + jwt).statusCode());
        assertEquals(401, users("").statusCode());
        assertEquals(401, users("", "Authorization", basic(name, "wrong")).statusCode());
    }

    @Test
    void aPasswordWithAColonIsAcceptedThroughHttpBasic() {
        final String name = unique("colon_");
        createUser(name, "Colon:Pw-1");
        // The encoded pair holds two colons, so the request succeeds only if everything after the
        // name's colon is kept as the password.
        assertEquals(200, users("", "Authorization", basic(name, "Colon:Pw-1")).statusCode());
    }

    @Test
    void theFirstCredentialsOfTheChainDecide() {
        final String name = unique("order_");
        createUser(name, "Order-Pw-1");
        final JsonNode body = Json.read(loginCall(name, "Order-Pw-1").body());
        final String sid = body.get("sessionId").asText();
        final String jwt = body.get("token").asText();
        // A random id that names no session, used as the losing credential in each pair below.
        final String otherSid = UUID.randomUUID().toString();

        // Basic before a Bearer session id
        assertEquals(401, users("", "Authorization", basic(name, "wrong"), "Authorization", "Bearer " + sid).statusCode());
        // A correct Basic login with a bogus Bearer id still passes, so Basic decides on its own
        // when it comes first.
        assertEquals(200, users("", "Authorization", basic(name, "Order-Pw-1"), "Authorization", "Bearer " + otherSid).statusCode());
        // Bearer session id before ?fsid, ?fsid before the cookie
        assertEquals(200, users("?fsid=" + otherSid, "Authorization", "Bearer " + sid).statusCode());
        // A bogus fsid query parameter with a valid cookie fails, so the query parameter outranks
        // the cookie.
        assertEquals(401, users("?fsid=" + otherSid, "Cookie", "fsid=" + sid).statusCode());
        // the cookie before a Bearer JWT, a Bearer JWT before ?jwt
        assertEquals(401, users("", "Cookie", "fsid=" + otherSid, "Authorization", "Bearer " + jwt).statusCode());
        // A jwt query parameter that is not a token is ignored when a valid Bearer JWT precedes
        // it.
        assertEquals(200, users("?jwt=not.a.jwt", "Authorization", "Bearer " + jwt).statusCode());
    }

    @Test
    void wrongPasswordsLockTheUserOutOnlyWhenDistinctAndAPasswordChangeUnlocks() {
        final String repeated = unique("repeat_");
        createUser(repeated, "Right-Pw-1");
        // Twelve attempts with the same wrong password do not lock the user, so repeats of one
        // wrong password are not counted separately.
        for (int i = 0; i < 12; i++) {
            assertEquals(401, loginCall(repeated, "same-wrong").statusCode());
        }
        assertEquals(200, loginCall(repeated, "Right-Pw-1").statusCode());

        final String name = unique("locked_");
        final String id = createUser(name, "Right-Pw-1");
        // block.failed.attempts defaults to 10
        for (int i = 0; i < 9; i++) {
            assertEquals(401, loginCall(name, "wrong-" + i).statusCode());
        }
        // Nine distinct failures stay under the limit, and the right password still signs in.
        assertEquals(200, loginCall(name, "Right-Pw-1").statusCode());
        // Ten more distinct wrong passwords reach the limit, so afterwards even the right password
        // gets 401.
        for (int i = 0; i < 10; i++) {
            loginCall(name, "other-wrong-" + i);
        }
        assertEquals(401, loginCall(name, "Right-Pw-1").statusCode());

        // An admin PATCH that sets a new password lifts the lock, and the new password then signs
        // in.
        assertEquals(200, call("PATCH", "/service/users/" + id, adminSession(),
            "{\"id\":\"" + id + "\",\"username\":\"" + name + "\",\"password\":\"New-Pw-2\",\"emailAddress\":\"" + name
                + "@example.test\",\"groups\":[]}").statusCode());
        assertEquals(200, loginCall(name, "New-Pw-2").statusCode());
    }

    @Test
    void usersAreListedAsJsonAndCsvAndAPlainUserSeesOnlyHimself() {
        final String name = unique("listed_");
        final String id = createUser(name, "Listed-Pw-1");
        final String admin = adminSession();

        final HttpResponse<String> json = call("GET", "/service/users", admin, null);
        assertEquals(200, json.statusCode(), json.body());
        assertTrue(json.body().contains("\"" + name + "\""));
        // Requesting text/csv yields a CSV listing that contains both the new user and the admin
        // account.
        final HttpResponse<String> csv = call("GET", "/service/users", "Bearer " + admin, "text/csv", null);
        assertEquals(200, csv.statusCode(), csv.body());
        assertTrue(csv.body().contains(name) && csv.body().contains(FusionTestServer.ADMIN), csv.body());
        // The user report comes back as CSV even though any type is accepted.
        final HttpResponse<String> report = call("GET", "/service/users/user-report", "Bearer " + admin, "*/*", null);
        assertEquals(200, report.statusCode(), report.body());
        assertTrue(report.headers().firstValue("Content-Type").orElse("").startsWith("text/csv"));
        assertTrue(report.body().contains(name));

        // A plain user who lists users gets a one-element array holding only himself.
        final JsonNode own = Json.read(call("GET", "/service/users", login(name, "Listed-Pw-1"), null).body());
        assertEquals(1, own.size());
        assertEquals(name, own.get(0).get("username").asText());

        // Deletion answers 204, and the deleted user can no longer sign in.
        assertEquals(204, call("DELETE", "/service/users/" + id, admin, null).statusCode());
        assertEquals(401, loginCall(name, "Listed-Pw-1").statusCode());
    }

    @Test
    void permissionGroupsAreListedAsSummariesNamesAndManagementGroups() {
        final String admin = adminSession();
        final String name = unique("mgr_");
        // A management group granting the MANAGE_ORCHID ability on all orchids, with no camera
        // grants.
        final HttpResponse<String> created = call("POST", "/service/permissions", admin,
            "{\"name\":\"" + name + "\",\"managementConfig\":{\"abilities\":[\"MANAGE_ORCHID\"],\"allOrchids\":true}}");
        assertEquals(200, created.statusCode(), created.body());
        final String id = Json.read(created.body()).get("id").asText();

        assertTrue(call("GET", "/service/permissions", admin, null).body().contains(id));
        assertEquals(name, Json.read(call("GET", "/service/permissions/" + id, admin, null).body()).get("name").asText());
        // A count of 1000 keeps the new group within a single page of summaries.
        final HttpResponse<String> summaries = call("GET", "/service/permissions/summaries?offset=0&count=1000", admin, null);
        assertEquals(200, summaries.statusCode(), summaries.body());
        assertTrue(summaries.body().contains(name));
        assertTrue(call("GET", "/service/permissions/names", admin, null).body().contains("\"" + name + "\""));
        assertTrue(call("GET", "/service/permissions/management-groups", admin, null).body().contains(id));

        final String user = unique("manager_");
        createUser(user, "Manager-Pw-1", id);
        // A member of the group sees exactly one management group, the one just created.
        final HttpResponse<String> own = call("GET", "/service/permissions/management-groups", login(user, "Manager-Pw-1"), null);
        assertEquals(200, own.statusCode(), own.body());
        assertEquals(1, Json.read(own.body()).size());
        assertTrue(own.body().contains(id));

        // A second group with the same name gives 400; deletion answers 202, and afterwards both
        // GET and PATCH of that id give 404.
        assertEquals(400, call("POST", "/service/permissions", admin, "{\"name\":\"" + name + "\"}").statusCode());
        assertEquals(202, call("DELETE", "/service/permissions/" + id, admin, null).statusCode());
        assertEquals(404, call("GET", "/service/permissions/" + id, admin, null).statusCode());
        assertEquals(404, call("PATCH", "/service/permissions/" + id, admin, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"}").statusCode());
    }

    @Test
    void theSessionCleanerRemovesExpiredSessions() throws Exception {
        final String name = unique("expiring_");
        createUser(name, "Expiring-Pw-1");
        // An expiresIn of 1 together with the 1500 ms sleep below lets this session lapse before
        // the cleaner runs, while the admin session stays live.
        final HttpResponse<String> login = call("POST", "/service/sessions/login", null,
            "{\"username\":\"" + name + "\",\"password\":\"Expiring-Pw-1\",\"expiresIn\":1}");
        final String sid = Json.read(login.body()).get("sessionId").asText();
        final String kept = adminSession();
        assertEquals(1, sessionRows(sid));
        Thread.sleep(1500);

        // The cleaner is a private field of the Server singleton, so it is read by reflection and
        // its cleanup is invoked once directly.
        final var field = Server.class.getDeclaredField("sessionCleanerService");
        field.setAccessible(true);
        ((SessionCleanerService) field.get(Server.getInstance())).cleanExpiredSessions();

        assertEquals(0, sessionRows(sid));
        assertEquals(1, sessionRows(kept));
    }

    private static int sessionRows(final String sid) throws Exception {
        // Opens a separate JDBC connection to fusion.sqlite in the test server's directory and
        // counts session rows by FSID, so 1 means the session exists and 0 means it was removed.
        try (Connection connection = DriverManager.getConnection(
                 "jdbc:sqlite:" + FusionTestServer.dir().resolve("fusion.sqlite"));
             PreparedStatement statement = connection.prepareStatement("SELECT count(*) FROM session WHERE FSID = ?")) {
            statement.setString(1, sid);
            try (ResultSet result = statement.executeQuery()) {
                // count(*) always returns exactly one row, so the result of next() needs no check.
                result.next();
                return result.getInt(1);
            }
        }
    }
}
