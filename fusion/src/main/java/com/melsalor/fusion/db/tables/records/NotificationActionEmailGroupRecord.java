/*
 * Holds one row of NOTIFICATION_ACTION_EMAIL_GROUP as a jOOQ updatable record with three UUID
 * columns: ID, NOTIFICATIONACTIONID and SECURITYGROUPID, in slots 0 to 2. The Record3 methods
 * reach those slots by one-based position through the named accessors. Constructors build an empty
 * record, fill all three values, or copy a matching POJO, then adjust the changed flags.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.NotificationActionEmailGroup;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * All three columns share the UUID type, so a swapped argument still compiles; order follows slots
 * 0 to 2.
 */
public class NotificationActionEmailGroupRecord
	extends UpdatableRecordImpl<NotificationActionEmailGroupRecord>
	implements Record3<UUID, UUID, UUID> {

	private static final long serialVersionUID = 1;

	public void
	setId(UUID value ) {
		set(0, value);
	}

	public UUID getId() {
		return (UUID) get(0);
	}

	public void
	setNotificationactionid(UUID value ) {
		set(1, value);
	}

	public UUID getNotificationactionid() {
		return (UUID) get(1);
	}

	public void
	setSecuritygroupid(UUID value ) {
		set(2, value);
	}

	public UUID getSecuritygroupid() {
		return (UUID) get(2);
	}

	/**
	 * The key is a single UUID column, unlike the two-column key of the library security group
	 * record.
	 */
	@Override
	public Record1<UUID> key() {
		return (Record1<UUID>) super.key();
	}

	@Override
	public Row3<UUID, UUID, UUID> fieldsRow() {
		
		return (Row3<UUID, UUID, UUID>) super.fieldsRow();
	}

	@Override
	public Row3<UUID, UUID, UUID> valuesRow() {
		
		return (Row3<UUID, UUID, UUID>) super.valuesRow();
	}

	/**
	 * field1 to field3 map positions 1 to 3 onto slots 0 to 2.
	 */
	public Field<UUID> field1() {
		return NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.ID;
	}

	public Field<UUID> field2() {
		return NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.NOTIFICATIONACTIONID;
	}

	public Field<UUID> field3() {
		return NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP.SECURITYGROUPID;
	}

	/**
	 * componentN and valueN return the named getter for slot N−1.
	 */
	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getNotificationactionid();
	}

	@Override
	public UUID component3() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getNotificationactionid();
	}

	@Override
	public UUID value3() {
		return getSecuritygroupid();
	}

	/**
	 * Each setter flags its column as changed and returns this for chaining.
	 */
	@Override
	public NotificationActionEmailGroupRecord value1(UUID value) {
		setId(value);
		
		return this;
	}

	@Override
	public NotificationActionEmailGroupRecord value2(UUID value) {
		setNotificationactionid(value);
		
		return this;
	}

	@Override
	public NotificationActionEmailGroupRecord value3(UUID value) {
		setSecuritygroupid(value);
		
		return this;
	}

	/**
	 * Writes ID, NOTIFICATIONACTIONID and SECURITYGROUPID in that order; because all three take
	 * UUIDs, argument order is the only guard against a swap.
	 */
	@Override
	public NotificationActionEmailGroupRecord values(UUID value1, UUID value2, UUID value3) {
		value1(value1);
		value2(value2);
		value3(value3);
		
		return this;
	}

	public NotificationActionEmailGroupRecord() {
		super(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP);
	}

	public NotificationActionEmailGroupRecord(UUID id, UUID notificationactionid, UUID securitygroupid) {
		super(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP);

		set(0, id);
		set(1, notificationactionid);
		set(2, securitygroupid);
		// Adjusts the changed flags left by the three set calls above.
		resetChangedOnNotNull();
	}

	public NotificationActionEmailGroupRecord(com.melsalor.fusion.db.tables.pojos.NotificationActionEmailGroup value) {
		super(NotificationActionEmailGroup.NOTIFICATION_ACTION_EMAIL_GROUP);
		
		// A null POJO leaves all three slots null and skips the flag adjustment.
		if (value != null) {
			setId(value.getId());
			setNotificationactionid(value.getNotificationactionid());
			setSecuritygroupid(value.getSecuritygroupid());
			resetChangedOnNotNull();
		}
	}
}
