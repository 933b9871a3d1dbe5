/*
 * Migrates the main database with a prepared Flyway and falls back to one repair when migration
 * fails. Pending migrations are logged before migrate runs. On a FlywayException the checker
 * decides from the applied history whether repair is allowed; if so, Flyway repair is followed by
 * one second migrate, whose failure is not caught. Otherwise the original exception is rethrown,
 * and the applied list is logged only after a successful run.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.flywaydb.core.api.MigrationInfo;
import org.flywaydb.core.api.MigrationVersion;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Init02DbMigrator implements Initializer
{
	private static final Logger logger = LoggerFactory.getLogger(Init02DbMigrator.class);
	private final Flyway flyway;
	private final FlywayChecksumChecker checksumChecker;

	Init02DbMigrator(final Flyway flyway,
			final FlywayChecksumChecker checksumChecker)
	{
		this.flyway = flyway;
		this.checksumChecker = checksumChecker;
	}

	@Override
	public void execute()
	{
		for (MigrationInfo migrationInfo : flyway.info().pending())
		{
			logger.info(MessageStrings.pendingMigration(
					migrationInfo.getVersion(),
					migrationInfo.getDescription(),
					migrationInfo.getScript()));
		}

		try
		{
			flyway.migrate();
		}
		catch (FlywayException e)
		{
			logger.warn(MessageStrings.migrationException(), e);

			// Flyway repair realigns stored checksums with the current scripts and clears failed
			// entries across the whole history, not only for the allow-listed versions that
			// permitted it.
			if (checksumChecker.isRepairable(flyway.info()))
			{
				logger.info(MessageStrings.startRepair());

				flyway.repair();

				logger.info(MessageStrings.restartMigration());

				flyway.migrate();
			}
			else
			{
				throw e;
			}
		}

		// The history is read again after migrating, so this lists everything now recorded as
		// applied, including earlier runs.
		for (MigrationInfo migrationInfo : flyway.info().applied())
		{
			logger.info(MessageStrings.appliedMigration(
					migrationInfo.getVersion(),
					migrationInfo.getDescription(),
					migrationInfo.getScript()));
		}
	}

	static final class MessageStrings
	{
		private MessageStrings()
		{
		}

		public static String pendingMigration(final MigrationVersion version,
				final String description, final String script)
		{
			return MessageFormat.format(
					Messages.getString("migration.pending.info"),
					version, description, script);
		}

		public static String appliedMigration(final MigrationVersion version,
				final String description, final String script)
		{
			return MessageFormat.format(
					Messages.getString("migration.applied.info"),
					version, description, script);
		}

		public static String migrationException()
		{
			return Messages.getString("migration.exception");
		}

		public static String startRepair()
		{
			return Messages.getString("migration.repair");
		}

		public static String restartMigration()
		{
			return Messages.getString("migration.retry");
		}
	}
}
