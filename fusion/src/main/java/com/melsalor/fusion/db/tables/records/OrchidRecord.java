/*
 * Holds one row of the ORCHID table as an updatable jOOQ record with twenty columns: a UUID id and
 * String, Integer, Long and LocalDateTime columns such as name, isavailable, timeoffset and
 * lastchecked. Each typed setter and getter reads or writes one slot of the record's value array,
 * at a fixed index from 0 to 19. The Record20 methods fieldN, valueN, componentN and values all
 * forward to those accessors, so slot N-1 always pairs with fieldN. The three constructors bind
 * the record to Orchid.ORCHID. Until the record is attached to a configuration it cannot be
 * stored, refreshed or deleted.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Orchid;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record20;
import org.jooq.Row20;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Without this, the raw casts in key, fieldsRow and valuesRow would raise unchecked and raw-type
 * warnings.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidRecord extends UpdatableRecordImpl<OrchidRecord> implements Record20<UUID, String, String, Integer, LocalDateTime, LocalDateTime, String, String, String, LocalDateTime, String, LocalDateTime, String, Long, String, Integer, String, String, Integer, String> {

	private static final long              serialVersionUID = 1L;

	// set stores the value at the given index and normally marks that column changed; the changed
	// flags decide what a later store or update writes.
	public void setId(UUID value) {
		set(0, value);

	}

	public UUID getId() {
		// get(0) returns null for a column that was never set or loaded. The cast relies on slot 0
		// holding a UUID.
		return (UUID) get(0);

	}

	public void setName(String value) {
		set(1, value);

	}

	public String getName() {
		return (String) get(1);

	}

	public void setUri(String value) {
		set(2, value);

	}

	public String getUri() {
		return (String) get(2);

	}

	// isavailable is an Integer, not a boolean, so callers pass and compare numbers, and null
	// means no value.
	public void setIsavailable(Integer value) {
		set(3, value);

	}

	public Integer getIsavailable() {
		return (Integer) get(3);

	}

	// LocalDateTime carries no zone or offset, so the record keeps exactly the wall-clock value
	// that was set or read.
	public void setLastavailable(LocalDateTime value) {
		set(4, value);

	}

	public LocalDateTime getLastavailable() {
		return (LocalDateTime) get(4);

	}

	public void setLastchecked(LocalDateTime value) {
		set(5, value);

	}

	public LocalDateTime getLastchecked() {
		return (LocalDateTime) get(5);

	}

	public void setFailurereason(String value) {
		set(6, value);

	}

	public String getFailurereason() {
		return (String) get(6);

	}

	public void setVersion(String value) {
		set(7, value);

	}

	public String getVersion() {
		return (String) get(7);

	}

	public void setSharedsecret(String value) {
		set(8, value);

	}

	public String getSharedsecret() {
		return (String) get(8);

	}

	public void setCreatedon(LocalDateTime value) {
		set(9, value);

	}

	public LocalDateTime getCreatedon() {
		return (LocalDateTime) get(9);

	}

	public void setCreatedby(String value) {
		set(10, value);

	}

	public String getCreatedby() {
		return (String) get(10);

	}

	public void setLastupdatedon(LocalDateTime value) {
		set(11, value);

	}

	public LocalDateTime getLastupdatedon() {
		return (LocalDateTime) get(11);

	}

	public void setLastupdatedby(String value) {
		set(12, value);

	}

	public String getLastupdatedby() {
		return (String) get(12);

	}

	// timeoffset at slot 13 is a Long, while tzoffset at slot 15 is an Integer. A Long and an
	// Integer holding the same number are not equal under equals, so the two are not
	// interchangeable.
	public void setTimeoffset(Long value) {
		set(13, value);

	}

	public Long getTimeoffset() {
		return (Long) get(13);

	}

	public void setDiscoverableorchid(String value) {
		set(14, value);

	}

	public String getDiscoverableorchid() {
		return (String) get(14);

	}

	public void setTzoffset(Integer value) {
		set(15, value);

	}

	public Integer getTzoffset() {
		return (Integer) get(15);

	}

	public void setTzstring(String value) {
		set(16, value);

	}

	public String getTzstring() {
		return (String) get(16);

	}

	public void setVersionnum(String value) {
		set(17, value);

	}

	public String getVersionnum() {
		return (String) get(17);

	}

	public void setRecorderdirectivesrevision(Integer value) {
		set(18, value);

	}

	// Returns null rather than 0 when slot 18 is unset, so unboxing the result straight into an
	// int can throw.
	public Integer getRecorderdirectivesrevision() {
		return (Integer) get(18);

	}

	public void setTziana(String value) {
		set(19, value);

	}

	// Slot 19 is the last index, which gives the value array twenty slots, 0 through 19, matching
	// Record20.
	public String getTziana() {
		return (String) get(19);

	}

	@Override
	public Record1<UUID> key() {
		// The cast assumes a one-column UUID primary key, as the declared Record1<UUID> return
		// type states; it holds the current values of the key columns.
		return (Record1) super.key();

	}

	@Override
	public Row20<UUID, String, String, Integer, LocalDateTime, LocalDateTime, String, String, String, LocalDateTime, String, LocalDateTime, String, Long, String, Integer, String, String, Integer, String> fieldsRow() {
		// The twenty type parameters must match the getter return types one for one. For example,
		// the fourteenth is Long for timeoffset and the sixteenth is Integer for tzoffset.
		return (Row20) super.fieldsRow();

	}

	@Override
	public Row20<UUID, String, String, Integer, LocalDateTime, LocalDateTime, String, String, String, LocalDateTime, String, LocalDateTime, String, Long, String, Integer, String, String, Integer, String> valuesRow() {
		// The current values in the same slot order; a column that was never set shows null here.
		return (Row20) super.valuesRow();

	}

	// fieldN returns the table column for slot N-1. For example, field14 is TIMEOFFSET at slot 13
	// and field20 is TZIANA at slot 19.
	public Field<UUID> field1() {
		return Orchid.ORCHID.ID;

	}

	public Field<String> field2() {
		return Orchid.ORCHID.NAME;

	}

	public Field<String> field3() {
		return Orchid.ORCHID.URI;

	}

	public Field<Integer> field4() {
		return Orchid.ORCHID.ISAVAILABLE;

	}

	public Field<LocalDateTime> field5() {
		return Orchid.ORCHID.LASTAVAILABLE;

	}

	public Field<LocalDateTime> field6() {
		return Orchid.ORCHID.LASTCHECKED;

	}

	public Field<String> field7() {
		return Orchid.ORCHID.FAILUREREASON;

	}

	public Field<String> field8() {
		return Orchid.ORCHID.VERSION;

	}

	// field9 to field13 follow the same rule, from SHAREDSECRET at slot 8 up to LASTUPDATEDBY at
	// slot 12.
	public Field<String> field9() {
		return Orchid.ORCHID.SHAREDSECRET;

	}

	public Field<LocalDateTime> field10() {
		return Orchid.ORCHID.CREATEDON;

	}

	public Field<String> field11() {
		return Orchid.ORCHID.CREATEDBY;

	}

	public Field<LocalDateTime> field12() {
		return Orchid.ORCHID.LASTUPDATEDON;

	}

	public Field<String> field13() {
		return Orchid.ORCHID.LASTUPDATEDBY;

	}

	public Field<Long> field14() {
		return Orchid.ORCHID.TIMEOFFSET;

	}

	public Field<String> field15() {
		return Orchid.ORCHID.DISCOVERABLEORCHID;

	}

	public Field<Integer> field16() {
		return Orchid.ORCHID.TZOFFSET;

	}

	public Field<String> field17() {
		return Orchid.ORCHID.TZSTRING;

	}

	public Field<String> field18() {
		return Orchid.ORCHID.VERSIONNUM;

	}

	public Field<Integer> field19() {
		return Orchid.ORCHID.RECORDERDIRECTIVESREVISION;

	}

	public Field<String> field20() {
		return Orchid.ORCHID.TZIANA;

	}

	@Override
	public UUID component1() {
		// componentN gives positional access for destructuring, in the same order as valueN and
		// fieldN.
		return getId();

	}

	@Override
	public String component2() {
		return getName();

	}

	@Override
	public String component3() {
		return getUri();

	}

	@Override
	public Integer component4() {
		return getIsavailable();

	}

	@Override
	public LocalDateTime component5() {
		return getLastavailable();

	}

	@Override
	public LocalDateTime component6() {
		return getLastchecked();

	}

	@Override
	public String component7() {
		return getFailurereason();

	}

	@Override
	public String component8() {
		return getVersion();

	}

	@Override
	public String component9() {
		return getSharedsecret();

	}

	@Override
	public LocalDateTime component10() {
		return getCreatedon();

	}

	@Override
	public String component11() {
		return getCreatedby();

	}

	@Override
	public LocalDateTime component12() {
		return getLastupdatedon();

	}

	@Override
	public String component13() {
		return getLastupdatedby();

	}

	@Override
	public Long component14() {
		return getTimeoffset();

	}

	@Override
	public String component15() {
		return getDiscoverableorchid();

	}

	@Override
	public Integer component16() {
		return getTzoffset();

	}

	@Override
	public String component17() {
		return getTzstring();

	}

	@Override
	public String component18() {
		return getVersionnum();

	}

	@Override
	public Integer component19() {
		return getRecorderdirectivesrevision();

	}

	@Override
	public String component20() {
		return getTziana();

	}

	@Override
	public UUID value1() {
		// valueN() is the Record20 view of the same getter, so value14() and getTimeoffset()
		// return the same object.
		return getId();

	}

	@Override
	public String value2() {
		return getName();

	}

	@Override
	public String value3() {
		return getUri();

	}

	@Override
	public Integer value4() {
		return getIsavailable();

	}

	@Override
	public LocalDateTime value5() {
		return getLastavailable();

	}

	@Override
	public LocalDateTime value6() {
		return getLastchecked();

	}

	@Override
	public String value7() {
		return getFailurereason();

	}

	@Override
	public String value8() {
		return getVersion();

	}

	@Override
	public String value9() {
		return getSharedsecret();

	}

	@Override
	public LocalDateTime value10() {
		return getCreatedon();

	}

	@Override
	public String value11() {
		return getCreatedby();

	}

	@Override
	public LocalDateTime value12() {
		return getLastupdatedon();

	}

	@Override
	public String value13() {
		return getLastupdatedby();

	}

	@Override
	public Long value14() {
		return getTimeoffset();

	}

	@Override
	public String value15() {
		return getDiscoverableorchid();

	}

	@Override
	public Integer value16() {
		return getTzoffset();

	}

	@Override
	public String value17() {
		return getTzstring();

	}

	@Override
	public String value18() {
		return getVersionnum();

	}

	@Override
	public Integer value19() {
		return getRecorderdirectivesrevision();

	}

	@Override
	public String value20() {
		return getTziana();

	}

	@Override
	public OrchidRecord value1(UUID value) {
		// Each valueN(value) writes through the matching setter and returns this for chaining. For
		// example, value4(1).value16(60) writes slots 3 and 15 and leaves the rest as they were.
		setId(value);
		return this;

	}

	@Override
	public OrchidRecord value2(String value) {
		setName(value);
		return this;

	}

	@Override
	public OrchidRecord value3(String value) {
		setUri(value);
		return this;

	}

	@Override
	public OrchidRecord value4(Integer value) {
		setIsavailable(value);
		return this;

	}

	@Override
	public OrchidRecord value5(LocalDateTime value) {
		setLastavailable(value);
		return this;

	}

	@Override
	public OrchidRecord value6(LocalDateTime value) {
		setLastchecked(value);
		return this;

	}

	@Override
	public OrchidRecord value7(String value) {
		setFailurereason(value);
		return this;

	}

	@Override
	public OrchidRecord value8(String value) {
		setVersion(value);
		return this;

	}

	@Override
	public OrchidRecord value9(String value) {
		setSharedsecret(value);
		return this;

	}

	@Override
	public OrchidRecord value10(LocalDateTime value) {
		setCreatedon(value);
		return this;

	}

	@Override
	public OrchidRecord value11(String value) {
		setCreatedby(value);
		return this;

	}

	@Override
	public OrchidRecord value12(LocalDateTime value) {
		setLastupdatedon(value);
		return this;

	}

	@Override
	public OrchidRecord value13(String value) {
		setLastupdatedby(value);
		return this;

	}

	@Override
	public OrchidRecord value14(Long value) {
		// Takes a Long: an int literal such as 5 does not compile here, because Java does not box
		// an int to Long, so 5L or a Long is needed.
		setTimeoffset(value);
		return this;

	}

	@Override
	public OrchidRecord value15(String value) {
		setDiscoverableorchid(value);
		return this;

	}

	@Override
	public OrchidRecord value16(Integer value) {
		setTzoffset(value);
		return this;

	}

	@Override
	public OrchidRecord value17(String value) {
		setTzstring(value);
		return this;

	}

	@Override
	public OrchidRecord value18(String value) {
		setVersionnum(value);
		return this;

	}

	@Override
	public OrchidRecord value19(Integer value) {
		setRecorderdirectivesrevision(value);
		return this;

	}

	@Override
	public OrchidRecord value20(String value) {
		setTziana(value);
		return this;

	}

	@Override
	public OrchidRecord values(UUID value1, String value2, String value3, Integer value4, LocalDateTime value5, LocalDateTime value6, String value7, String value8, String value9, LocalDateTime value10, String value11, LocalDateTime value12, String value13, Long value14, String value15, Integer value16, String value17, String value18, Integer value19, String value20) {
		// Writes all twenty slots in order, from value1 to value20. No changed flags are reset
		// afterwards, unlike in the initialising constructors.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		value9(value9);
		value10(value10);
		value11(value11);
		value12(value12);
		value13(value13);
		value14(value14);
		value15(value15);
		value16(value16);
		value17(value17);
		value18(value18);
		value19(value19);
		value20(value20);
		return this;
	}

	/**
	 * Create a detached OrchidRecord
	 */
	public OrchidRecord() {
		// Binds the record to Orchid.ORCHID so that every later set and get index resolves against
		// that table's columns; all values start as null.
		super(Orchid.ORCHID);

	}

	/**
	 * Create a detached, initialised OrchidRecord
	 */
	public OrchidRecord(UUID id, String name, String uri, Integer isavailable, LocalDateTime lastavailable, LocalDateTime lastchecked, String failurereason, String version, String sharedsecret, LocalDateTime createdon, String createdby, LocalDateTime lastupdatedon, String lastupdatedby, Long timeoffset, String discoverableorchid, Integer tzoffset, String tzstring, String versionnum, Integer recorderdirectivesrevision, String tziana) {
		super(Orchid.ORCHID);

		// The setters run in slot order from 0 to 19, each writing its own slot, so their order
		// does not change the resulting values.
		setId(id);
		setName(name);
		setUri(uri);
		setIsavailable(isavailable);
		setLastavailable(lastavailable);
		setLastchecked(lastchecked);
		setFailurereason(failurereason);
		setVersion(version);
		setSharedsecret(sharedsecret);
		setCreatedon(createdon);
		setCreatedby(createdby);
		setLastupdatedon(lastupdatedon);
		setLastupdatedby(lastupdatedby);
		setTimeoffset(timeoffset);
		setDiscoverableorchid(discoverableorchid);
		setTzoffset(tzoffset);
		setTzstring(tzstring);
		setVersionnum(versionnum);
		setRecorderdirectivesrevision(recorderdirectivesrevision);
		setTziana(tziana);

		// The twenty setters above mark their columns changed. This call then adjusts those flags,
		// which decides which columns a later insert or update includes.
		resetChangedOnNotNull();

	}

	/**
	 * Create a detached, initialised OrchidRecord
	 */
	public OrchidRecord(com.melsalor.fusion.db.tables.pojos.Orchid value) {
		super(Orchid.ORCHID);

		// With a null POJO no setter runs, so all twenty values stay null, as in the no-argument
		// constructor.
		if (value != null) {
			setId(value.getId());
			setName(value.getName());
			setUri(value.getUri());
			setIsavailable(value.getIsavailable());
			setLastavailable(value.getLastavailable());
			setLastchecked(value.getLastchecked());
			setFailurereason(value.getFailurereason());
			setVersion(value.getVersion());
			setSharedsecret(value.getSharedsecret());
			setCreatedon(value.getCreatedon());
			setCreatedby(value.getCreatedby());
			setLastupdatedon(value.getLastupdatedon());
			setLastupdatedby(value.getLastupdatedby());
			setTimeoffset(value.getTimeoffset());
			setDiscoverableorchid(value.getDiscoverableorchid());
			setTzoffset(value.getTzoffset());
			setTzstring(value.getTzstring());
			setVersionnum(value.getVersionnum());
			setRecorderdirectivesrevision(value.getRecorderdirectivesrevision());
			setTziana(value.getTziana());
			// Placed inside the null check because flags only need adjusting after the setters
			// have run.
			resetChangedOnNotNull();
		}
	}

}
