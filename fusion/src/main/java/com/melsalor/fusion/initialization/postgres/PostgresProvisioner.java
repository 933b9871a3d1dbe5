package com.melsalor.fusion.initialization.postgres;

import com.melsalor.fusion.branding.Branding;
import com.melsalor.fusion.initialization.InitializationException;
import com.melsalor.fusion.utility.Passwords;
import com.melsalor.fusion.utility.PostgresConnectionInfo;
import com.melsalor.fusion.utility.PropertiesProvider;
import com.melsalor.fusion.utility.process.ProcessResult;
import com.melsalor.fusion.utility.process.ProcessRunner;

import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Issues idempotent PostgreSQL provisioning commands via {@code psql} as the
 * {@code postgres} superuser, without a password prompt: creating or altering the application role with a
 * generated password, creating its database if absent, and storing the role name and password through
 * the {@link PropertiesProvider}.
 * <p>
 * Statements are fed over stdin with {@code ON_ERROR_STOP=1}, so a failing statement yields a non-zero exit.
 */
public class PostgresProvisioner {

	private static final Logger logger = LoggerFactory.getLogger(PostgresProvisioner.class);

	/** PostgreSQL superuser name. */
	private static final String SUPERUSER = "postgres";
	/** Maintenance database. */
	private static final String MAINTENANCE_DATABASE = "postgres";

	/** Suffixed to the branded app name to derive the application role (see {@link #appRoleName()}). */
	private static final String APP_ROLE_SUFFIX = "_postgres_admin";

	/** Length of the randomly generated application role password. */
	private static final int GENERATED_PASSWORD_LENGTH = 32;

	/** Timeout for each psql invocation. */
	private static final Duration PSQL_TIMEOUT = Duration.ofSeconds(30);

	/** Directory holding the bundled PostgreSQL's Unix socket on Linux; the superuser reaches the database over this socket. */
	private static final String LINUX_SOCKET_DIRECTORY = "/tmp";

	private final ProcessRunner processRunner;
	private final PropertiesProvider propertiesProvider;

	public PostgresProvisioner(final ProcessRunner processRunner, final PropertiesProvider propertiesProvider) {
		this.processRunner = processRunner;
		this.propertiesProvider = propertiesProvider;
	}

	/**
	 * Provisions the application role and database against the bundled PostgreSQL
	 * and records the application credential. Throws an {@link InitializationException} if the
	 * bundled database is not reachable or any provisioning step fails.
	 */
	public void provision() {
		// Host, port and database name come from jdbc.conn.string; that database name is the one
		// created.
		PostgresConnectionInfo connectionInfo = PostgresConnectionInfo.parse(propertiesProvider.getJdbcConnString());
		String appRole = appRoleName();

		// Checked first, so a stopped server fails with a clear message before any role is
		// changed.
		checkReachable(connectionInfo);

		// Order matters: CREATE DATABASE ... OWNER needs the role to exist, and credentials are
		// stored only after both steps succeed.
		String password = ensureRole(connectionInfo, appRole);
		ensureDatabase(connectionInfo, appRole);
		persistCredentials(appRole, password);
		logger.info("Provisioned PostgreSQL role '{}' and database '{}'", appRole, connectionInfo.databaseName());
	}

	/** Confirms the bundled database accepts superuser connections. */
	private void checkReachable(final PostgresConnectionInfo connectionInfo) {
		ProcessResult result = runPsql(connectionInfo, List.of("-tAc", "SELECT 1"), null);
		if (!result.succeeded()) {
			throw new InitializationException("PostgreSQL is not reachable at " + connectionInfo.host() + ":"
					+ connectionInfo.port() + " as superuser '" + SUPERUSER + "'. Ensure the database service is running "
					+ "and check the connection settings in fusion.properties. " + result.standardError().strip());
		}
	}

	/** Creates or alters the application role with a fresh generated password, returned for persistence. */
	private String ensureRole(final PostgresConnectionInfo connectionInfo, final String appRole) {
		// Each run generates a new password and applies it with ALTER ROLE when the role exists. A
		// rerun therefore rotates the password, and the stored value must replace the previous
		// one.
		String password = Passwords.generateRandomPassword(GENERATED_PASSWORD_LENGTH);
		String verb = roleExists(connectionInfo, appRole) ? "ALTER ROLE " : "CREATE ROLE ";
		executeStatement(connectionInfo, verb + quoteIdentifier(appRole) + " WITH LOGIN PASSWORD "
				+ quoteLiteral(password) + ";");
		return password;
	}

	/** Creates the application database, owned by the application role, if absent. */
	private void ensureDatabase(final PostgresConnectionInfo connectionInfo, final String appRole) {
		if (databaseExists(connectionInfo, connectionInfo.databaseName())) {
			return;
		}
		// PostgreSQL refuses CREATE DATABASE inside a transaction block. Sending it alone over
		// stdin runs it in psql's autocommit mode.
		executeStatement(connectionInfo, "CREATE DATABASE " + quoteIdentifier(connectionInfo.databaseName())
				+ " OWNER " + quoteIdentifier(appRole) + ";");
	}

