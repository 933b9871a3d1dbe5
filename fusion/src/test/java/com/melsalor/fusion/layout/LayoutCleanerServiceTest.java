/*
 * Creates two shared layouts through HTTP on the running test server, one that expires after 1
 * second and one after 3600 seconds. It then reads the server's LayoutCleanerService and that
 * service's LayoutRepository through reflection. It runs one clean pass by calling clean directly
 * and checks the repository before and after.
 */
package com.melsalor.fusion.layout;

import static com.melsalor.fusion.FusionTestServer.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Field;
import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.FusionTestServer;
import com.melsalor.fusion.FusionTestServer.Json;
import com.melsalor.fusion.Server;

/** The running program's layout cleaner removes the shared layouts whose expiration has passed, and only those. */
class LayoutCleanerServiceTest {

    @Test
    void theCleanerRemovesExpiredLayoutsOnly() throws Exception {
        final String session = FusionTestServer.adminSession();
        final UUID expiring = create(session, 1);
        final UUID lasting = create(session, 3600);
        final LayoutCleanerService cleaner = field(Server.getInstance(), "layoutCleanerService");
        final LayoutRepository repository = field(cleaner, "layoutRepository");
        assertNotNull(repository.getLayout(expiring));

        // The pause of 1100 ms is just past the first layout's 1 second expiry, so at the clean
        // the first layout has expired and the second still has about 3599 seconds left.
        Thread.sleep(1_100);
        cleaner.clean();

        assertNull(repository.getLayout(expiring));
        assertNotNull(repository.getLayout(lasting));
        // Deleting the lasting layout leaves no layout from this test on the server, and the 204
        // also shows that it still existed after the clean.
        assertEquals(204, call("DELETE", "/service/layouts/" + lasting, session, null).statusCode());
    }

    private static UUID create(final String session, final int expiresInSec) {
        final HttpResponse<String> created = call("POST", "/service/layouts", session, "{\"name\":\"Expiring "
            + UUID.randomUUID() + "\",\"shared\":true,\"stageMatrix\":[],\"cameras\":[],\"expiresInSec\":" + expiresInSec + "}");
        assertEquals(201, created.statusCode(), created.body());
        return UUID.fromString(Json.read(created.body()).get("id").asText());
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(final Object owner, final String name) throws ReflectiveOperationException {
        final Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
