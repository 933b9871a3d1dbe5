/*
 * Splits a PostgreSQL JDBC URL into host, port and database name by dropping the "jdbc:" prefix
 * and parsing the rest with java.net.URI.
 */
package com.melsalor.fusion.utility;

import java.net.URI;

public record PostgresConnectionInfo(String host, int port, String databaseName) {
    private static final String JDBC_POSTGRESQL_PREFIX = "jdbc:postgresql://";
    private static final String JDBC_PREFIX = "jdbc:";
    private static final int DEFAULT_PORT = 5432;

    public static PostgresConnectionInfo parse(String jdbcConnectionString) {
        if (jdbcConnectionString == null || !jdbcConnectionString.startsWith(JDBC_POSTGRESQL_PREFIX)) {
            throw new IllegalArgumentException("Not a PostgreSQL JDBC URL: " + jdbcConnectionString);
        }

        // strip the "jdbc:" prefix so we can use java.net.URI to parse the rest
        URI uri = URI.create(jdbcConnectionString.substring(JDBC_PREFIX.length()));
        String host = uri.getHost();
        String path = uri.getPath();

        // A URL without a host, or whose path is empty or only "/", is rejected.
        if (host == null || path == null || path.length() <= 1) {
            throw new IllegalArgumentException("Malformed PostgreSQL JDBC URL: " + jdbcConnectionString);
        }

        // A missing port makes getPort return -1, which maps to 5432. The query string is not part
        // of getPath, so URL parameters never end up in the database name.
        int port = uri.getPort() == -1 ? DEFAULT_PORT : uri.getPort();
        String databaseName = path.substring(1); // strip leading "/"

        return new PostgresConnectionInfo(host, port, databaseName);
    }
}
