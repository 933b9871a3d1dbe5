package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationActionEmailGroup;
import com.melsalor.fusion.db.tables.records.NotificationActionEmailGroupRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_ACTION_EMAIL_GROUP keyed by UUID. Results come back as
 * NotificationActionEmailGroup pojos, one select per finder.
 */
public class NotificationActionEmailGroupDao
		extends DAOImpl<NotificationActionEmailGroupRecord, NotificationActionEmailGroup, UUID> {

	/**
	 * Create a new NotificationActionEmailGroupDao without any configuration
	 */
	public NotificationActionEmailGroupDao() {
		super(com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP,
				NotificationActionEmailGroup.class);
	}

	/**
	 * Create a new NotificationActionEmailGroupDao with an attached configuration
	 */
	public NotificationActionEmailGroupDao(Configuration configuration) {
		// Binds the DAO to the given configuration, so queries run through its connection and
		// dialect.
		super(com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP,
				NotificationActionEmailGroup.class, configuration);
	}

	@Override
	protected UUID getId(NotificationActionEmailGroup object) {
		// jOOQ takes the key from a pojo through this for delete and exists calls.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationActionEmailGroup> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.ID,
				values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationActionEmailGroup fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationactionid IN (values)</code>
	 */
	public List<NotificationActionEmailGroup> fetchByNotificationactionid(
			UUID... values) {
		// Returns the group rows for the given action ids. Duplicate ids in values do not produce
		// duplicate rows.
		return fetch(
				com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.NOTIFICATIONACTIONID,
				values);
	}

	/**
	 * Fetch records that have <code>securitygroupid IN (values)</code>
	 */
	public List<NotificationActionEmailGroup> fetchBySecuritygroupid(UUID... values) {
		// Finds which rows reference the given security group ids. Calling it with no arguments
		// yields an empty list.
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.SECURITYGROUPID,
				values);
	}
}
