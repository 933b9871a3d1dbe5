/*
 * Holds one notification_condition row as a mutable jOOQ record with five slots: id,
 * notificationid, type, configuration and scheduleid, at indices 0 to 4. Each typed getter and
 * setter reads or writes its slot through get/set by index. The Record5 members (fieldN, valueN,
 * componentN, values) map the same positions onto those accessors and onto the
 * NOTIFICATION_CONDITION column constants, so the index order must agree everywhere. Because it
 * extends UpdatableRecordImpl, a record attached to a configuration can be stored, updated or
 * deleted by its primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.NotificationCondition;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The suppression mainly covers the raw casts in key, fieldsRow and valuesRow, which narrow
 * untyped results from the superclass.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationConditionRecord extends UpdatableRecordImpl<NotificationConditionRecord> implements Record5<UUID, UUID, String, String, UUID> {

	// A fixed serial version keeps serialized records readable as long as the class layout does
	// not change.
	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>notification_condition.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>notification_condition.id</code>.
	 */
	public UUID getId() {
		// Slot 0 belongs to id; setId writes it with set(0, …), which also flags the slot as
		// changed, and changed slots are the ones a later store or update writes.
		return (UUID) get(0);
	}

	/**
	 * Setter for
	 * <code>notification_condition.notificationid</code>.
	 */
	public void setNotificationid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for
	 * <code>notification_condition.notificationid</code>.
	 */
	public UUID getNotificationid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>notification_condition.type</code>.
	 */
	public void setType(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>notification_condition.type</code>.
	 */
	public String getType() {
		return (String) get(2);
	}

	/**
	 * Setter for <code>notification_condition.configuration</code>.
	 */
	public void setConfiguration(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>notification_condition.configuration</code>.
	 */
	public String getConfiguration() {
		return (String) get(3);
	}

	/**
	 * Setter for <code>notification_condition.scheduleid</code>.
	 */
	public void setScheduleid(UUID value) {
		set(4, value);
	}

	/**
	 * Getter for <code>notification_condition.scheduleid</code>.
	 */
	public UUID getScheduleid() {
		return (UUID) get(4);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The cast to Record1<UUID> holds only while the table's primary key is a single UUID
		// column; an update or delete finds its row by these key values.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, UUID, String, String, UUID> fieldsRow() {
		// Returns the column references in slot order, typed to match the Record5 parameters.
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<UUID, UUID, String, String, UUID> valuesRow() {
		// Unlike fieldsRow, this returns the record's current values as a row expression, in the
		// same slot order.
		return (Row5) super.valuesRow();
	}

	// field1 to field5 must follow slot order 0 to 4; for example, field3 is TYPE because setType
	// writes slot 2.
	public Field<UUID> field1() {
		return NotificationCondition.NOTIFICATION_CONDITION.ID;
	}

	public Field<UUID> field2() {
		return NotificationCondition.NOTIFICATION_CONDITION.NOTIFICATIONID;
	}

	public Field<String> field3() {
		return NotificationCondition.NOTIFICATION_CONDITION.TYPE;
	}

	public Field<String> field4() {
		return NotificationCondition.NOTIFICATION_CONDITION.CONFIGURATION;
	}

	public Field<UUID> field5() {
		return NotificationCondition.NOTIFICATION_CONDITION.SCHEDULEID;
	}

	// componentN and valueN both go through the same getters, so they always return the same
	// value.
	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getNotificationid();
	}

	@Override
	public String component3() {
		return getType();
	}

	@Override
	public String component4() {
		return getConfiguration();
	}

	@Override
	public UUID component5() {
		return getScheduleid();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getNotificationid();
	}

	@Override
	public String value3() {
		return getType();
	}

	@Override
	public String value4() {
		return getConfiguration();
	}

	@Override
	public UUID value5() {
		return getScheduleid();
	}

	// Each valueN setter returns this, so calls can be chained; like the setters, it marks the
	// slot changed.
	@Override
	public NotificationConditionRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public NotificationConditionRecord value2(UUID value) {
		setNotificationid(value);
		return this;
	}

	@Override
	public NotificationConditionRecord value3(String value) {
		setType(value);
		return this;
	}

	@Override
	public NotificationConditionRecord value4(String value) {
		setConfiguration(value);
		return this;
	}

	@Override
	public NotificationConditionRecord value5(UUID value) {
		setScheduleid(value);
		return this;
	}

	@Override
	public NotificationConditionRecord values(UUID value1, UUID value2, String value3, String value4, UUID value5) {
		// The arguments are applied in slot order through value1 to value5, so values(a, b, "t",
		// "c", s) sets slots 0 to 4 and flags all five as changed.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached NotificationConditionRecord
	 */
	public NotificationConditionRecord() {
		// Every slot starts null and unchanged; the record must be attached to a configuration
		// before store or delete can reach the database.
		super(NotificationCondition.NOTIFICATION_CONDITION);
	}

	/**
	 * Create a detached, initialised NotificationConditionRecord
	 */
	public NotificationConditionRecord(UUID id, UUID notificationid, String type, String configuration, UUID scheduleid) {
		super(NotificationCondition.NOTIFICATION_CONDITION);

		set(0, id);
		set(1, notificationid);
		set(2, type);
		set(3, configuration);
		set(4, scheduleid);
		// After the five set calls, this clears the changed flag on slots that are null but whose
		// column type is declared not-null, so an insert leaves those columns out.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised NotificationConditionRecord
	 */
	public NotificationConditionRecord(com.melsalor.fusion.db.tables.pojos.NotificationCondition value) {
		super(NotificationCondition.NOTIFICATION_CONDITION);

		// A null pojo leaves all slots null and unchanged, and the flag reset is skipped.
		if (value != null) {
			set(0, value.getId());
			set(1, value.getNotificationid());
			set(2, value.getType());
			set(3, value.getConfiguration());
			set(4, value.getScheduleid());
			resetChangedOnNotNull();
		}
	}
}
