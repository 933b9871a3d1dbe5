package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationActionEmailUser;
import com.melsalor.fusion.db.tables.records.NotificationActionEmailUserRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_ACTION_EMAIL_USER keyed by UUID.
 */
public class NotificationActionEmailUserDao
		extends DAOImpl<NotificationActionEmailUserRecord, NotificationActionEmailUser, UUID> {

	/**
	 * Create a new NotificationActionEmailUserDao without any configuration
	 */
	public NotificationActionEmailUserDao() {
		// This is an unconfigured instance. Call setConfiguration before any fetch, or the query
		// has nothing to run against.
		super(com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER,
				NotificationActionEmailUser.class);
	}

	/**
	 * Create a new NotificationActionEmailUserDao with an attached
	 * configuration
	 */
	public NotificationActionEmailUserDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER,
				NotificationActionEmailUser.class, configuration);
	}

	@Override
	protected UUID getId(NotificationActionEmailUser object) {
		// Gives jOOQ the key of a pojo for delete and exists. It must match the ID column.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationActionEmailUser> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.ID,
				values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationActionEmailUser fetchOneById(UUID value) {
		// Returns null if no row has this id. jOOQ throws if several rows do.
		return fetchOne(com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationactionid IN (values)</code>
	 */
	public List<NotificationActionEmailUser> fetchByNotificationactionid(
			UUID... values) {
		return fetch(
				com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.NOTIFICATIONACTIONID,
				values);
	}

	/**
	 * Fetch records that have <code>userid IN (values)</code>
	 */
	public List<NotificationActionEmailUser> fetchByUserid(UUID... values) {
		// Here userid is a UUID, unlike the String userid used by LayoutDao, so values from one
		// cannot be passed to the other.
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmailUser.NOTIFICATION_ACTION_EMAIL_USER.USERID,
				values);
	}
}
