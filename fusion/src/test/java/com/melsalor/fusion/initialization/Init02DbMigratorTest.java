/*
 * Runs Init02DbMigrator through MigratedDatabase.start on a SQLite file in a JUnit temporary
 * directory. A fresh file ends with only version 73 applied. A second start over the same
 * directory has nothing pending, keeps a single history row and writes no backup. A file whose
 * older history is laid down first with plain Flyway ends with versions 1, 5, 6, 8, 10 and 73. In
 * that file user_session has been dropped, its row has been carried into session, and exactly one
 * backup file was written.
 */
package com.melsalor.fusion.initialization;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.MigrationInfo;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Init02DbMigrator with the program's Flyway setup: a fresh file, a second start, and a file with an older history. */
class Init02DbMigratorTest {
    /**
     * Fixed user id stored in the old session row and looked up afterwards through subject.AuthID.
     */
    private static final String ADMIN_ID = "18e9ae23-4c3b-45a3-a979-cd1d486ca40c";

    @Test
    void aFreshFileGetsTheBaselineAndASecondStartMigratesNothing(@TempDir final Path dir) throws Exception {
        try (MigratedDatabase first = MigratedDatabase.start(dir)) {
            // A fresh file records only "73", the version taken from the B73 baseline script.
            assertEquals(List.of("73"), versions(first.flyway));
            assertEquals(1, count(first.file, "SELECT count(*) FROM application WHERE Name = 'ORCHID_FUSION'"));
        }
        try (MigratedDatabase second = MigratedDatabase.start(dir)) {
            assertEquals(0, second.flyway.info().pending().length);
            // A single history row shows the second start recorded nothing new.
            assertEquals(1, count(second.file, "SELECT count(*) FROM flyway_schema_history"));
        }
        assertEquals(0, backups(dir), "no backup when nothing is pending");
    }

    @Test
    void aFileWithAnOlderHistoryRunsTheJavaMigrationsAboveItAndNotTheBaseline(@TempDir final Path dir) throws Exception {
        final Path scripts = Files.createDirectories(dir.resolve("old"));
        // The old schema is the baseline script read from the classpath, with a user_session table
        // and one unexpired session row for ADMIN_ID appended.
        try (InputStream baseline = getClass().getResourceAsStream("/db/migration/B73__Baseline_schema.sql")) {
            Files.writeString(scripts.resolve("V1__Old_schema.sql"), new String(baseline.readAllBytes(), StandardCharsets.UTF_8)
                + "\nCREATE TABLE user_session (ID UUID NOT NULL PRIMARY KEY, Expiration DATETIME NOT NULL, UserID VARCHAR(255) NOT NULL);"
                + "\nINSERT INTO user_session VALUES ('0b6a1c1e-7f0e-4a55-9a55-3c1f5e0f9d01', '2099-01-01 00:00:00', '" + ADMIN_ID + "');\n");
        }
        // Flyway with only this filesystem location applies just the V1 script, which leaves the
        // file with a history at version 1 before the migrator sees it.
        Flyway.configure().dataSource("jdbc:sqlite:" + dir.resolve("fusion.sqlite"), "", "")
            .locations("filesystem:" + scripts).load().migrate();

        try (MigratedDatabase database = MigratedDatabase.start(dir)) {
            assertEquals(List.of("1", "5", "6", "8", "10", "73"), versions(database.flyway));
            assertEquals(0, count(database.file, "SELECT count(*) FROM sqlite_master WHERE name = 'user_session'"));
            assertEquals(1, count(database.file, "SELECT count(*) FROM session JOIN subject ON session.SubjectID = subject.SubjectID"
                + " WHERE subject.AuthID = '" + ADMIN_ID + "'"), "V8 carries the old session over");
        }
        assertEquals(1, backups(dir), "the file is backed up before it is migrated");
    }

    /**
     * Collects the applied versions' text forms in the order Flyway reports them, so the
     * assertions check order as well as content.
     */
    private static List<String> versions(final Flyway flyway) {
        final List<String> versions = new ArrayList<>();
        for (MigrationInfo info : flyway.info().applied()) {
            versions.add(info.getVersion().toString());
        }
        return versions;
    }

    /**
     * Opens a fresh connection for each query and reads the first column of the single result row.
     */
    private static int count(final Path file, final String sql) throws Exception {
        try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery(sql)) {
            result.next();
            return result.getInt(1);
        }
    }

    /**
     * Counts entries in the directory whose names contain "_backup_at_".
     */
    private static long backups(final Path dir) throws Exception {
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.getFileName().toString().contains("_backup_at_")).count();
        }
    }
}
