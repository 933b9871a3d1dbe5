package com.melsalor.fusion.license;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq;
import com.melsalor.fusion.initialization.MigratedDatabase;
import com.melsalor.fusion.license.dto.BulkLicenseState;
import com.melsalor.fusion.utility.ConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;

/**
 * LicenseService's @PostConstruct on a migrated SQLite file: an import left pending resumes (its item of an
 * Orchid that is not registered fails and the import waits to retry); a finished import stays a success.
 * No Orchid is registered, so the service reaches neither an Orchid nor the activation service.
 */
class LicenseServiceResumeTest {

    @Test
    void aPendingImportResumesAtCreationAndAFinishedOneStaysASuccess(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            final LicenseRepository licenses = new LicenseRepository(database.pool);
            final PropertiesProvider properties = properties(dir);
            licenses.addOrchidLicense(new OrchidLicenseImportJooq(UUID.randomUUID(), UUID.randomUUID(), "code-1", 1, 1L,
                "admin", 0, LicenseImportStatus.SUCCESS.name(), "applied"));
            assertEquals(BulkLicenseState.SUCCESS, created(licenses, properties));

            final UUID pending = licenses.addOrchidLicense(new OrchidLicenseImportJooq(UUID.randomUUID(), UUID.randomUUID(), "code-2", 1, 1L,
                "admin", 0, LicenseImportStatus.PENDING.name(), null));
            assertEquals(BulkLicenseState.PENDING_RETRY, created(licenses, properties));
            final OrchidLicenseImportJooq resumed = licenses.getAllOrchidLicenses().stream()
                .filter(item -> item.getOrchidlicenseid().equals(pending)).findFirst().orElseThrow();
            assertEquals(LicenseImportStatus.FAILED.name(), resumed.getStatuscode(), "its Orchid is not registered");
            assertEquals("service-start", resumed.getUpdatedby());
        }
    }

    /** A service built and initialised as Spring does, with its state once its resumed import (if any) has ended. */
    private static BulkLicenseState created(final LicenseRepository licenses, final PropertiesProvider properties) throws Exception {
        final LicenseService service = new LicenseService(licenses, null, null, null, null, properties, null);
        final Method postConstruct = LicenseService.class.getDeclaredMethod("continueBulkImport");
        postConstruct.setAccessible(true);
        postConstruct.invoke(service);
        final Field state = LicenseService.class.getDeclaredField("state");
        state.setAccessible(true);
        for (int i = 0; i < 100 && state.get(service) == BulkLicenseState.PROCESSING; i++) {
            Thread.sleep(50);
        }
        return (BulkLicenseState) state.get(service);
    }

    private static PropertiesProvider properties(final Path dir) {
        final String previous = System.getProperty("fusion.properties.dir");
        System.setProperty("fusion.properties.dir", dir.toString());
        try {
            return new PropertiesProvider(new ConfigProvider("fusion.properties")) { };
        } finally {
            if (previous == null) {
                System.clearProperty("fusion.properties.dir");
            } else {
                System.setProperty("fusion.properties.dir", previous);
            }
        }
    }
}
