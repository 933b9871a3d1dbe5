package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationAction;
import com.melsalor.fusion.db.tables.records.NotificationActionRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_ACTION keyed by UUID. Each finder issues one select and maps the rows to
 * NotificationAction pojos.
 */
public class NotificationActionDao
		extends DAOImpl<NotificationActionRecord, NotificationAction, UUID> {

	/**
	 * Create a new NotificationActionDao without any configuration
	 */
	public NotificationActionDao() {
		// Without a configuration, queries cannot run until one is set with setConfiguration.
		super(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION, NotificationAction.class);
	}

	/**
	 * Create a new NotificationActionDao with an attached configuration
	 */
	public NotificationActionDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION, NotificationAction.class,
				configuration);
	}

	@Override
	protected UUID getId(NotificationAction object) {
		// Supplies the primary key jOOQ needs when deleting or checking existence from a pojo.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationAction> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationAction fetchOneById(UUID value) {
		// Returns null when no row has this id.
		return fetchOne(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationid IN (values)</code>
	 */
	public List<NotificationAction> fetchByNotificationid(UUID... values) {
		// Returns every action for the given notification ids. A null entry in values matches
		// nothing, because SQL IN never matches null.
		return fetch(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.NOTIFICATIONID,
				values);
	}

	/**
	 * Fetch records that have <code>type IN (values)</code>
	 */
	public List<NotificationAction> fetchByType(String... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.TYPE, values);
	}

	/**
	 * Fetch records that have <code>configuration IN (values)</code>
	 */
	public List<NotificationAction> fetchByConfiguration(String... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationAction.NOTIFICATION_ACTION.CONFIGURATION,
				values);
	}
}
