package com.melsalor.fusion.camera.group;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.JsonNode;
import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;

/** Camera groups with sub-groups, cameras of a registered Orchid and floor-map images, through /service/groups. */
class CameraGroupResourceTest {
    /**
     * Id of the root group, under which new top-level groups are created and which cannot be
     * deleted.
     */
    private static final String ROOT = "980554ba-04f7-4e49-b1f6-1f2892a7ddea";

    @Test
    void anAdminBuildsAGroupTreeWithCamerasAndAMap() throws Exception {
        final String orchid = FusionTestServer.registeredOrchid();
        final String session = FusionTestServer.adminSession();
        // A random suffix keeps the name unique on the shared server.
        final String name = "Lobby " + UUID.randomUUID();

        final HttpResponse<String> created = call("POST", "/service/groups", session, group(ROOT, name, orchid, 1));
        assertEquals(201, created.statusCode(), created.body());
        final String parent = Json.read(created.body()).get("id").asText();
        // Location points at the new group.
        assertTrue(created.headers().firstValue("Location").orElseThrow().endsWith("/groups/" + parent));

        // The sub-group starts with camera 2 of the same Orchid.
        final HttpResponse<String> sub = call("POST", "/service/groups", session, group(parent, name + " east", orchid, 2));
        assertEquals(201, sub.statusCode(), sub.body());
        final String child = Json.read(sub.body()).get("id").asText();

        // Rewrites the single-camera body for camera 1 so its list holds cameras 1 and 2,
        // replacing the sub-group's camera list.
        final HttpResponse<String> moved = call("PATCH", "/service/groups/" + child, session,
            group(parent, name + " east", orchid, 1).replace("\"id\":1}", "\"id\":1},{\"orchidId\":\"" + orchid + "\",\"id\":2}"));
        assertEquals(200, moved.statusCode(), moved.body());
        assertEquals(2, Json.read(moved.body()).get("cameras").size());
        final JsonNode read = Json.read(call("GET", "/service/groups/" + parent, session, null).body());
        assertEquals(name, read.get("name").asText());
        // The parent still holds only camera 1.
        assertEquals(1, read.get("cameras").get(0).get("id").asInt());
        assertEquals(parent, Json.read(call("GET", "/service/groups/" + child, session, null).body()).get("parentId").asText());

        final byte[] png = png();
        // Uploading the map gives no body.
        assertEquals(204, image("PUT", parent, session, png).statusCode());
        final HttpResponse<byte[]> map = image("GET", parent, session, null);
        assertEquals(200, map.statusCode());
        assertEquals("image/png", map.headers().firstValue("Content-Type").orElseThrow());
        // The stored image comes back byte for byte with its content type.
        assertArrayEquals(png, map.body());
        final JsonNode configuration = Json.read(call("GET", "/service/groups/" + parent, session, null).body())
            .get("mapConfiguration").get("configuration");
        // Once a map exists, the group's map configuration points at the image address and takes
        // the image's width of 4.
        assertEquals(FusionTestServer.base() + "/service/groups/" + parent + "/map-image", configuration.get("mapImage").asText());
        assertEquals(4, configuration.get("width").asInt());
        assertEquals(204, image("DELETE", parent, session, null).statusCode());
        assertEquals(404, image("GET", parent, session, null).statusCode());
        // Uploading onto a group that already has a map is accepted too.
        assertEquals(204, image("PUT", parent, session, png).statusCode());
        assertEquals(204, image("PUT", parent, session, png).statusCode());

        // The search term is URL-encoded because the name holds spaces.
        final HttpResponse<String> lite = call("GET", "/service/groups/lite?groups=ROOT&searchTerm="
            + URLEncoder.encode("group.name:" + name + " east", StandardCharsets.UTF_8), session, null);
        assertEquals(200, lite.statusCode(), lite.body());
        // The root's groups holding a match are listed: the sub-group's name finds its parent.
        assertTrue(lite.body().contains(parent), lite.body());
        // A UUID needs no encoding; no group has that name, so the parent is absent.
        assertFalse(call("GET", "/service/groups/lite?groups=ROOT&searchTerm=group.name:" + UUID.randomUUID(), session, null)
            .body().contains(parent));

        // The group goes with its sub-group and its map.
        assertEquals(204, call("DELETE", "/service/groups/" + parent, session, null).statusCode());
        assertEquals(404, call("GET", "/service/groups/" + parent, session, null).statusCode());
        // The sub-group is gone too.
        assertEquals(404, call("GET", "/service/groups/" + child, session, null).statusCode());
    }

