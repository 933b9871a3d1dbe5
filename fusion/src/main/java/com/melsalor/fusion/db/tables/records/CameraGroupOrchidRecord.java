/*
 * Holds one row of the CAMERA_GROUP_ORCHID table as two UUID columns, group id at index 0 and
 * orchid id at index 1, and exposes them through named getters and setters and through the
 * positional Record2 accessors. Every positional accessor delegates to the named getter or setter,
 * so the index mapping lives in those four methods alone. The class extends TableRecordImpl rather
 * than UpdatableRecordImpl, so it has no key() for primary-key based store, update or delete.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraGroupOrchid;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraGroupOrchidRecord extends TableRecordImpl<CameraGroupOrchidRecord> implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	// set stores the value at index 0 and flags that column as changed.
	public void setGroupid(UUID value) {
		set(0, value);
	}

	public UUID getGroupid() {
		return (UUID) get(0);
	}

	public void setOrchidid(UUID value) {
		set(1, value);
	}

	public UUID getOrchidid() {
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The raw cast holds only while the table has exactly these two UUID columns in this
		// order.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return CameraGroupOrchid.CAMERA_GROUP_ORCHID.GROUPID;
	}

	public Field<UUID> field2() {
		return CameraGroupOrchid.CAMERA_GROUP_ORCHID.ORCHIDID;
	}

	@Override
	public UUID component1() {
		return getGroupid();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public UUID value1() {
		return getGroupid();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	@Override
	public CameraGroupOrchidRecord value1(UUID value) {
		setGroupid(value);
		return this;
	}

	@Override
	public CameraGroupOrchidRecord value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public CameraGroupOrchidRecord values(UUID value1, UUID value2) {
		// Setting goes through value1 and value2, so values(g, o) leaves getGroupid() returning g
		// and getOrchidid() returning o.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraGroupOrchidRecord
	 */
	public CameraGroupOrchidRecord() {
		super(CameraGroupOrchid.CAMERA_GROUP_ORCHID);
	}

	/**
	 * Create a detached, initialised CameraGroupOrchidRecord
	 */
	public CameraGroupOrchidRecord(UUID groupid, UUID orchidid) {
		super(CameraGroupOrchid.CAMERA_GROUP_ORCHID);

		setGroupid(groupid);
		setOrchidid(orchidid);
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraGroupOrchidRecord
	 */
	public CameraGroupOrchidRecord(com.melsalor.fusion.db.tables.pojos.CameraGroupOrchid value) {
		super(CameraGroupOrchid.CAMERA_GROUP_ORCHID);

		// A null POJO yields a record with both columns null, and resetChangedOnNotNull is
		// skipped.
		if (value != null) {
			setGroupid(value.getGroupid());
			setOrchidid(value.getOrchidid());
			resetChangedOnNotNull();
		}
	}
}
