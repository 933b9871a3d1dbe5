/*
 * Holds one row of the CAMERA_TAG_RESERVED table as a jOOQ record with three string slots:
 * orchidversionnum, tagkey and tagtype, at positions 0 to 2. The named getters and setters own
 * those slots. The Record3 accessors and the constructors all go through them, so values and
 * changed flags stay in one place. It is a TableRecordImpl with no key() method, so there is no
 * primary-key based update or delete through this record.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.CameraTagReserved;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraTagReservedRecord extends TableRecordImpl<CameraTagReservedRecord> implements Record3<String, String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for the orchidversionnum field.
	 */
	public void setOrchidversionnum(String value) {
		set(0, value);
	}

	/**
	 * Getter for the orchidversionnum field.
	 */
	public String getOrchidversionnum() {
		// Every column is a String, so a wrong slot number would still compile and cast cleanly;
		// only the index keeps orchidversionnum apart from tagkey and tagtype.
		return (String) get(0);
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
	 * Setter for the tagtype field.
	 */
	public void setTagtype(String value) {
		set(2, value);
	}

	/**
	 * Getter for the tagtype field.
	 */
	public String getTagtype() {
		return (String) get(2);
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<String, String, String> fieldsRow() {
		// The unchecked cast to Row3 is valid only while the table has exactly these three string
		// columns in this order.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<String, String, String> valuesRow() {
		return (Row3) super.valuesRow();
	}

	// Counts from 1 over 0-based slots: field1 is slot 0, field2 slot 1, field3 slot 2.
	public Field<String> field1() {
		return CameraTagReserved.CAMERA_TAG_RESERVED.ORCHIDVERSIONNUM;
	}

	public Field<String> field2() {
		return CameraTagReserved.CAMERA_TAG_RESERVED.TAGKEY;
	}

	public Field<String> field3() {
		return CameraTagReserved.CAMERA_TAG_RESERVED.TAGTYPE;
	}

	@Override
	public String component1() {
		return getOrchidversionnum();
	}

	@Override
	public String component2() {
		return getTagkey();
	}

	@Override
	public String component3() {
		return getTagtype();
	}

	@Override
	public String value1() {
		return getOrchidversionnum();
	}

	@Override
	public String value2() {
		return getTagkey();
	}

	@Override
	public String value3() {
		return getTagtype();
	}

	@Override
	public CameraTagReservedRecord value1(String value) {
		// Returns this, so chains such as value1(v).value2(k).value3(t) fill the row.
		setOrchidversionnum(value);
		return this;
	}

	@Override
	public CameraTagReservedRecord value2(String value) {
		setTagkey(value);
		return this;
	}

	@Override
	public CameraTagReservedRecord value3(String value) {
		setTagtype(value);
		return this;
	}

	@Override
	public CameraTagReservedRecord values(String value1, String value2, String value3) {
		// Fills the slots in column order through the single-value setters, each marking its field
		// as changed.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached CameraTagReservedRecord
	 */
	public CameraTagReservedRecord() {
		// The record is detached: it names the table but needs attaching to a configuration before
		// it can execute anything.
		super(CameraTagReserved.CAMERA_TAG_RESERVED);
	}

	/**
	 * Create a detached, initialised CameraTagReservedRecord
	 */
	public CameraTagReservedRecord(String orchidversionnum, String tagkey, String tagtype) {
		super(CameraTagReserved.CAMERA_TAG_RESERVED);

		setOrchidversionnum(orchidversionnum);
		setTagkey(tagkey);
		setTagtype(tagtype);
		// Resets the changed flags the three setters raised, according to which arguments are
		// non-null, so a later insert writes columns based on those flags.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised CameraTagReservedRecord
	 */
	public CameraTagReservedRecord(com.melsalor.fusion.db.tables.pojos.CameraTagReserved value) {
		super(CameraTagReserved.CAMERA_TAG_RESERVED);

		// A null POJO yields an empty detached record with no values and no flag reset.
		if (value != null) {
			setOrchidversionnum(value.getOrchidversionnum());
			setTagkey(value.getTagkey());
			setTagtype(value.getTagtype());
			resetChangedOnNotNull();
		}
	}
}
