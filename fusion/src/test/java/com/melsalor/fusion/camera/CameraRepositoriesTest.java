/*
 * Exercises the preview and camera-access repositories directly on a freshly migrated SQLite file
 * in a temporary directory, without the running server. Each test starts its own database, inserts
 * an Orchid with one camera through orchidWithCamera, then drives a repository and checks what it
 * reads back.
 */
package com.melsalor.fusion.camera;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.melsalor.fusion.camera.previews.CameraPreviewRepository;
import com.melsalor.fusion.camera.previews.PreviewSize;
import com.melsalor.fusion.db.tables.pojos.CameraPreviewJooq;
import com.melsalor.fusion.initialization.MigratedDatabase;

/** Camera previews and the camera access view, through the repositories, on a migrated SQLite file. */
class CameraRepositoriesTest {
    /**
     * Used as the member user of the test group and as the user asking for access.
     */
    private static final String ADMIN_ID = "18e9ae23-4c3b-45a3-a979-cd1d486ca40c";
    /**
     * Random ids shared by both tests; each test has its own database, so they never clash.
     */
    private static final UUID ORCHID = UUID.randomUUID();
    private static final UUID CAMERA = UUID.randomUUID();

    /**
     * The camera has the Orchid-side number 7, which the access query looks up.
     */
    private static void orchidWithCamera(final MigratedDatabase database) throws Exception {
        database.execute("INSERT INTO orchid (ID, Name, Uri, CreatedOn, CreatedBy, LastUpdatedOn, LastUpdatedBy)"
            + " VALUES (?, 'o', 'http://127.0.0.1:1', CURRENT_TIMESTAMP, 'test', CURRENT_TIMESTAMP, 'test')", ORCHID);
        database.execute("INSERT INTO camera (ID, OrchidID, CameraID, Driver, Name, Model, HostName, IPAddress, Configuration,"
            + " PrimaryStream, Capabilities, LastStreamState) VALUES (?, ?, 7, 'd', 'c', 'm', 'h', '127.0.0.1', '{}', '{}', '{}', 'OK')",
            CAMERA, ORCHID);
    }

    @Test
    void aNewPreviewReplacesTheCamerasOldOneWhichIsThenDeleted(@TempDir final Path dir) throws Exception {
        // The database is closed at the end of the try block.
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            orchidWithCamera(database);
            final CameraPreviewRepository previews = new CameraPreviewRepository(database.pool);
            final UUID old = UUID.randomUUID();
            final UUID fresh = UUID.randomUUID();
            // The camera's current preview from time 100; the fresh one from time 50 is not yet
            // attached to any camera.
            previews.createPreview(new CameraPreviewJooq(old, CAMERA, "old/large.jpg", "old/small.jpg", 100L, null, 0));
            previews.createPreview(new CameraPreviewJooq(fresh, null, "new/large.jpg", "new/small.jpg", 50L, null, 0));

            // Attaches the fresh preview to the camera with time 200, passing 150. Its null paths
            // leave the stored paths in place, as the large-preview check below shows.
            previews.updateWithNewPreviews(new CameraPreviewJooq(fresh, CAMERA, null, null, 200L, null, 0), 150L);

            // At time 160 only the replaced preview is reported as deletable.
            assertEquals(List.of(old), previews.getDeletableCameraPreviewIdList(160L));
            assertEquals("new/large.jpg", previews.getPreviewData(CAMERA, PreviewSize.LARGE).get().relativePathString());
            previews.deletePreview(old);
            assertTrue(previews.getPreviewById(old).isEmpty());
            // Only the fresh preview is left.
            assertEquals(1, previews.getPreviewCount());
        }
    }

    @Test
    void theAccessViewGrantsAllRulesOfACardButTheOneRevokedOnTheOrchid(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            orchidWithCamera(database);
            final UUID group = UUID.randomUUID();
            final UUID grant = UUID.randomUUID();
            final UUID revoke = UUID.randomUUID();
            database.execute("INSERT INTO security_group (ID, Admin, Name) VALUES (?, 0, 'g')", group);
            database.execute("INSERT INTO security_group_member_user (SecurityGroupID, MemberUserID) VALUES (?, ?)", group, ADMIN_ID);
            database.execute("INSERT INTO security_group_card (ID, SecurityGroupID, AllOrchids, GrantAccess) VALUES (?, ?, 1, 1)", grant, group);
            database.execute("INSERT INTO security_group_card_rule (SecurityGroupCardID, Rule) VALUES (?, 'all')", grant);
            database.execute("INSERT INTO security_group_card (ID, SecurityGroupID, AllOrchids, GrantAccess) VALUES (?, ?, 0, 0)", revoke, group);
            database.execute("INSERT INTO security_group_card_orchid (SecurityGroupCardID, OrchidID) VALUES (?, ?)", revoke, ORCHID);
            database.execute("INSERT INTO security_group_card_rule (SecurityGroupCardID, Rule) VALUES (?, 'talk')", revoke);

            final CameraRepository cameras = new CameraRepository(database.pool);
            // Looks the camera up by Orchid and camera number 7 for this user.
            final CameraAccess access = cameras.query(ORCHID, 7, ADMIN_ID).get();
            assertEquals(CAMERA, access.camera().getId());
            // Sorted because the rule order is not fixed; the expected set is 'all' without
            // 'talk'.
            assertEquals(List.of("export", "live", "playback", "ptz"), access.rules().stream().sorted().toList());
            // A user outside every group gets no access row at all.
            assertTrue(cameras.query(ORCHID, 7, UUID.randomUUID().toString()).isEmpty());
        }
    }
}
