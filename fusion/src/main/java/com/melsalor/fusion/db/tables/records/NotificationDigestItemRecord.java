/*
 * Holds one notification_digest_item row (notificationid, timesent, text, at slots 0 to 2) as a
 * jOOQ record. Typed accessors and the Record3 members share the same index order and point at
 * NOTIFICATION_DIGEST_ITEM's columns. It extends TableRecordImpl rather than UpdatableRecordImpl
 * and has no key method, so it offers table-level operations such as insert but no update or
 * delete by primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.NotificationDigestItem;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

/**
 * Suppresses warnings from the raw Row3 casts below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationDigestItemRecord extends TableRecordImpl<NotificationDigestItemRecord> implements Record3<UUID, LocalDateTime, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for
	 * <code>notification_digest_item.notificationid</code>.
	 */
	public void setNotificationid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for
	 * <code>notification_digest_item.notificationid</code>.
	 */
	public UUID getNotificationid() {
		// Slot 0 holds notificationid; setNotificationid writes it there and marks it changed for
		// the next insert.
		return (UUID) get(0);
	}

	/**
	 * Setter for
	 * <code>notification_digest_item.timesent</code>.
	 */
	public void setTimesent(LocalDateTime value) {
		set(1, value);
	}

	/**
	 * Getter for
	 * <code>notification_digest_item.timesent</code>.
	 */
	public LocalDateTime getTimesent() {
		// timesent is stored as a LocalDateTime, which carries no time zone.
		return (LocalDateTime) get(1);
	}

	/**
	 * Setter for <code>notification_digest_item.text</code>.
	 */
	public void setText(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>notification_digest_item.text</code>.
	 */
	public String getText() {
		return (String) get(2);
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, LocalDateTime, String> fieldsRow() {
		// Narrows the superclass row to Row3 so the column types line up with the Record3
		// parameters.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, LocalDateTime, String> valuesRow() {
		// Gives the current values, not the column references, as a row in slot order.
		return (Row3) super.valuesRow();
	}

	// Field order must match slots 0 to 2: notificationid, timesent, text.
	public Field<UUID> field1() {
		return NotificationDigestItem.NOTIFICATION_DIGEST_ITEM.NOTIFICATIONID;
	}

	public Field<LocalDateTime> field2() {
		return NotificationDigestItem.NOTIFICATION_DIGEST_ITEM.TIMESENT;
	}

	public Field<String> field3() {
		return NotificationDigestItem.NOTIFICATION_DIGEST_ITEM.TEXT;
	}

	@Override
	public UUID component1() {
		return getNotificationid();
	}

	@Override
	public LocalDateTime component2() {
		return getTimesent();
	}

	// Both componentN and valueN read through the getters, so the two forms cannot diverge.
	@Override
	public String component3() {
		return getText();
	}

	@Override
	public UUID value1() {
		return getNotificationid();
	}

	@Override
	public LocalDateTime value2() {
		return getTimesent();
	}

	@Override
	public String value3() {
		return getText();
	}

	// Returns this so value setters can be chained; each call flags its slot changed.
	@Override
	public NotificationDigestItemRecord value1(UUID value) {
		setNotificationid(value);
		return this;
	}

	@Override
	public NotificationDigestItemRecord value2(LocalDateTime value) {
		setTimesent(value);
		return this;
	}

	@Override
	public NotificationDigestItemRecord value3(String value) {
		setText(value);
		return this;
	}

	@Override
	public NotificationDigestItemRecord values(UUID value1, LocalDateTime value2, String value3) {
		// Sets slots 0, 1 and 2 in that order through value1 to value3.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached NotificationDigestItemRecord
	 */
	public NotificationDigestItemRecord() {
		super(NotificationDigestItem.NOTIFICATION_DIGEST_ITEM);
	}

	/**
	 * Create a detached, initialised NotificationDigestItemRecord
	 */
	public NotificationDigestItemRecord(UUID notificationid, LocalDateTime timesent, String text) {
		// Each set flags its slot changed; the reset on the next line then clears that flag on
		// null values in not-null columns.
		super(NotificationDigestItem.NOTIFICATION_DIGEST_ITEM);

		set(0, notificationid);
		set(1, timesent);
		set(2, text);
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised NotificationDigestItemRecord
	 */
	public NotificationDigestItemRecord(com.melsalor.fusion.db.tables.pojos.NotificationDigestItem value) {
		super(NotificationDigestItem.NOTIFICATION_DIGEST_ITEM);

		// A null pojo leaves the record empty, with no slot flagged changed.
		if (value != null) {
			set(0, value.getNotificationid());
			set(1, value.getTimesent());
			set(2, value.getText());
			resetChangedOnNotNull();
		}
	}
}
