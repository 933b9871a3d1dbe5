package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.Notification;
import com.melsalor.fusion.db.tables.records.NotificationRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION keyed by UUID.
 */
public class NotificationDao
		extends DAOImpl<NotificationRecord, Notification, UUID> {

	/**
	 * Create a new NotificationDao without any configuration
	 */
	public NotificationDao() {
		// No configuration is attached. Set one with setConfiguration before querying.
		super(com.melsalor.fusion.db.tables.Notification.NOTIFICATION,
				Notification.class);
	}

	/**
	 * Create a new NotificationDao with an attached configuration
	 */
	public NotificationDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.Notification.NOTIFICATION,
				Notification.class, configuration);
	}

	@Override
	protected UUID getId(Notification object) {
		// Supplies the key jOOQ needs to delete a pojo or check that it exists.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<Notification> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.ID, values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public Notification fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.ID, value);
	}

	/**
	 * Fetch records that have <code>name IN (values)</code>
	 */
	public List<Notification> fetchByName(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.NAME, values);
	}

	/**
	 * Fetch a unique record that has <code>name = value</code>
	 */
	public Notification fetchOneByName(String value) {
		// Returns null when no notification has this name and throws if several do. Callers of
		// this method therefore rely on names staying distinct.
		return fetchOne(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.NAME, value);
	}

	/**
	 * Fetch records that have <code>description IN (values)</code>
	 */
	public List<Notification> fetchByDescription(String... values) {
		return fetch(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.DESCRIPTION,
				values);
	}

	/**
	 * Fetch records that have <code>isenabled IN (values)</code>
	 */
	public List<Notification> fetchByIsenabled(Integer... values) {
		// Matches isenabled by exact Integer value. Calling it with no arguments gives an empty
		// list.
		return fetch(com.melsalor.fusion.db.tables.Notification.NOTIFICATION.ISENABLED,
				values);
	}
}
