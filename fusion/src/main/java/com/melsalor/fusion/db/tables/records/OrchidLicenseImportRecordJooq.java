/*
 * Holds one orchid_license_import row as an updatable jOOQ record with nine slots. In order they
 * are orchidlicenseid, orchidid, applycode, licenseorder, lastupdated, updatedby, retrycount,
 * statuscode and statusdetail. Every getter and setter uses get/set by a fixed index, and the
 * Record9 members (fieldN, valueN, componentN, values) repeat that order against the
 * ORCHID_LICENSE_IMPORT columns. Any change to the column list has to update every index, every
 * cast and every generic parameter together. UpdatableRecordImpl adds store, update and delete by
 * primary key once the record is attached.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.OrchidLicenseImportJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record9;
import org.jooq.Row9;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Suppresses warnings from the raw Record1 and Row9 casts below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidLicenseImportRecordJooq extends UpdatableRecordImpl<OrchidLicenseImportRecordJooq> implements Record9<UUID, UUID, String, Integer, Long, String, Integer, String, String> {

	// A fixed serial version keeps serialized records compatible while the class layout stays the
	// same.
	private static final long serialVersionUID = 1L;

	/**
	 * Setter for
	 * <code>orchid_license_import.orchidlicenseid</code>.
	 */
	public void setOrchidlicenseid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for
	 * <code>orchid_license_import.orchidlicenseid</code>.
	 */
	public UUID getOrchidlicenseid() {
		// Slot 0 holds orchidlicenseid; setOrchidlicenseid writes it and marks it changed.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>orchid_license_import.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>orchid_license_import.orchidid</code>.
	 */
	public UUID getOrchidid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>orchid_license_import.applycode</code>.
	 */
	public void setApplycode(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>orchid_license_import.applycode</code>.
	 */
	public String getApplycode() {
		return (String) get(2);
	}

	/**
	 * Setter for
	 * <code>orchid_license_import.licenseorder</code>.
	 */
	public void setLicenseorder(Integer value) {
		set(3, value);
	}

	/**
	 * Getter for
	 * <code>orchid_license_import.licenseorder</code>.
	 */
	public Integer getLicenseorder() {
		// licenseorder is a boxed Integer and may be null; unboxing a null into an int throws
		// NullPointerException.
		return (Integer) get(3);
	}

	/**
	 * Setter for <code>orchid_license_import.lastupdated</code>.
	 */
	public void setLastupdated(Long value) {
		set(4, value);
	}

	/**
	 * Getter for <code>orchid_license_import.lastupdated</code>.
	 */
	public Long getLastupdated() {
		// lastupdated is kept as a plain Long and is not converted to any date or time type here.
		return (Long) get(4);
	}

	/**
	 * Setter for <code>orchid_license_import.updatedby</code>.
	 */
	public void setUpdatedby(String value) {
		set(5, value);
	}

	/**
	 * Getter for <code>orchid_license_import.updatedby</code>.
	 */
	public String getUpdatedby() {
		return (String) get(5);
	}

	/**
	 * Setter for <code>orchid_license_import.retrycount</code>.
	 */
	public void setRetrycount(Integer value) {
		set(6, value);
	}

	/**
	 * Getter for <code>orchid_license_import.retrycount</code>.
	 */
	public Integer getRetrycount() {
		// retrycount is boxed like licenseorder, so callers that add to it must handle null first.
		return (Integer) get(6);
	}

	/**
	 * Setter for <code>orchid_license_import.statuscode</code>.
	 */
	public void setStatuscode(String value) {
		set(7, value);
	}

	/**
	 * Getter for <code>orchid_license_import.statuscode</code>.
	 */
	public String getStatuscode() {
		// statuscode and statusdetail, at slots 7 and 8, are free strings with no checks in this
		// class.
		return (String) get(7);
	}

	/**
	 * Setter for <code>orchid_license_import.statusdetail</code>.
	 */
	public void setStatusdetail(String value) {
		set(8, value);
	}

	/**
	 * Getter for <code>orchid_license_import.statusdetail</code>.
	 */
	public String getStatusdetail() {
		return (String) get(8);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The cast is valid only while the primary key is a single UUID column; update and delete
		// locate the row through it.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record9 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row9<UUID, UUID, String, Integer, Long, String, Integer, String, String> fieldsRow() {
		// Column references in slot order; the Row9 generics must match the getter types position
		// by position.
		return (Row9) super.fieldsRow();
	}

	@Override
	public Row9<UUID, UUID, String, Integer, Long, String, Integer, String, String> valuesRow() {
		// Current values as a row expression, in the same order as fieldsRow.
		return (Row9) super.valuesRow();
	}

	// field1 to field9 follow slots 0 to 8; for example, field5 is LASTUPDATED because
	// setLastupdated writes slot 4.
	public Field<UUID> field1() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDLICENSEID;
	}

	public Field<UUID> field2() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.ORCHIDID;
	}

	public Field<String> field3() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.APPLYCODE;
	}

	public Field<Integer> field4() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LICENSEORDER;
	}

	public Field<Long> field5() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.LASTUPDATED;
	}

	public Field<String> field6() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.UPDATEDBY;
	}

	public Field<Integer> field7() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.RETRYCOUNT;
	}

	public Field<String> field8() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSCODE;
	}

	public Field<String> field9() {
		return OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT.STATUSDETAIL;
	}

	// componentN and valueN delegate to the same getters, so they never disagree.
	@Override
	public UUID component1() {
		return getOrchidlicenseid();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public String component3() {
		return getApplycode();
	}

	@Override
	public Integer component4() {
		return getLicenseorder();
	}

	@Override
	public Long component5() {
		return getLastupdated();
	}

	@Override
	public String component6() {
		return getUpdatedby();
	}

	@Override
	public Integer component7() {
		return getRetrycount();
	}

	@Override
	public String component8() {
		return getStatuscode();
	}

	@Override
	public String component9() {
		return getStatusdetail();
	}

	@Override
	public UUID value1() {
		return getOrchidlicenseid();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	@Override
	public String value3() {
		return getApplycode();
	}

	@Override
	public Integer value4() {
		return getLicenseorder();
	}

	@Override
	public Long value5() {
		return getLastupdated();
	}

	@Override
	public String value6() {
		return getUpdatedby();
	}

	@Override
	public Integer value7() {
		return getRetrycount();
	}

	@Override
	public String value8() {
		return getStatuscode();
	}

	@Override
	public String value9() {
		return getStatusdetail();
	}

	// Each valueN setter writes its slot, marks it changed and returns this for chaining.
	@Override
	public OrchidLicenseImportRecordJooq value1(UUID value) {
		setOrchidlicenseid(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value3(String value) {
		setApplycode(value);
		return this;
	}

	// Takes a boxed Integer, so null is accepted and stored as-is.
	@Override
	public OrchidLicenseImportRecordJooq value4(Integer value) {
		setLicenseorder(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value5(Long value) {
		setLastupdated(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value6(String value) {
		setUpdatedby(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value7(Integer value) {
		setRetrycount(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value8(String value) {
		setStatuscode(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq value9(String value) {
		setStatusdetail(value);
		return this;
	}

	@Override
	public OrchidLicenseImportRecordJooq values(UUID value1, UUID value2, String value3, Integer value4, Long value5, String value6, Integer value7, String value8,
			String value9) {
		// Applies all nine arguments in slot order; a null argument still calls its setter, so
		// that slot is flagged changed with a null value.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		value9(value9);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached OrchidLicenseImportRecordJooq
	 */
	public OrchidLicenseImportRecordJooq() {
		// Starts with nine null, unchanged slots; the record must be attached before store or
		// delete.
		super(OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT);
	}

	/**
	 * Create a detached, initialised OrchidLicenseImportRecordJooq
	 */
	public OrchidLicenseImportRecordJooq(UUID orchidlicenseid, UUID orchidid, String applycode, Integer licenseorder, Long lastupdated, String updatedby, Integer retrycount,
			String statuscode, String statusdetail) {
		super(OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT);

		set(0, orchidlicenseid);
		set(1, orchidid);
		set(2, applycode);
		set(3, licenseorder);
		set(4, lastupdated);
		set(5, updatedby);
		set(6, retrycount);
		set(7, statuscode);
		set(8, statusdetail);
		// After the nine set calls, this clears the changed flag on null values in not-null
		// columns, so an insert leaves them out.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised OrchidLicenseImportRecordJooq
	 */
	public OrchidLicenseImportRecordJooq(com.melsalor.fusion.db.tables.pojos.OrchidLicenseImportJooq value) {
		super(OrchidLicenseImportJooq.ORCHID_LICENSE_IMPORT);

		// A null pojo skips all nine set calls and the reset, so nothing is flagged changed.
		if (value != null) {
			set(0, value.getOrchidlicenseid());
			set(1, value.getOrchidid());
			set(2, value.getApplycode());
			set(3, value.getLicenseorder());
			set(4, value.getLastupdated());
			set(5, value.getUpdatedby());
			set(6, value.getRetrycount());
			set(7, value.getStatuscode());
			set(8, value.getStatusdetail());
			resetChangedOnNotNull();
		}
	}
}