    /**
     * A manager with MANAGE_ORCHID on no Orchids may add an empty group under the root but not one
     * under a group holding another Orchid's cameras.
     */
    @Test
    void aManagerAddsNoGroupUnderOneHeDoesNotFullyManage() throws Exception {
        final String orchid = FusionTestServer.registeredOrchid();
        final String admin = FusionTestServer.adminSession();
        final String parent = Json.read(call("POST", "/service/groups", admin, group(ROOT, "Vault " + UUID.randomUUID(), orchid, 1)).body())
            .get("id").asText();
        // Creating the permission answers 200, not 201.
        final HttpResponse<String> permission = call("POST", "/service/permissions", admin, "{\"name\":\"mgr_" + UUID.randomUUID()
            + "\",\"managementConfig\":{\"abilities\":[\"MANAGE_ORCHID\"],\"allOrchids\":false}}");
        assertEquals(200, permission.statusCode(), permission.body());
        // Eight characters of a UUID keep the user name short yet unique.
        final String user = "manager_" + UUID.randomUUID().toString().substring(0, 8);
        assertEquals(201, call("POST", "/service/users", admin, "{\"username\":\"" + user + "\",\"password\":\"Manager-Pw-1\",\"emailAddress\":\""
            + user + "@example.test\",\"groups\":[{\"id\":\"" + Json.read(permission.body()).get("id").asText() + "\"}]}").statusCode());
        final String manager = FusionTestServer.login(user, "Manager-Pw-1");

        // Closes the name string and adds empty Orchid and camera lists.
        final String empty = "\",\"orchids\":[],\"cameras\":[]}";
        assertEquals(201, call("POST", "/service/groups", manager, "{\"parentId\":\"" + ROOT + "\",\"name\":\"Own " + UUID.randomUUID() + empty).statusCode());
        // The parent holds a camera of an Orchid the manager does not manage.
        assertEquals(403, call("POST", "/service/groups", manager, "{\"parentId\":\"" + parent + "\",\"name\":\"Inside" + empty).statusCode());
    }

    @Test
    void badRequestsAreRefused() {
        final String session = FusionTestServer.adminSession();
        // The root group cannot be deleted.
        assertEquals(400, call("DELETE", "/service/groups/" + ROOT, session, null).statusCode());
        // A name of only spaces is refused.
        assertEquals(400, call("POST", "/service/groups", session,
            "{\"parentId\":\"" + ROOT + "\",\"name\":\"  \",\"orchids\":[],\"cameras\":[]}").statusCode());
        // A body without a cameras list is refused.
        assertEquals(400, call("POST", "/service/groups", session,
            "{\"parentId\":\"" + ROOT + "\",\"name\":\"No cameras\",\"orchids\":[]}").statusCode());
        // The lite listing needs the groups parameter.
        assertEquals(400, call("GET", "/service/groups/lite", session, null).statusCode());
        // A search key other than the known prefixes is refused.
        assertEquals(400, call("GET", "/service/groups/lite?groups=ROOT&searchTerm=unknown:x", session, null).statusCode());
        // A well-formed but unknown group id gives 404.
        assertEquals(404, call("GET", "/service/groups/" + UUID.randomUUID(), session, null).statusCode());
    }

    /**
     * Body for one group under parent, holding one camera of the given Orchid.
     */
    private static String group(final String parent, final String name, final String orchid, final int camera) {
        return "{\"parentId\":\"" + parent + "\",\"name\":\"" + name + "\",\"orchids\":[],\"cameras\":[{\"orchidId\":\""
            + orchid + "\",\"id\":" + camera + "}]}";
    }

    /**
     * Calls the map-image address with the session and reads the answer as bytes, which the
     * String-based call helpers cannot do. Content-Type is set only when an image is sent.
     */
    private static HttpResponse<byte[]> image(final String method, final String group, final String session, final byte[] body)
        throws Exception {
        final HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(FusionTestServer.base() + "/service/groups/" + group + "/map-image"))
            .header("Authorization", "Bearer " + session)
            .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofByteArray(body));
        if (body != null) {
            request.header("Content-Type", "image/png");
        }
        return HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
    }

    private static byte[] png() throws Exception {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4 by 3 image, so the width reported in the map configuration can be checked.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }
}
