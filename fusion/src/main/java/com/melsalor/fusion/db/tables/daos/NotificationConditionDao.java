package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationCondition;
import com.melsalor.fusion.db.tables.records.NotificationConditionRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_CONDITION keyed by UUID.
 */
public class NotificationConditionDao
		extends DAOImpl<NotificationConditionRecord, NotificationCondition, UUID> {

	/**
	 * Create a new NotificationConditionDao without any configuration
	 */
	public NotificationConditionDao() {
		// Without a configuration, nothing can be queried until setConfiguration is called.
		super(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION,
				NotificationCondition.class);
	}

	/**
	 * Create a new NotificationConditionDao with an attached configuration
	 */
	public NotificationConditionDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION,
				NotificationCondition.class, configuration);
	}

	@Override
	protected UUID getId(NotificationCondition object) {
		// Returns the key jOOQ uses to delete a pojo or check whether it exists.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationCondition> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationCondition fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationid IN (values)</code>
	 */
	public List<NotificationCondition> fetchByNotificationid(UUID... values) {
		// Returns the conditions for the given notification ids. An empty argument list returns an
		// empty list, not every row.
		return fetch(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION.NOTIFICATIONID,
				values);
	}

	/**
	 * Fetch records that have <code>type IN (values)</code>
	 */
	public List<NotificationCondition> fetchByType(String... values) {
		// Type strings must match exactly. Case handling is left to the database collation.
		return fetch(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION.TYPE, values);
	}

	/**
	 * Fetch records that have <code>configuration IN (values)</code>
	 */
	public List<NotificationCondition> fetchByConfiguration(String... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationCondition.NOTIFICATION_CONDITION.CONFIGURATION,
				values);
	}
}
