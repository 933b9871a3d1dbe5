package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationConditionOrchid;
import com.melsalor.fusion.db.tables.records.NotificationConditionOrchidRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_CONDITION_ORCHID keyed by UUID. Each finder issues one select and maps the
 * rows to NotificationConditionOrchid pojos.
 */
public class NotificationConditionOrchidDao
		extends DAOImpl<NotificationConditionOrchidRecord, NotificationConditionOrchid, UUID> {

	/**
	 * Create a new NotificationConditionOrchidDao without any configuration
	 */
	public NotificationConditionOrchidDao() {
		super(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID,
				NotificationConditionOrchid.class);
	}

	/**
	 * Create a new NotificationConditionOrchidDao with an attached
	 * configuration
	 */
	public NotificationConditionOrchidDao(Configuration configuration) {
		// Binds the given configuration, so queries use its connection and dialect.
		super(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID,
				NotificationConditionOrchid.class, configuration);
	}

	@Override
	protected UUID getId(NotificationConditionOrchid object) {
		// jOOQ takes the key from a pojo through this for delete and exists calls.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationConditionOrchid> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID.ID,
				values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationConditionOrchid fetchOneById(UUID value) {
		// Returns null when no row has this id. jOOQ throws if more than one row does.
		return fetchOne(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationconditionid IN (values)</code>
	 */
	public List<NotificationConditionOrchid> fetchByNotificationconditionid(
			UUID... values) {
		return fetch(
				com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID.NOTIFICATIONCONDITIONID,
				values);
	}

	/**
	 * Fetch records that have <code>orchidid IN (values)</code>
	 */
	public List<NotificationConditionOrchid> fetchByOrchidid(UUID... values) {
		// Matches orchidid by UUID. A null in values never matches a null column.
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID.ORCHIDID,
				values);
	}

	/**
	 * Fetch records that have <code>isexcluded IN (values)</code>
	 */
	public List<NotificationConditionOrchid> fetchByIsexcluded(
			Integer... values) {
		// isexcluded is compared as an exact Integer, so only rows holding one of the given
		// numbers come back.
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionOrchid.NOTIFICATION_CONDITION_ORCHID.ISEXCLUDED,
				values);
	}
}
