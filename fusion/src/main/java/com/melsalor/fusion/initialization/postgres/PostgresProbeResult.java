package com.melsalor.fusion.initialization.postgres;

/** Outcome of probing a PostgreSQL database at startup. */
public enum PostgresProbeResult {
	/** The database is reachable and usable with the configured credentials. */
	CONNECTED,
	/** A connection exception (SQLState class 08): the server could not be reached. */
	UNREACHABLE,
	/** Reached the server but could not use it (e.g. the database or role is missing, or the credentials are invalid). */
	UNUSABLE
}
