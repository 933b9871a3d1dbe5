package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationActionEmail;
import com.melsalor.fusion.db.tables.records.NotificationActionEmailRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_ACTION_EMAIL keyed by UUID, with one select per finder.
 */
public class NotificationActionEmailDao
		extends DAOImpl<NotificationActionEmailRecord, NotificationActionEmail, UUID> {

	/**
	 * Create a new NotificationActionEmailDao without any configuration
	 */
	public NotificationActionEmailDao() {
		// No configuration is attached, so setConfiguration must run before any fetch.
		super(com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL,
				NotificationActionEmail.class);
	}

	/**
	 * Create a new NotificationActionEmailDao with an attached configuration
	 */
	public NotificationActionEmailDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL,
				NotificationActionEmail.class, configuration);
	}

	@Override
	protected UUID getId(NotificationActionEmail object) {
		// jOOQ takes the key from a pojo through this for delete and exists calls.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationActionEmail> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL.ID,
				values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationActionEmail fetchOneById(UUID value) {
		// Returns null when nothing matches. If more than one row matches, jOOQ throws instead of
		// picking one.
		return fetchOne(com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationactionid IN (values)</code>
	 */
	public List<NotificationActionEmail> fetchByNotificationactionid(
			UUID... values) {
		// Lists all email rows for the given action ids. An empty argument list gives an empty
		// result.
		return fetch(
				com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL.NOTIFICATIONACTIONID,
				values);
	}

	/**
	 * Fetch records that have <code>smtpserverid IN (values)</code>
	 */
	public List<NotificationActionEmail> fetchBySmtpserverid(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationActionEmail.NOTIFICATION_ACTION_EMAIL.SMTPSERVERID,
				values);
	}
}
