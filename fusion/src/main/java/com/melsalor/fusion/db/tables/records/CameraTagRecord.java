/*
 * Holds one row of the CAMERA_TAG table as a jOOQ record with four slots: a camera UUID, then tag
 * key, tag value and tag type as strings. The named getters and setters read and write slots 0 to
 * 3. All the Record4 accessors (valueN, componentN, values) route through those getters and
 * setters, so every path shares the same stored values and changed flags. It extends
 * TableRecordImpl rather than UpdatableRecordImpl and has no key() method, so it cannot update or
 * delete a row by primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraTag;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraTagRecord extends TableRecordImpl<CameraTagRecord> implements Record4<java.util.UUID, String, String, String> {

	// jOOQ records are Serializable, so the class fixes its own version id.
	private static final long serialVersionUID = 1L;

	/**
	 * Setter for the camerauuid field.
	 */
	public void setCamerauuid(java.util.UUID value) {
		set(0, value);
	}

	/**
	 * Getter for the camerauuid field.
	 */
	public java.util.UUID getCamerauuid() {
		// get(0) returns Object, so the cast is correct only while slot 0 is the camerauuid
		// column; slot numbers here and in the setters must follow the table's column order.
		return (java.util.UUID) get(0);
	}

	/**
	 * Setter for the tagkey field.
	 */
	public void setTagkey(String value) {
		set(1, value);
	}

	/**
	 * Getter for the tagkey field.
	 */
	public String getTagkey() {
		return (String) get(1);
	}

	/**
	 * Setter for the tagvalue field.
	 */
	public void setTagvalue(String value) {
		set(2, value);
	}

	/**
	 * Getter for the tagvalue field.
	 */
	public String getTagvalue() {
		return (String) get(2);
	}

	/**
	 * Setter for the tagtype field.
	 */
	public void setTagtype(String value) {
		set(3, value);
	}

	/**
	 * Getter for the tagtype field.
	 */
	public String getTagtype() {
		return (String) get(3);
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<java.util.UUID, String, String, String> fieldsRow() {
		// Narrows the superclass row to Row4 for typed access; the unchecked cast relies on the
		// table having exactly these four column types in this order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<java.util.UUID, String, String, String> valuesRow() {
		return (Row4) super.valuesRow();
	}

	// fieldN counts from 1 while get and set count from 0: field1 is slot 0, and field3 (TAGVALUE)
	// is slot 2.
	public Field<java.util.UUID> field1() {
		return CameraTag.CAMERA_TAG.CAMERAUUID;
	}

	public Field<String> field2() {
		return CameraTag.CAMERA_TAG.TAGKEY;
	}

	public Field<String> field3() {
		return CameraTag.CAMERA_TAG.TAGVALUE;
	}

	public Field<String> field4() {
		return CameraTag.CAMERA_TAG.TAGTYPE;
	}

	@Override
	public java.util.UUID component1() {
		return getCamerauuid();
	}

	@Override
	public String component2() {
		return getTagkey();
	}

	@Override
	public String component3() {
		return getTagvalue();
	}

	@Override
	public String component4() {
		return getTagtype();
	}

	@Override
	public java.util.UUID value1() {
		return getCamerauuid();
	}

	@Override
	public String value2() {
		return getTagkey();
	}

	@Override
	public String value3() {
		return getTagvalue();
	}

	@Override
	public String value4() {
		return getTagtype();
	}

	@Override
	public CameraTagRecord value1(java.util.UUID value) {
		// Returns this so calls can chain, for example record.value1(id).value2("k").
		setCamerauuid(value);
		return this;
	}

	@Override
	public CameraTagRecord value2(String value) {
		setTagkey(value);
		return this;
	}

	@Override
	public CameraTagRecord value3(String value) {
		setTagvalue(value);
		return this;
	}

	@Override
	public CameraTagRecord value4(String value) {
		setTagtype(value);
		return this;
	}

	@Override
	public CameraTagRecord values(java.util.UUID value1, String value2, String value3, String value4) {
		// Assigns in column order through the single-value setters, and each of them marks its
		// field as changed.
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
	 * Create a detached CameraTagRecord
	 */
	public CameraTagRecord() {
		// The record is bound to CAMERA_TAG but detached, so it must be attached to a
		// configuration before it can run queries.
		super(CameraTag.CAMERA_TAG);
	}

	/**
	 * Create a detached, initialised CameraTagRecord
	 */
	public CameraTagRecord(java.util.UUID camerauuid, String tagkey, String tagvalue, String tagtype) {
		super(CameraTag.CAMERA_TAG);

		setCamerauuid(camerauuid);
		setTagkey(tagkey);
		setTagvalue(tagvalue);
		setTagtype(tagtype);
		// Each setter flagged its field as changed; this call resets those flags according to
		// which values are non-null, so what a later insert writes depends on which arguments were
		// null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraTagRecord
	 */
	public CameraTagRecord(com.melsalor.fusion.db.tables.pojos.CameraTag value) {
		super(CameraTag.CAMERA_TAG);

		// A null POJO leaves an empty record bound to the table, with nothing set and no flags
		// reset.
		if (value != null) {
			setCamerauuid(value.getCamerauuid());
			setTagkey(value.getTagkey());
			setTagvalue(value.getTagvalue());
			setTagtype(value.getTagtype());
			resetChangedOnNotNull();
		}
	}
}
