/*
 * Decides whether a failed Flyway migration may be repaired by checking the schema history against
 * a fixed allow-list of migration version and checksum pairs. isRepairable turns each applied
 * migration into a FlywayMigration value and keeps those equal to an allow-listed entry. It logs
 * each match and answers true if at least one exists. A match needs both the version string and
 * the checksum to agree, so a listed version carrying any other checksum does not count.
 */
package com.melsalor.fusion.initialization;

import com.melsalor.fusion.Messages;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.flywaydb.core.api.MigrationInfoService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FlywayChecksumChecker
{
	static final FlywayMigration V_2_0_0_PERMISSIONS = new FlywayMigration("2.0.0", 1877983428);
	static final FlywayMigration V_2_2_04_DISCOVERABLE = new FlywayMigration("2.2.04", -450068352);


	static final FlywayMigration V_2_2_08_01_ORCHID_DATE = new FlywayMigration("2.2.08.01", -2117314687);

	static final FlywayMigration V_2_2_08_02_CAMERA_LAST_ARCHIVE_WRITTEN = new FlywayMigration("2.2.08.02", -870396439);

	/**
	 * Lookup relies on FlywayMigration's value equality and hash code, and the set is wrapped
	 * unmodifiable so code in the package cannot alter it.
	 */
	static final Set<FlywayMigration> REPAIRABLE_CHECKSUMS = Collections.unmodifiableSet(new HashSet<FlywayMigration>(
			Arrays.asList(
					V_2_0_0_PERMISSIONS, V_2_2_04_DISCOVERABLE,
					V_2_2_08_01_ORCHID_DATE, V_2_2_08_02_CAMERA_LAST_ARCHIVE_WRITTEN)));

	private static final Logger logger = LoggerFactory.getLogger(FlywayChecksumChecker.class);



	
	public boolean isRepairable(final MigrationInfoService flywayInfo)
	{
		logger.info(MessageStrings.checkRepair());
		// Versions are compared as their trimmed string form, so allow-list entries must be
		// written exactly as applied versions print.
		List<FlywayMigration> foundMigrations = Arrays.stream(flywayInfo.applied())
				.map(schema -> (new FlywayMigration(schema.getVersion().toString().trim(), schema.getChecksum())))
				.filter(schema -> REPAIRABLE_CHECKSUMS.contains(schema)).collect(Collectors.toList());

		if (!foundMigrations.isEmpty())
		{
			logger.info(MessageStrings.foundValidChecksum());
			log(foundMigrations);
			return true;
		}

		logger.warn(MessageStrings.noChecksumsFound());
		return false;
	}
	
	private void log(final List<FlywayMigration> migrations)
	{
		for (FlywayMigration migration : migrations)
		{
			// checksum is never null here, because every logged entry equals an allow-listed one
			// and all of those carry a checksum.
			logger.info(MessageStrings.versionChecksum(migration.version, migration.checksum.toString()));
		}
	}

	static class FlywayMigration
	{
		final String version;
		final Integer checksum;

		FlywayMigration(final String version, final Integer checksum)
		{
			this.version = version;
			this.checksum = checksum;
		}
		
		@Override
		public boolean equals(final Object obj)
		{
			if (this == obj)
				return true;
			if (!(obj instanceof FlywayMigration))
				return false;
			FlywayMigration right = (FlywayMigration) obj;
			// Objects.equals tolerates a null checksum from the schema history, which then simply
			// matches no allow-listed entry.
			return Objects.equals(this.version, right.version) &&
					Objects.equals(this.checksum, right.checksum);
		}
		
		@Override
		public int hashCode()
		{
			return Objects.hash(this.version, this.checksum);
		}
	}

	static final class MessageStrings
	{
		private MessageStrings()
		{
		}

		public static String checkRepair()
		{
			return Messages.getString("flyway.repair.check");
		}

		public static String foundValidChecksum()
		{
			return Messages.getString("flyway.repair.checksums.found");
		}

		public static String versionChecksum(final String version, final String checksum)
		{
			return MessageFormat.format(
					Messages.getString("flyway.repair.migration.version.checksum"),
					version, checksum);
		}

		public static String noChecksumsFound()
		{
			return Messages.getString("flyway.no.repair");
		}
	}
}
