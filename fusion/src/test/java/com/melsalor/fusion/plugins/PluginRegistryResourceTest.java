/*
 * Writes two app descriptors into the test server's apps directory. One app's provider is signed
 * with a freshly generated key, and the other has no signature at all. After reloading the app
 * cache, neither may appear through the list, lookup or app-proxy endpoints. A direct
 * PluginVerifier call first shows the self-signed provider verifies against its own public key, so
 * its refusal comes from the key check and not from a broken signature.
 */
package com.melsalor.fusion.plugins;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melsalor.fusion.FusionTestServer;

/** Installed apps through /service/apps: an app whose provider is not signed by the maker is never listed. */
class PluginRegistryResourceTest {

    @Test
    void anAppSignedByAnyoneButTheMakerIsRefused() throws Exception {
        final String session = FusionTestServer.adminSession();
        // The test expects no apps to be installed at the start, because the final checks compare
        // against this same empty list.
        assertEquals("[]", call("GET", "/service/apps", session, null).body());

        final PluginSignTool tool = new PluginSignTool.Builder().build();
        final Path keys = Files.createTempDirectory("app-keys");
        final var pair = tool.generateKeyPair(keys.toString());
        final PluginProvider provider = PluginSignToolTest.provider();
        // The signature is taken over getSignatureHash of the provider and set on it before
        // serialising, so the app.json below embeds a provider that verifies against the generated
        // key.
        provider.signature = tool.sign(tool.getSignatureHash(provider), pair.getPrivate());
        // Signed with its own key, the provider is sound: only the maker's key refuses it.
        assertTrue(new PluginVerifier(new DefaultPluginProviderValidator())
            .verifySignature(provider, Base64.getEncoder().encodeToString(pair.getPublic().getEncoded())));
        final Path selfSigned = apps().resolve("self-signed-app/conf");
        Files.createDirectories(selfSigned);
        // Each app lives in its own folder with conf/app.json holding its id, version, rootpath,
        // name and provider; the provider is written out by ObjectMapper, signature included.
        Files.writeString(selfSigned.resolve("app.json"), "{\"id\":\"test.self.signed\",\"version\":\"1.0.0\",\"rootpath\":\"self-signed\","
            + "\"name\":\"Self signed\",\"provider\":" + new ObjectMapper().writeValueAsString(provider) + "}");
        final Path unsigned = apps().resolve("unsigned-app/conf");
        Files.createDirectories(unsigned);
        // This provider names the maker but carries no signature field at all.
        Files.writeString(unsigned.resolve("app.json"), "{\"id\":\"test.unsigned\",\"version\":\"1.0.0\",\"rootpath\":\"unsigned\","
            + "\"name\":\"Unsigned\",\"provider\":{\"name\":\"Maker\",\"logo\":\"\",\"support\":{\"url\":\"\",\"email\":\"\",\"phone\":\"\"}}}");

        // POST cache rescans the apps directory and returns the resulting list, which must still
        // be empty.
        final HttpResponse<String> reloaded = call("POST", "/service/apps/cache", session, null);
        assertEquals(200, reloaded.statusCode(), reloaded.body());
        assertEquals("[]", reloaded.body());
        assertEquals("[]", call("GET", "/service/apps", session, null).body());
        // The refused app is unknown both by its id and by its rootpath under app-proxy.
        assertEquals(404, call("GET", "/service/apps/test.self.signed", session, null).statusCode());
        assertEquals(404, call("GET", "/service/app-proxy/self-signed/conf", session, null).statusCode());
    }

    /**
     * The apps directory is resolved under the test server's directory from FusionTestServer.dir.
     */
    private static Path apps() {
        return FusionTestServer.dir().resolve("apps");
    }
}
