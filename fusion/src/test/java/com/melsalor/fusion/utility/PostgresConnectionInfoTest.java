/*
 * Checks PostgresConnectionInfo.parse, which reads the host, port and database name out of a
 * PostgreSQL JDBC URL and throws IllegalArgumentException for anything else.
 */
package com.melsalor.fusion.utility;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PostgresConnectionInfoTest {

    @Test
    void parsesHostPortAndDatabaseAndDefaultsThePort() {
        // The query parameters after the database name are not part of the result.
        assertEquals(new PostgresConnectionInfo("127.0.0.1", 5433, "fusion"),
                PostgresConnectionInfo.parse("jdbc:postgresql://127.0.0.1:5433/fusion?ssl=false"));
        // When the URL has no port, 5432 is filled in.
        assertEquals(5432, PostgresConnectionInfo.parse("jdbc:postgresql://localhost/fusion").port());
    }

    @Test
    void refusesOtherUrlsAndAMissingDatabase() {
        // A URL for another JDBC driver is refused.
        assertThrows(IllegalArgumentException.class, () -> PostgresConnectionInfo.parse("jdbc:sqlite:fusion.sqlite"));
        // An empty database name after the slash is refused.
        assertThrows(IllegalArgumentException.class, () -> PostgresConnectionInfo.parse("jdbc:postgresql://localhost/"));
    }
}
