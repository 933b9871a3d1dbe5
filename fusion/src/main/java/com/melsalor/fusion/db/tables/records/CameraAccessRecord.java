/*
 * Represents one row of camera_access as an updatable jOOQ record with eight columns, keyed by a
 * single UUID, so the record can drive store, update and delete of its row. The row ties together
 * a security group, a camera known both by a UUID and by an Integer id, an orchidid, an ability
 * string, an Integer grantaccess and a card UUID. Named accessors own slots 0 to 7, and the
 * Record8 valueN, componentN and fieldN methods forward to them. The constructors set every slot
 * in column order before adjusting the changed flags.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraAccess;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record8;
import org.jooq.Row8;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "warnings" })
public class CameraAccessRecord extends UpdatableRecordImpl<CameraAccessRecord>
		implements Record8<UUID, UUID, UUID, Integer, UUID, String, Integer, UUID> {

	private static final long serialVersionUID = 1l;

	/**
	 * Setter for <code>camera_access.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>camera_access.id</code>.
	 */
	public UUID getId() {
		// Each getter casts get(index), so the setter and the getter for one column must use the
		// same index. If they differ, the cast can fail at runtime.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>camera_access.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>camera_access.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>camera_access.camerauuid</code>.
	 */
	public void setCamerauuid(UUID value) {
		set(2, value);
	}

	/**
	 * Getter for <code>camera_access.camerauuid</code>.
	 */
	public UUID getCamerauuid() {
		return (UUID) get(2);
	}

	/**
	 * Setter for <code>camera_access.cameraid</code>.
	 */
	public void setCameraid(Integer value) {
		set(3, value);
	}

	/**
	 * Getter for <code>camera_access.cameraid</code>.
	 */
	public Integer getCameraid() {
		// cameraid is an Integer, while camerauuid in slot 2 is a UUID. They are separate columns,
		// and neither accessor converts one into the other.
		return (Integer) get(3);
	}

	/**
	 * Setter for <code>camera_access.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(4, value);
	}

	/**
	 * Getter for <code>camera_access.orchidid</code>.
	 */
	public UUID getOrchidid() {
		return (UUID) get(4);
	}

	/**
	 * Setter for <code>camera_access.ability</code>.
	 */
	public void setAbility(String value) {
		set(5, value);
	}

	/**
	 * Getter for <code>camera_access.ability</code>.
	 */
	public String getAbility() {
		return (String) get(5);
	}

	/**
	 * Setter for <code>camera_access.grantaccess</code>.
	 */
	public void setGrantaccess(Integer value) {
		set(6, value);
	}

	/**
	 * Getter for <code>camera_access.grantaccess</code>.
	 */
	public Integer getGrantaccess() {
		// grantaccess is stored as a nullable Integer, not a boolean, so callers must handle null
		// as well as whatever numbers the column holds.
		return (Integer) get(6);
	}

	/**
	 * Setter for <code>camera_access.cardid</code>.
	 */
	public void setCardid(UUID value) {
		set(7, value);
	}

	/**
	 * Getter for <code>camera_access.cardid</code>.
	 */
	public UUID getCardid() {
		return (UUID) get(7);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The primary key is one UUID column. The raw cast narrows the base key record and is
		// valid only while the table's key stays a single column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record8 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row8<UUID, UUID, UUID, Integer, UUID, String, Integer, UUID> fieldsRow() {
		// The raw casts rely on CAMERA_ACCESS having exactly these eight columns in this order.
		// Changing the table without changing the generic list breaks the casts where the row is
		// used.
		return (Row8) super.fieldsRow();
	}

	@Override
	public Row8<UUID, UUID, UUID, Integer, UUID, String, Integer, UUID> valuesRow() {
		return (Row8) super.valuesRow();
	}

	public Field<UUID> field1() {
		return CameraAccess.CAMERA_ACCESS.ID;
	}

	public Field<UUID> field2() {
		return CameraAccess.CAMERA_ACCESS.SECURITYGROUPID;
	}

	public Field<UUID> field3() {
		return CameraAccess.CAMERA_ACCESS.CAMERAUUID;
	}

	public Field<Integer> field4() {
		return CameraAccess.CAMERA_ACCESS.CAMERAID;
	}

	public Field<UUID> field5() {
		return CameraAccess.CAMERA_ACCESS.ORCHIDID;
	}

	public Field<String> field6() {
		return CameraAccess.CAMERA_ACCESS.ABILITY;
	}

	public Field<Integer> field7() {
		return CameraAccess.CAMERA_ACCESS.GRANTACCESS;
	}

	// field8 is the CARDID column constant. Like the other fieldN methods, it ignores the record's
	// values and returns the same object for every instance.
	public Field<UUID> field8() {
		return CameraAccess.CAMERA_ACCESS.CARDID;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getSecuritygroupid();
	}

	@Override
	public UUID component3() {
		return getCamerauuid();
	}

	@Override
	public Integer component4() {
		return getCameraid();
	}

	@Override
	public UUID component5() {
		return getOrchidid();
	}

	@Override
	public String component6() {
		return getAbility();
	}

	@Override
	public Integer component7() {
		return getGrantaccess();
	}

	@Override
	public UUID component8() {
		return getCardid();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value3() {
		return getCamerauuid();
	}

	@Override
	public Integer value4() {
		return getCameraid();
	}

	@Override
	public UUID value5() {
		return getOrchidid();
	}

	@Override
	public String value6() {
		return getAbility();
	}

	@Override
	public Integer value7() {
		return getGrantaccess();
	}

	@Override
	public UUID value8() {
		return getCardid();
	}

	@Override
	public CameraAccessRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public CameraAccessRecord value2(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public CameraAccessRecord value3(UUID value) {
		setCamerauuid(value);
		return this;
	}

	@Override
	public CameraAccessRecord value4(Integer value) {
		setCameraid(value);
		return this;
	}

	@Override
	public CameraAccessRecord value5(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public CameraAccessRecord value6(String value) {
		setAbility(value);
		return this;
	}

	@Override
	public CameraAccessRecord value7(Integer value) {
		// value7 writes grantaccess in slot 6. The valueN numbering starts at 1 while the slots
		// start at 0, so value7 maps to set(6, ...).
		setGrantaccess(value);
		return this;
	}

	@Override
	public CameraAccessRecord value8(UUID value) {
		setCardid(value);
		return this;
	}

	@Override
	public CameraAccessRecord values(UUID value1, UUID value2, UUID value3, Integer value4, UUID value5, String value6,
			Integer value7, UUID value8) {
		// Sets the eight slots one by one in column order. For example, values(id, g, cu, 5, o,
		// "view", 1, card) leaves 5 in slot 3 (cameraid) and 1 in slot 6 (grantaccess).
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraAccessRecord
	 */
	public CameraAccessRecord() {
		super(CameraAccess.CAMERA_ACCESS);
	}

	/**
	 * Create a detached, initialised CameraAccessRecord
	 */
	public CameraAccessRecord(UUID id, UUID securitygroupid, UUID camerauuid, Integer cameraid, UUID orchidid,
			String ability, Integer grantaccess, UUID cardid) {
		super(CameraAccess.CAMERA_ACCESS);

		setId(id);
		setSecuritygroupid(securitygroupid);
		setCamerauuid(camerauuid);
		setCameraid(cameraid);
		setOrchidid(orchidid);
		setAbility(ability);
		setGrantaccess(grantaccess);
		setCardid(cardid);
		// Called only after every setter, so it works on the flags that all eight assignments
		// raised.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraAccessRecord
	 */
	public CameraAccessRecord(com.melsalor.fusion.db.tables.pojos.CameraAccess value) {
		super(CameraAccess.CAMERA_ACCESS);

		// With a null POJO, the record stays bound to CAMERA_ACCESS with no values and no flag
		// reset. Callers get an empty record rather than a NullPointerException.
		if (value != null) {
			setId(value.getId());
			setSecuritygroupid(value.getSecuritygroupid());
			setCamerauuid(value.getCamerauuid());
			setCameraid(value.getCameraid());
			setOrchidid(value.getOrchidid());
			setAbility(value.getAbility());
			setGrantaccess(value.getGrantaccess());
			setCardid(value.getCardid());
			resetChangedOnNotNull();
		}
	}
}
