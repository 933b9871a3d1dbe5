/*
 * Typed, mutable jOOQ record for the CAMERA_GROUP table, holding id, name, parentid and
 * hidecamerasinbag at indices 0 to 3 of the base record's value array. Named getters and setters
 * read and write those indices. The Record4 accessors (fieldN, componentN, valueN, values) all
 * route through the same getters and setters, so index N-1 always pairs with CAMERA_GROUP's Nth
 * field. Every constructor binds the record to CAMERA_GROUP before any value is set.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraGroup;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

public class CameraGroupRecord extends UpdatableRecordImpl<CameraGroupRecord> implements Record4<UUID, String, UUID, Boolean> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for the <code>id</code> column.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for the <code>id</code> column.
	 */
	public UUID getId() {
		// Index 0 must stay aligned with field1 and the table's first column; reordering the
		// columns means changing every index here.
		return (UUID) get(0);
	}

	/**
	 * Setter for the <code>name</code> column.
	 */
	public void setName(String value) {
		set(1, value);
	}

	/**
	 * Getter for the <code>name</code> column.
	 */
	public String getName() {
		return (String) get(1);
	}

	/**
	 * Setter for the <code>parentid</code> column.
	 */
	public void setParentid(UUID value) {
		set(2, value);
	}

	/**
	 * Getter for the <code>parentid</code> column.
	 */
	public UUID getParentid() {
		return (UUID) get(2);
	}

	/**
	 * Setter for the <code>hidecamerasinbag</code> column.
	 */
	public void setHidecamerasinbag(Boolean value) {
		set(3, value);
	}

	/**
	 * Getter for the <code>hidecamerasinbag</code> column.
	 */
	public Boolean getHidecamerasinbag() {
		return (Boolean) get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The cast to Record1 assumes the table's key is a single UUID column; a different key
		// shape would break callers that read value1 from the result.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, String, UUID, Boolean> fieldsRow() {
		// Column order here is the generic order UUID, String, UUID, Boolean, matching field1
		// through field4.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<UUID, String, UUID, Boolean> valuesRow() {
		return (Row4) super.valuesRow();
	}

	@Override
	public Field<UUID> field1() {
		return CameraGroup.CAMERA_GROUP.ID;
	}

	@Override
	public Field<String> field2() {
		return CameraGroup.CAMERA_GROUP.NAME;
	}

	@Override
	public Field<UUID> field3() {
		return CameraGroup.CAMERA_GROUP.PARENTID;
	}

	@Override
	public Field<Boolean> field4() {
		return CameraGroup.CAMERA_GROUP.HIDECAMERASINBAG;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getName();
	}

	@Override
	public UUID component3() {
		return getParentid();
	}

	@Override
	public Boolean component4() {
		return getHidecamerasinbag();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getName();
	}

	@Override
	public UUID value3() {
		return getParentid();
	}

	@Override
	public Boolean value4() {
		return getHidecamerasinbag();
	}

	@Override
	public CameraGroupRecord value1(UUID value) {
		setId(value);
		// Returning this lets a caller chain value calls, as values() does below.
		return this;
	}

	@Override
	public CameraGroupRecord value2(String value) {
		setName(value);
		return this;
	}

	@Override
	public CameraGroupRecord value3(UUID value) {
		setParentid(value);
		return this;
	}

	@Override
	public CameraGroupRecord value4(Boolean value) {
		setHidecamerasinbag(value);
		return this;
	}

	@Override
	public CameraGroupRecord values(UUID value1, String value2, UUID value3, Boolean value4) {
		// Each value goes through its setter, so the record marks these columns as changed just as
		// separate setter calls would.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraGroupRecord
	 */
	public CameraGroupRecord() {
		// No values are set, so all four columns read as null until assigned.
		super(CameraGroup.CAMERA_GROUP);
	}

	/**
	 * Create a detached, initialised CameraGroupRecord
	 */
	public CameraGroupRecord(UUID id, String name, UUID parentid, Boolean hidecamerasinbag) {
		super(CameraGroup.CAMERA_GROUP);

		// Setting the columns in index order fills the record exactly as values() would.
		setId(id);
		setName(name);
		setParentid(parentid);
		setHidecamerasinbag(hidecamerasinbag);
	}

	public CameraGroupRecord(com.melsalor.fusion.db.tables.pojos.CameraGroup value) {
		super(CameraGroup.CAMERA_GROUP);

		// A null POJO leaves every column unset, giving the same result as the no-argument
		// constructor.
		if (value != null) {
			setId(value.getId());
			setName(value.getName());
			setParentid(value.getParentid());
			setHidecamerasinbag(value.getHidecamerasinbag());
		}
	}
}
