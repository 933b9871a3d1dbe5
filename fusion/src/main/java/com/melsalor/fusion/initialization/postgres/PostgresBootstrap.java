package com.melsalor.fusion.initialization.postgres;

import com.melsalor.fusion.initialization.InitializationException;
import com.melsalor.fusion.utility.PropertiesProvider;

import java.time.Duration;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides what, if anything, Fusion must do to ensure PostgreSQL is usable:
 *
 * <ol>
 * <li>If {@code jdbc.conn.user} is set, assume an existing database is in place and verify it is reached, logging
 * a confirmation or throwing an {@link InitializationException} that halts startup.</li>
 * <li>Otherwise, if {@code install.dir} is set, provision the application role and database on the bundled
 * local instance ({@link PostgresProvisioner}).</li>
 * <li>Otherwise the database is managed externally (e.g. development): leave credentials untouched.</li>
 * </ol>
 */
public class PostgresBootstrap {

	private static final Logger logger = LoggerFactory.getLogger(PostgresBootstrap.class);

	/** Timeout for each reachability probe. */
	private static final Duration PROBE_TIMEOUT = Duration.ofSeconds(10);

	private final PropertiesProvider propertiesProvider;
	private final PostgresConnectionProbe probe;
	private final PostgresProvisioner provisioner;

	public PostgresBootstrap(final PropertiesProvider propertiesProvider, final PostgresConnectionProbe probe,
			final PostgresProvisioner provisioner) {
		this.propertiesProvider = propertiesProvider;
		this.probe = probe;
		this.provisioner = provisioner;
	}

	public void run() {
		String appUser = propertiesProvider.getJdbcConnUser();
		// A non-blank jdbc.conn.user takes precedence over install.dir. Blank or whitespace-only
		// values count as unset.
		if (StringUtils.isNotBlank(appUser)) {
			verifyExistingInstall(appUser);
		} else if (StringUtils.isNotBlank(propertiesProvider.getInstallDir())) {
			provisioner.provision();
		} else {
			logger.info("No jdbc.conn.user and no install.dir are set; skipping PostgreSQL provisioning (externally managed / development environment).");
		}
	}

	private void verifyExistingInstall(final String appUser) {
		String jdbcConnString = propertiesProvider.getJdbcConnString();
		PostgresProbeResult result = probe.probe(jdbcConnString, appUser,
				propertiesProvider.getJdbcConnPass(), PROBE_TIMEOUT);
		// Only CONNECTED lets startup continue. Both failure messages include the connection
		// string and user but never the password.
		switch (result) {
			case CONNECTED:
				logger.info("PostgreSQL database is present and reachable; no provisioning needed.");
				break;
			case UNREACHABLE:
				throw new InitializationException("PostgreSQL is not reachable using jdbc.conn.string='"
						+ jdbcConnString + "'. Ensure the database service is running and check the connection settings in fusion.properties.");
			case UNUSABLE:
				throw new InitializationException("Cannot open the PostgreSQL database configured by jdbc.conn.string='"
						+ jdbcConnString + "' as user '" + appUser
						+ "'. The database or role may be missing, or the credentials invalid. Check fusion.properties.");
			default:
				break;
		}
	}
}
