/*
 * Holds one row of the LIBRARY_EXPORT table as a jOOQ updatable record with nine typed columns,
 * from the UUID EXPORTID through the two Long transfer times. Each named setter or getter writes
 * or reads one slot by a zero-based index. The Record9 methods (fieldN, valueN, componentN,
 * values) reach the same slots by a one-based position, so value3 lands in slot 2 through
 * setState. A record can be built empty, from nine column values, or from the matching POJO. The
 * last two constructors finish by adjusting the changed flags left by their writes, which decide
 * what a later store sends to the database.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.LibraryExportJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record9;
import org.jooq.Row9;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The Record9 type arguments must follow the same column order as the index-based set and get
 * calls; reordering either side puts values into the wrong column.
 */
public class LibraryExportRecordJooq
	extends UpdatableRecordImpl<LibraryExportRecordJooq>
	implements Record9<UUID, String, String, String, Long, String, String, Long, Long> {

	private static final long serialVersionUID = 1;

	public void
	setExportid(UUID value ) {
		set(0, value);
	}

	public UUID getExportid() {
		// Unchecked cast of slot 0; returns null while the column is unset or was read as NULL.
		return (UUID) get(0);
	}

	public void
	setName( String value ) {
		set(1, value);
	}

	public String getName() {
		return (String) get(1);
	}

	public void
	setState( String value ) {
		set(2, value);
	}

	public String getState() {
		return (String) get(2);
	}

	public void
	setCreatedby( String value ) {
		set(3, value);
	}

	public String getCreatedby() {
		return (String) get(3);
	}

	public void
	setCreatedon( Long value ) {
		set(4, value);
	}

	public Long getCreatedon() {
		return (Long) get(4);
	}

	public void
	setStatus( String value ) {
		set(5, value);
	}

	public String getStatus() {
		return (String) get(5);
	}

	public void
	setRequest( String value ) {
		set(6, value);
	}

	public String getRequest() {
		return (String) get(6);
	}

	public void
	setTransferstarttime( Long value ) {
		set(7, value);
	}

	public Long getTransferstarttime() {
		return (Long) get(7);
	}

	public void
	setTransfercompletetime( Long value ) {
		set(8, value);
	}

	public Long getTransfercompletetime() {
		return (Long) get(8);
	}

	/**
	 * Narrows the untyped key from the superclass to the table's single UUID key column.
	 */
	@Override
	public Record1<UUID> key() {
		return (Record1<UUID>) super.key();
	}

	/**
	 * Returns field references for all nine columns in slot order, not their values; valuesRow
	 * below gives the current values in the same order.
	 */
	@Override
	public Row9<UUID, String, String, String, Long, String, String, Long, Long> fieldsRow() {
		
		return (Row9<UUID, String, String, String, Long, String, String, Long, Long>) super.fieldsRow();
	}

	@Override
	public Row9<UUID, String, String, String, Long, String, String, Long, Long> valuesRow() {
		
		return (Row9<UUID, String, String, String, Long, String, String, Long, Long>) super.valuesRow();
	}

	/**
	 * field1 to field9 return the LIBRARY_EXPORT column constants for positions 1 to 9, which are
	 * slots 0 to 8 of set and get; for example, field5 is CREATEDON and slot 4.
	 */
	public Field<UUID> field1() {
		return LibraryExportJooq.LIBRARY_EXPORT.EXPORTID;
	}

	public Field<String> field2() {
		return LibraryExportJooq.LIBRARY_EXPORT.NAME;
	}

	public Field<String> field3() {
		return LibraryExportJooq.LIBRARY_EXPORT.STATE;
	}

	public Field<String> field4() {
		return LibraryExportJooq.LIBRARY_EXPORT.CREATEDBY;
	}

	public Field<Long> field5() {
		return LibraryExportJooq.LIBRARY_EXPORT.CREATEDON;
	}

	public Field<String> field6() {
		return LibraryExportJooq.LIBRARY_EXPORT.STATUS;
	}

	public Field<String> field7() {
		return LibraryExportJooq.LIBRARY_EXPORT.REQUEST;
	}

	public Field<Long> field8() {
		return LibraryExportJooq.LIBRARY_EXPORT.TRANSFERSTARTTIME;
	}

	public Field<Long> field9() {
		return LibraryExportJooq.LIBRARY_EXPORT.TRANSFERCOMPLETETIME;
	}

	/**
	 * componentN and valueN both delegate to the named getters, so each returns exactly what its
	 * getter returns, with position N reading slot N−1.
	 */
	@Override
	public UUID component1() {
		return getExportid();
	}

	@Override
	public String component2() {
		return getName();
	}

	@Override
	public String component3() {
		return getState();
	}

	@Override
	public String component4() {
		return getCreatedby();
	}

	@Override
	public Long component5() {
		return getCreatedon();
	}

	@Override
	public String component6() {
		return getStatus();
	}

	@Override
	public String component7() {
		return getRequest();
	}

	@Override
	public Long component8() {
		return getTransferstarttime();
	}

	@Override
	public Long component9() {
		return getTransfercompletetime();
	}

	@Override
	public UUID value1() {
		return getExportid();
	}

	@Override
	public String value2() {
		return getName();
	}

	@Override
	public String value3() {
		return getState();
	}

	@Override
	public String value4() {
		return getCreatedby();
	}

	@Override
	public Long value5() {
		return getCreatedon();
	}

	@Override
	public String value6() {
		return getStatus();
	}

	@Override
	public String value7() {
		return getRequest();
	}

	@Override
	public Long value8() {
		return getTransferstarttime();
	}

	@Override
	public Long value9() {
		return getTransfercompletetime();
	}

	/**
	 * Each one-argument valueN writes through the named setter and returns this so calls can be
	 * chained; the written column is flagged as changed.
	 */
	@Override
	public LibraryExportRecordJooq value1(UUID value) {
		setExportid(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value2(String value) {
		setName(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value3(String value) {
		setState(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value4(String value) {
		setCreatedby(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value5(Long value) {
		setCreatedon(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value6(String value) {
		setStatus(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value7(String value) {
		setRequest(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value8(Long value) {
		setTransferstarttime(value);
		
		return this;
	}

	@Override
	public LibraryExportRecordJooq value9(Long value) {
		setTransfercompletetime(value);
		
		return this;
	}

	/**
	 * Writes all nine columns in positional order through value1 to value9; every column is
	 * overwritten, a null argument included, so each one is flagged as changed.
	 */
	@Override
	public LibraryExportRecordJooq values(UUID value1, String value2, String value3, String value4, Long value5, String value6, String value7, Long value8, Long value9) {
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

	/**
	 * Empty record bound to LIBRARY_EXPORT; all nine slots start as null.
	 */
	public LibraryExportRecordJooq() {
		super(LibraryExportJooq.LIBRARY_EXPORT);
	}

	/**
	 * Fills slots 0 to 8 straight from the arguments in declaration order, without going through
	 * the named setters.
	 */
	public LibraryExportRecordJooq(UUID exportid, String name, String state, String createdby, Long createdon, String status, String request, Long transferstarttime, Long transfercompletetime) {
		super(LibraryExportJooq.LIBRARY_EXPORT);

		set(0, exportid);
		set(1, name);
		set(2, state);
		set(3, createdby);
		set(4, createdon);
		set(5, status);
		set(6, request);
		set(7, transferstarttime);
		set(8, transfercompletetime);
		// Adjusts the changed flags raised by the nine set calls above, since those flags decide
		// which columns a following insert or update includes.
		resetChangedOnNotNull();
	}

	/**
	 * Copies from the generated POJO of the same simple name, written fully qualified so it does
	 * not clash with the imported table class.
	 */
	public LibraryExportRecordJooq(com.melsalor.fusion.db.tables.pojos.LibraryExportJooq value) {
		super(LibraryExportJooq.LIBRARY_EXPORT);
		
		// A null POJO leaves an empty record and skips the flag adjustment.
		if (value != null) {
			setExportid(value.getExportid());
			setName(value.getName());
			setState(value.getState());
			setCreatedby(value.getCreatedby());
			setCreatedon(value.getCreatedon());
			setStatus(value.getStatus());
			setRequest(value.getRequest());
			setTransferstarttime(value.getTransferstarttime());
			setTransfercompletetime(value.getTransfercompletetime());
			resetChangedOnNotNull();
		}
	}
}
