package com.melsalor.fusion.initialization.postgres;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.Duration;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Tests whether a PostgreSQL database is present and reachable at a given
 * JDBC connection string.
 * <p>
 * The outcome is classified per {@link PostgresProbeResult} from the class of the SQL exception produced
 * (SQLState).
 */
public class PostgresConnectionProbe {

	private static final Logger logger = LoggerFactory.getLogger(PostgresConnectionProbe.class);

	/** SQLState class "08" (connection exception) is grouped into the single "unreachable" case. */
	private static final String CONNECTION_EXCEPTION_SQL_STATE_CLASS = "08";

	/**
	 * Opens a connection and attempts to validate it; SQL exceptions along the way
	 * are swallowed and classified.
	 */
	public PostgresProbeResult probe(final String jdbcConnectionString, final String user, final String password,
									 final Duration timeout) {
		// Clamped to at least 1 second. toSeconds truncates, so a 500 ms timeout would become 0,
		// which these settings and isValid treat as no timeout.
		long timeoutSeconds = Math.max(1, timeout.toSeconds());
		Properties connectionProperties = new Properties();
		connectionProperties.setProperty("user", user);
		// Properties rejects null values, so a missing password is sent as an empty string.
		connectionProperties.setProperty("password", password == null ? "" : password);
		connectionProperties.setProperty("connectTimeout", String.valueOf(timeoutSeconds));
		connectionProperties.setProperty("socketTimeout", String.valueOf(timeoutSeconds));

		// try-with-resources closes the probe connection on every path, including validation
		// failure.
		try (Connection connection = DriverManager.getConnection(jdbcConnectionString, connectionProperties)) {
			if (connection.isValid((int) timeoutSeconds)) {
				return PostgresProbeResult.CONNECTED;
			}
			logger.warn("PostgreSQL connection opened but failed validation for {}", jdbcConnectionString);
			return PostgresProbeResult.UNUSABLE;
		} catch (SQLException e) {
			return classify(jdbcConnectionString, e);
		}
	}

	private PostgresProbeResult classify(final String jdbcConnectionString, final SQLException e) {
		String sqlState = e.getSQLState();
		// Example: "08001" maps to UNREACHABLE; "28P01" (bad password) and a null SQLState map to
		// UNUSABLE.
		if (sqlState != null && sqlState.startsWith(CONNECTION_EXCEPTION_SQL_STATE_CLASS)) {
			logger.info("PostgreSQL unreachable for {} (SQLState {}): {}", jdbcConnectionString, sqlState, e.getMessage());
			return PostgresProbeResult.UNREACHABLE;
		}
		logger.info("PostgreSQL reachable but unusable for {} (SQLState {}): {}", jdbcConnectionString, sqlState, e.getMessage());
		return PostgresProbeResult.UNUSABLE;
	}
}
