/*
 * Connects to the running program's PostgreSQL database named by jdbc.conn.string in the test
 * server's fusion.properties and checks that the eta schema holds exactly the seven listed tables.
 */
package com.melsalor.fusion.initialization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Reader;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.melsalor.fusion.FusionTestServer;

/** The start migrates the eta schema into the program's PostgreSQL database. */
class Init19EtaPostgresMigratorTest {

    @Test
    void theStartedProgramsDatabaseHasTheSevenEtaTables() throws Exception {
        final Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(FusionTestServer.dir().resolve("fusion.properties"))) {
            settings.load(reader);
        }
        final Set<String> tables = new TreeSet<>();
        // Connects as user "postgres" with an empty password rather than with the jdbc.conn.user
        // setting.
        try (Connection connection = DriverManager.getConnection(settings.getProperty("jdbc.conn.string"), "postgres", "");
             Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery(
                 "SELECT table_name FROM information_schema.tables WHERE table_schema = 'eta'")) {
            while (result.next()) {
                tables.add(result.getString(1));
            }
        }
        // Set equality compares contents only, so one missing or one extra table in the schema
        // fails the test.
        assertEquals(Set.of("action_result", "action_taken", "action_throttle", "event_notification",
            "event_notification_digest", "event_notification_digest_trigger", "event_notification_source"), tables);
    }
}
