package com.melsalor.fusion.db.tables.daos;

import com.melsalor.fusion.db.tables.pojos.NotificationConditionCamera;
import com.melsalor.fusion.db.tables.records.NotificationConditionCameraRecord;

import java.util.List;
import java.util.UUID;

import org.jooq.Configuration;
import org.jooq.impl.DAOImpl;

/**
 * DAO over NOTIFICATION_CONDITION_CAMERA keyed by UUID. Every finder runs one select and maps the
 * rows to NotificationConditionCamera pojos.
 */
public class NotificationConditionCameraDao
		extends DAOImpl<NotificationConditionCameraRecord, NotificationConditionCamera, UUID> {

	/**
	 * Create a new NotificationConditionCameraDao without any configuration
	 */
	public NotificationConditionCameraDao() {
		// No configuration is attached, so queries cannot run until setConfiguration provides one.
		super(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA,
				NotificationConditionCamera.class);
	}

	/**
	 * Create a new NotificationConditionCameraDao with an attached
	 * configuration
	 */
	public NotificationConditionCameraDao(Configuration configuration) {
		super(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA,
				NotificationConditionCamera.class, configuration);
	}

	@Override
	protected UUID getId(NotificationConditionCamera object) {
		// jOOQ reads the key through this when deleting or checking existence by pojo.
		return object.getId();
	}

	/**
	 * Fetch records that have <code>id IN (values)</code>
	 */
	public List<NotificationConditionCamera> fetchById(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.ID,
				values);
	}

	/**
	 * Fetch a unique record that has <code>id = value</code>
	 */
	public NotificationConditionCamera fetchOneById(UUID value) {
		return fetchOne(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.ID, value);
	}

	/**
	 * Fetch records that have <code>notificationconditionid IN (values)</code>
	 */
	public List<NotificationConditionCamera> fetchByNotificationconditionid(
			UUID... values) {
		// Returns all camera rows for the given condition ids. The order is not guaranteed, since
		// the query has no ORDER BY.
		return fetch(
				com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.NOTIFICATIONCONDITIONID,
				values);
	}

	/**
	 * Fetch records that have <code>orchidid IN (values)</code>
	 */
	public List<NotificationConditionCamera> fetchByOrchidid(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.ORCHIDID,
				values);
	}

	/**
	 * Fetch records that have <code>cameraid IN (values)</code>
	 */
	public List<NotificationConditionCamera> fetchByCameraid(UUID... values) {
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.CAMERAID,
				values);
	}

	/**
	 * Fetch records that have <code>isexcluded IN (values)</code>
	 */
	public List<NotificationConditionCamera> fetchByIsexcluded(
			Integer... values) {
		// Matches exact Integer values. A row whose isexcluded is null is never returned, since IN
		// does not match null.
		return fetch(com.melsalor.fusion.db.tables.NotificationConditionCamera.NOTIFICATION_CONDITION_CAMERA.ISEXCLUDED,
				values);
	}
}
