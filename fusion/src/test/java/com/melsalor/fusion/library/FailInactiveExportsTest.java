/*
 * Builds a migrated SQLite database in a temporary folder with MigratedDatabase and appends local
 * library storage settings to its properties file. It writes three library_export rows, in the
 * states pending, started and completed, each with a storage folder holding one file. It then runs
 * FailInactiveExports.audit once. The storage factory gets a PropertiesProvider read again after
 * the append, so it sees the new keys. Rows before and after the audit are compared through
 * LibraryRepository and the file system.
 */
package com.melsalor.fusion.library;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.melsalor.fusion.initialization.MigratedDatabase;
import com.melsalor.fusion.utility.ConfigProvider;
import com.melsalor.fusion.utility.PropertiesProvider;

/** The startup audit (Init07LibraryExportAuditor) on a migrated SQLite file with local library storage. */
class FailInactiveExportsTest {

    @Test
    void pendingAndStartedExportsFailAndLoseTheirStorageWhileFinishedOnesStay(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            final Path library = Files.createDirectories(dir.resolve("library"));
            // These keys are appended after start, so the pool was built without them; only the
            // provider that properties creates below reads them.
            Files.writeString(dir.resolve("fusion.properties"), "\nlibrary.local.storage.dir=" + library
                + "\nlibrary.local.max.storage.capacity.gibibytes=1\n", StandardOpenOption.APPEND);
            final LibraryRepository repository = new LibraryRepository(database.pool);
            final UUID pending = export(database, library, "pending");
            final UUID started = export(database, library, "started");
            final UUID completed = export(database, library, "completed");

            // The LibraryStorageFactory and LibraryStorages chain gives the audit access to each
            // export's storage folder, whose removal is checked below.
            new FailInactiveExports(repository, new LibraryStorages(new LibraryStorageFactory(properties(dir), repository))).audit();

            // Both unfinished states end failed, with a status that starts with the fixed text,
            // and lose their folder under library.
            for (UUID stale : new UUID[] {pending, started}) {
                assertEquals("failed", repository.getLibraryExport(stale).getState());
                assertTrue(repository.getLibraryExport(stale).getStatus().startsWith("Export did not finish before"));
                assertFalse(Files.exists(library.resolve(stale.toString())));
            }
            // The completed row keeps its state and its folder.
            assertEquals("completed", repository.getLibraryExport(completed).getState());
            assertTrue(Files.exists(library.resolve(completed.toString())));
        }
    }

    /** An export row in this state with a file in its local storage folder. */
    private static UUID export(final MigratedDatabase database, final Path library, final String state) throws Exception {
        // Rows are written with raw SQL, and every value is bound as a string, including the id
        // UUID; Request is an empty JSON object.
        final UUID id = UUID.randomUUID();
        database.execute("INSERT INTO library_export (ExportID, Name, State, CreatedBy, CreatedOn, Request) VALUES (?, ?, ?, 'admin', 1, '{}')",
            id, state + " export", state);
        // The folder is named after the export id and holds clip.mkv, so the test can see whether
        // the audit removed it.
        Files.writeString(Files.createDirectories(library.resolve(id.toString())).resolve("clip.mkv"), "data");
        return id;
    }

    private static PropertiesProvider properties(final Path dir) {
        // Points ConfigProvider at dir only while the provider is built, then restores the
        // previous value or clears it, as MigratedDatabase.start does.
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
