/*
 * Converts every notification condition of type device_storage into a server_error condition by
 * way of a Flyway Java migration. The matching rows are read first, and each stored configuration
 * is parsed as AllOrchids. Its all value is copied into a new ServerErrorCondition with a fixed
 * throttle, and the result is validated and serialized into a ConvertedCondition. Rows whose
 * conversion throws IOException are logged and skipped. Once every row has been tried, all
 * successful conversions are written back in one transaction, and each step is logged through the
 * MessageStrings helpers.
 */
package db.migration;

import com.melsalor.fusion.Messages;
import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.notifications.AllOrchids;
import com.melsalor.fusion.notifications.ServerErrorCondition;
import com.melsalor.fusion.utility.JooqConfigProvider;
import com.melsalor.fusion.utility.serialization.MapperUtil;

import java.io.IOException;
import java.sql.Connection;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.flywaydb.core.api.migration.BaseJavaMigration;
import org.flywaydb.core.api.migration.Context;
import org.jooq.impl.DSL;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION;

/**
 * Device Storage notification condition is deprecated in favour of
 * Server Error condition
 */
public class V6__Update_Device_Storage_Condition extends BaseJavaMigration {

	private static final Logger logger = LoggerFactory.getLogger(V6__Update_Device_Storage_Condition.class);
	/**
	 * Stored type value that selects the rows to convert.
	 */
	static final String DEVICE_STORAGE = "device_storage";

	@Override
	public void migrate(final Context context) {
		final Connection connection = context.getConnection();
		logger.info(MessageStrings.checkingforNotifications());

		final List<ConvertedCondition> updatedConditions = new ArrayList<>();

		// Only these four columns are read, so the other fields of each mapped
		// NotificationCondition stay unset.
		final List<NotificationCondition> conditionList = DSL.using(JooqConfigProvider.create(connection))
				.select(NOTIFICATION_CONDITION.ID,
						NOTIFICATION_CONDITION.NOTIFICATIONID,
						NOTIFICATION_CONDITION.TYPE,
						NOTIFICATION_CONDITION.CONFIGURATION
				)
				.from(NOTIFICATION_CONDITION)
				.where(NOTIFICATION_CONDITION.TYPE.eq(DEVICE_STORAGE))
				.fetchInto(NotificationCondition.class);

		for (final NotificationCondition condition : conditionList) {
			// One try per row, so an IOException anywhere in parsing, validation or serialization
			// skips only that condition.
			try {
				//deserialize to get old Configuration
				final AllOrchids allOrchids = MapperUtil.readValue(condition.getConfiguration(), AllOrchids.class);

				// initialize ServerErrorCondition
				final ServerErrorCondition serverErrorCondition = new ServerErrorCondition();
				// Only the all flag is carried over from the old configuration, and every
				// converted condition gets the same throttle of 60.
				serverErrorCondition.configuration.all = allOrchids.all;
				serverErrorCondition.configuration.throttle = 60;

				//validate condition
				serverErrorCondition.validate();
				// The replacement keeps the original condition id, so the later update rewrites
				// the same row in place.
				final ConvertedCondition convertedCondition = new ConvertedCondition(
						condition.getId(),
						"server_error",
						serverErrorCondition.serializeConfiguration(serverErrorCondition.configuration)
				);
				logger.info(MessageStrings.notificationsMigrated(
						condition.getNotificationid(),
						condition.getId(),
						condition.getType(),
						convertedCondition.type,
						condition.getConfiguration(),
						convertedCondition.configuration)
				);
				updatedConditions.add(convertedCondition);
			} catch (final IOException e) {
				// The failure is logged against the parent notification id, not the condition id.
				logger.error(MessageStrings.couldNotDeserialize(condition.getNotificationid()));
				//do not propagate exception, the remaining conditions are still migrated
			}
		}

		// Writes happen only after every row has been converted, so an exception other than
		// IOException stops the migration before any row changes.
		persistUpdatedConditions(connection, updatedConditions);
	}

	private void persistUpdatedConditions(final Connection connection, final List<ConvertedCondition> updatedConditions) {
		// With nothing converted, the method logs and returns without opening a transaction.
		if (updatedConditions.isEmpty()) {
			logger.info(MessageStrings.noMigrations());
			return;
		}

		// All updates run in one jOOQ transaction, so they commit together, or all roll back if
		// any update throws.
		DSL.using(JooqConfigProvider.create(connection)).transaction(configuration -> {
			for (final ConvertedCondition converted : updatedConditions) {
				DSL.using(configuration)
						.update(NOTIFICATION_CONDITION)
						.set(NOTIFICATION_CONDITION.TYPE, converted.type)
						.set(NOTIFICATION_CONDITION.CONFIGURATION, converted.configuration)
						.where(NOTIFICATION_CONDITION.ID.eq(converted.conditionId))
						.execute();
			}
		});
	}

	/**
	 * Immutable carrier for one converted row: the id to match, plus the new type and serialized
	 * configuration.
	 */
	private static class ConvertedCondition {
		public final UUID conditionId;
		public final String type;
		public final String configuration;

		private ConvertedCondition(
				final UUID conditionId,
				final String type,
				final String configuration
		) {
			this.conditionId = conditionId;
			this.type = type;
			this.configuration = configuration;
		}
	}

	/**
	 * Builds log text from message-bundle keys, filling any placeholders with MessageFormat.
	 */
	static final class MessageStrings {
		private MessageStrings() {
			//prevent instantiation
		}

		public static String checkingforNotifications() {
			return Messages.getString("v6.check.notifications");
		}

		public static String couldNotDeserialize(final UUID notificationid) {
			return MessageFormat.format(Messages.getString("v6.deserialize.fail"), notificationid);
		}

		public static String notificationsMigrated(
				final UUID notificationid,
				final UUID conditionid,
				final String oldType,
				final String newType,
				final String oldConfiguration,
				final String newConfiguration) {
			// Arguments fill the pattern's placeholders by position, from the notification id at
			// index 0 to the new configuration at index 5.
			return MessageFormat.format(Messages.getString("v6.modified.notification"), notificationid,
					conditionid, oldType, newType,
					oldConfiguration, newConfiguration);
		}

		public static String noMigrations() {
			return Messages.getString("v6.no.migration");
		}
	}
}
