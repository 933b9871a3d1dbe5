/*
 * Holds one row of security_group_card_camera as a jOOQ table record of three UUIDs:
 * securitygroupcardid, orchidid and cameraid at slots 0, 1 and 2. With TableRecordImpl as its base
 * and no key() override, it supports inserting rows but not updating or deleting them by primary
 * key. Named setters write the slots, and the Record3 value, component and values methods delegate
 * to the named accessors, so positional and named access always agree.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupCardCamera;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

/**
 * Suppressed warnings cover the raw casts to Row3 used for fieldsRow() and valuesRow().
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupCardCameraRecord extends TableRecordImpl<SecurityGroupCardCameraRecord> implements Record3<UUID, UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_card_camera.securitygroupcardid</code>.
	 */
	public void setSecuritygroupcardid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_card_camera.securitygroupcardid</code>.
	 */
	public UUID getSecuritygroupcardid() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_card_camera.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_card_camera.orchidid</code>.
	 */
	public UUID getOrchidid() {
		// Slot 1 is the middle column; all three columns share the UUID type, so only the slot
		// index tells them apart.
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>security_group_card_camera.cameraid</code>.
	 */
	public void setCameraid(UUID value) {
		set(2, value);
	}

	/**
	 * Getter for <code>security_group_card_camera.cameraid</code>.
	 */
	public UUID getCameraid() {
		return (UUID) get(2);
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, UUID, UUID> fieldsRow() {
		// Column definitions in slot order, letting callers pair field n with value n.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, UUID, UUID> valuesRow() {
		// After values(g, o, c) this row is (g, o, c) in that order.
		return (Row3) super.valuesRow();
	}

	public Field<UUID> field1() {
		return SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA.SECURITYGROUPCARDID;
	}

	public Field<UUID> field2() {
		return SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA.ORCHIDID;
	}

	public Field<UUID> field3() {
		return SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA.CAMERAID;
	}

	@Override
	public UUID component1() {
		return getSecuritygroupcardid();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public UUID component3() {
		return getCameraid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupcardid();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	@Override
	public UUID value3() {
		return getCameraid();
	}

	@Override
	public SecurityGroupCardCameraRecord value1(UUID value) {
		setSecuritygroupcardid(value);
		return this;
	}

	@Override
	public SecurityGroupCardCameraRecord value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public SecurityGroupCardCameraRecord value3(UUID value) {
		setCameraid(value);
		return this;
	}

	// Every parameter is a UUID, so the compiler cannot catch swapped arguments; the order must be
	// securitygroupcardid, orchidid, cameraid.
	@Override
	public SecurityGroupCardCameraRecord values(UUID value1, UUID value2, UUID value3) {
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupCardCameraRecord
	 */
	public SecurityGroupCardCameraRecord() {
		super(SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA);
	}

	/**
	 * Create a detached, initialised SecurityGroupCardCameraRecord
	 */
	public SecurityGroupCardCameraRecord(UUID securitygroupcardid, UUID orchidid, UUID cameraid) {
		super(SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA);

		setSecuritygroupcardid(securitygroupcardid);
		setOrchidid(orchidid);
		setCameraid(cameraid);
		// Fields passed as null for NOT NULL columns lose their changed flag, so an insert omits
		// them instead of sending null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupCardCameraRecord
	 */
	public SecurityGroupCardCameraRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupCardCamera value) {
		super(SecurityGroupCardCamera.SECURITY_GROUP_CARD_CAMERA);

		// A null pojo leaves all three UUIDs null and unchanged rather than throwing.
		if (value != null) {
			setSecuritygroupcardid(value.getSecuritygroupcardid());
			setOrchidid(value.getOrchidid());
			setCameraid(value.getCameraid());
			resetChangedOnNotNull();
		}
	}
}
