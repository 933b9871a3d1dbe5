/*
 * Exercises LicenseRepository on a freshly migrated SQLite database. One licence row points at an
 * inserted orchid and one at a random id; the test then marks unregistered orchids failed, sets
 * the other row to SUCCESS, reads the rows back by status and by order, and deletes them all.
 */
package com.melsalor.fusion.license;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq;
import com.melsalor.fusion.initialization.MigratedDatabase;

/** Orchid license imports through LicenseRepository on a migrated SQLite file. */
class LicenseRepositoryTest {

    @Test
    void licensesOfUnregisteredOrchidsFailAndAllAreDeleted(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            final UUID registered = UUID.randomUUID();
            database.execute("INSERT INTO orchid (ID, Name, Uri, CreatedOn, CreatedBy, LastUpdatedOn, LastUpdatedBy)"
                + " VALUES (?, 'o', 'http://127.0.0.1:1', CURRENT_TIMESTAMP, 'test', CURRENT_TIMESTAMP, 'test')", registered);
            final LicenseRepository licenses = new LicenseRepository(database.pool);
            // addOrchidLicense returns the stored licence id, which is used below to tell the two
            // rows apart.
            final UUID kept = licenses.addOrchidLicense(new OrchidLicenseImportJooq(UUID.randomUUID(), registered, "code-1", 1, 1L,
                "admin", 0, LicenseImportStatus.PENDING.name(), null));
            final UUID orphan = licenses.addOrchidLicense(new OrchidLicenseImportJooq(UUID.randomUUID(), UUID.randomUUID(), "code-2", 2, 1L,
                "admin", 0, LicenseImportStatus.PENDING.name(), null));

            // Only the row whose orchid has no entry in the orchid table becomes FAILED with the
            // given detail; the registered row stays PENDING until the update below.
            licenses.updateNonRegisteredOrchids("admin", "not registered");
            licenses.updateOrchidLicense(new OrchidLicenseImportJooq(kept, null, null, null, 2L, "admin", null,
                LicenseImportStatus.SUCCESS.name(), "applied"));

            assertEquals(List.of(kept), licenses.getAllOrchidLicensesByStatus(LicenseImportStatus.SUCCESS).stream()
                .map(OrchidLicenseImportJooq::getOrchidlicenseid).toList());
            final OrchidLicenseImportJooq failed = licenses.getAllOrchidLicensesByStatus(LicenseImportStatus.FAILED).get(0);
            assertEquals(orphan, failed.getOrchidlicenseid());
            assertEquals("not registered", failed.getStatusdetail());
            // getAllOrchidLicensesByOrder is keyed by orchid, so the first key's id is the
            // registered orchid of the successful row.
            assertEquals(registered, licenses.getAllOrchidLicensesByOrder(LicenseImportStatus.SUCCESS).keySet().iterator().next().getId());

            // Returns true while rows are removed and false once the table is already empty.
            assertTrue(licenses.deleteAllLicenses());
            assertFalse(licenses.deleteAllLicenses());
        }
    }
}
