/*
 * Runs the command-line entry point with several options and checks what it prints. It covers the
 * help, the version and the compliance check against the started program's SQLite database. The
 * check rows are inserted and removed through JDBC between runs.
 */
package com.melsalor.fusion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.UUID;

import org.junit.jupiter.api.Test;

/** The command line: help, version and the camera-access compliance check on the started program's database. */
class CommandLineInterpreterTest {

    /**
     * Sends System.out to a buffer while interpret runs and gives back what was printed.
     */
    private static String run(final String... args) {
        final PrintStream out = System.out;
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before it is read.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            CommandLineInterpreter.interpret(args);
        } finally {
            // Restores the real stream even if interpret throws.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    @Test
    void helpListsTheFourOptionsAndVersionPrintsTheVersion() {
        final String help = run("-h");
        for (String option : new String[] {"--help", "--version", "--vms-versions", "--compliance-check"}) {
            assertTrue(help.contains(option), help);
        }
        // trim drops the line ending that follows the printed version.
        assertEquals("26.11.0", run("--version").trim());
        assertTrue(run("-x").contains("--compliance-check"), "an unknown option prints the help");
    }

    @Test
    void complianceCheckReportsAnAdminGroupWithACardAndIsSilentOnceItIsGone() throws Exception {
        // Starts the shared program, which creates fusion.sqlite in its settings directory.
        FusionTestServer.base();
        final String group = UUID.randomUUID().toString();
        final String url = "jdbc:sqlite:" + FusionTestServer.dir().resolve("fusion.sqlite");
        try (Connection connection = DriverManager.getConnection(url)) {
            // A random id and name keep these rows apart from those of other tests on the same
            // database.
            execute(connection, "INSERT INTO security_group (ID, Admin, Name) VALUES (?, 1, ?)", group, "cc-admin-" + group);
            execute(connection, "INSERT INTO security_group_card (ID, SecurityGroupID) VALUES (?, ?)",
                UUID.randomUUID().toString(), group);
            // The short -cc option runs the same check as --compliance-check.
            final String report = run("-cc");
            assertTrue(report.contains("Security Group - " + group + " :: Validation Type - ADMIN"), report);

            // With its card gone, the admin group no longer appears in the report.
            execute(connection, "DELETE FROM security_group_card WHERE SecurityGroupID = ?", group);
            assertFalse(run("--compliance-check").contains(group));
            // Removes the group so later tests and runs do not see it.
            execute(connection, "DELETE FROM security_group WHERE ID = ?", group);
        }
    }

    /**
     * Binds the values in order to the placeholders, which JDBC numbers from 1.
     */
    private static void execute(final Connection connection, final String sql, final String... values) throws Exception {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setString(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }
}