	/** Stores the newly provisioned application credential for the rest of startup to consume. */
	private void persistCredentials(final String appRole, final String password) {
		propertiesProvider.setJdbcConnUser(appRole);
		propertiesProvider.setJdbcConnPass(password);
	}

	private boolean roleExists(final PostgresConnectionInfo connectionInfo, final String appRole) {
		// The DDL uses a quoted identifier, which keeps the exact case, so the role name is
		// matched here as an exact literal.
		return queryReturnsRow(connectionInfo, "SELECT 1 FROM pg_roles WHERE rolname = " + quoteLiteral(appRole));
	}

	private boolean databaseExists(final PostgresConnectionInfo connectionInfo, final String databaseName) {
		return queryReturnsRow(connectionInfo, "SELECT 1 FROM pg_database WHERE datname = "
				+ quoteLiteral(databaseName));
	}

	/** Runs a single-value {@code SELECT} and reports whether it produced a row (output {@code 1}). */
	private boolean queryReturnsRow(final PostgresConnectionInfo connectionInfo, final String sql) {
		ProcessResult result = runPsql(connectionInfo, List.of("-tAc", sql), null);
		requireSuccess(result, "PostgreSQL existence check failed");
		// -t drops headers and -A drops alignment, so the output is "1" or empty; strip removes
		// the trailing newline.
		return result.standardOutput().strip().equals("1");
	}

	/** Executes a single SQL statement on the maintenance database, feeding it over stdin. */
	private void executeStatement(final PostgresConnectionInfo connectionInfo, final String sql) {
		// Statements go over stdin rather than the command line, so the generated password never
		// appears in the process arguments.
		ProcessResult result = runPsql(connectionInfo, List.of(), sql + System.lineSeparator());
		requireSuccess(result, "PostgreSQL statement failed");
	}

	/** Runs {@code psql} with the shared superuser connection arguments plus {@code extraArguments}. */
	private ProcessResult runPsql(final PostgresConnectionInfo connectionInfo, final List<String> extraArguments,
								  final String standardInput) {
		List<String> command = new ArrayList<>(baseCommand(connectionInfo));
		command.addAll(extraArguments);
		return processRunner.run(command, standardInput, null, PSQL_TIMEOUT);
	}

	/**
	 * Builds the common {@code psql} invocation: the bundled binary, the superuser
	 * host, port, user, maintenance database, no password prompt, and stop on error.
	 */
	private List<String> baseCommand(final PostgresConnectionInfo connectionInfo) {
		// -w never prompts. If the superuser needs a password, psql exits non-zero instead of
		// waiting for input.
		return List.of(
				psqlExecutable(),
				"-h", superuserHost(connectionInfo),
				"-p", String.valueOf(connectionInfo.port()),
				"-U", SUPERUSER,
				"-d", MAINTENANCE_DATABASE,
				"-w",
				"-v", "ON_ERROR_STOP=1"
		);
	}

	/**
	 * Host for the superuser connection. On Linux the superuser reaches the server over the Unix socket
	 * in {@value #LINUX_SOCKET_DIRECTORY}; on Windows the configured host is used.
	 */
	private String superuserHost(final PostgresConnectionInfo connectionInfo) {
		// A host starting with "/" makes psql use the Unix socket in that directory. Example: port
		// 5432 connects through /tmp/.s.PGSQL.5432.
		return isWindows() ? connectionInfo.host() : LINUX_SOCKET_DIRECTORY;
	}

	/**
	 * Path to the bundled {@code psql} client at {@code <install.dir>/postgresql/bin/psql(.exe)}.
	 */
	private String psqlExecutable() {
		String executable = isWindows() ? "psql.exe" : "psql";
		return Path.of(propertiesProvider.getInstallDir(), "postgresql", "bin", executable).toString();
	}

	/** Throws an {@link InitializationException} carrying {@code context} if the process did not succeed. */
	private void requireSuccess(final ProcessResult result, final String context) {
		if (!result.succeeded()) {
			// The exit code and stripped stderr are appended after the context, for example
			// "PostgreSQL statement failed (exit 3): ...".
			throw new InitializationException(context + " (exit " + result.exitCode() + "): "
					+ result.standardError().strip());
		}
	}

	/** Derives the application role from the branded app id. */
	private String appRoleName() {
		return Branding.APP_ID + APP_ROLE_SUFFIX;
	}

	/** Quotes a SQL identifier, doubling any embedded double quotes. */
	private static String quoteIdentifier(final String identifier) {
		// Example: a"b becomes "a""b".
		return "\"" + identifier.replace("\"", "\"\"") + "\"";
	}

	/** Quotes a SQL string literal, doubling any embedded single quotes. */
	private static String quoteLiteral(final String literal) {
		// Example: it's becomes 'it''s'.
		return "'" + literal.replace("'", "''") + "'";
	}

	private static boolean isWindows() {
		// A missing os.name counts as not Windows. Locale.ROOT keeps lowercasing independent of
		// the default locale.
		return System.getProperty("os.name", "").toLowerCase(Locale.ROOT).startsWith("windows");
	}
}
