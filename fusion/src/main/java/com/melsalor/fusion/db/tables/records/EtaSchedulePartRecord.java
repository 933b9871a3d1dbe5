/*
 * Holds one row of the eta_schedule_part table as an updatable jOOQ record with three slots: an
 * Integer id, a String calendar and a UUID scheduleid. Each typed accessor reads or writes a slot
 * by position, so slots 0, 1 and 2 must match both the Record3 type parameters and the column
 * order of ETA_SCHEDULE_PART. The value, component and values methods all go through the same
 * getters and setters. Every setter call raises that slot's changed flag, and those flags decide
 * what a later store writes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaSchedulePart;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for eta_schedule_part whose primary key is the single Integer id, as key() exposes.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaSchedulePartRecord extends UpdatableRecordImpl<EtaSchedulePartRecord> implements Record3<Integer, String, UUID> {

	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>eta_schedule_part.id</code>.
	 */
	public void setId(Integer value) {
		set(0, value);
	}

	/**
	 * Getter for <code>eta_schedule_part.id</code>.
	 */
	public Integer getId() {
		// The cast holds only because slot 0 is the Integer column; pointing this at another index
		// would fail with a ClassCastException at runtime.
		return (Integer)get(0);
	}

	/**
	 * Setter for <code>eta_schedule_part.calendar</code>.
	 */
	public void setCalendar(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>eta_schedule_part.calendar</code>.
	 */
	public String getCalendar() {
		return (String)get(1);
	}

	/**
	 * Setter for <code>eta_schedule_part.scheduleid</code>.
	 */
	public void setScheduleid(UUID value) {
		set(2, value);
	}

	/**
	 * Getter for <code>eta_schedule_part.scheduleid</code>.
	 */
	public UUID getScheduleid() {
		return (UUID)get(2);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<Integer> key() {
		// The Record1 cast relies on the primary key being exactly one column, the Integer id.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<Integer, String, UUID> fieldsRow() {
		return (Row3) super.fieldsRow();
	}

	// Returns the current three values as a typed row in the same order as fieldsRow(), so value i
	// pairs with field i.
	@Override
	public Row3<Integer, String, UUID> valuesRow() {
		return (Row3) super.valuesRow();
	}

	public Field<Integer> field1() {
		return EtaSchedulePart.ETA_SCHEDULE_PART.ID;
	}

	public Field<String> field2() {
		return EtaSchedulePart.ETA_SCHEDULE_PART.CALENDAR;
	}

	public Field<UUID> field3() {
		return EtaSchedulePart.ETA_SCHEDULE_PART.SCHEDULEID;
	}

	@Override
	public Integer component1() {
		return getId();
	}

	// component2 and value2 both return the calendar in slot 1, so destructuring and positional
	// access give the same value.
	@Override
	public String component2() {
		return getCalendar();
	}

	@Override
	public UUID component3() {
		return getScheduleid();
	}

	@Override
	public Integer value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getCalendar();
	}

	@Override
	public UUID value3() {
		return getScheduleid();
	}

	@Override
	public EtaSchedulePartRecord value1(Integer value) {
		setId(value);
		return this;
	}

	@Override
	public EtaSchedulePartRecord value2(String value) {
		setCalendar(value);
		return this;
	}

	@Override
	public EtaSchedulePartRecord value3(UUID value) {
		setScheduleid(value);
		return this;
	}

	@Override
	public EtaSchedulePartRecord values(Integer value1, String value2, UUID value3) {
		// Sets all three slots in column order through the single-value setters. For example,
		// values(7, "c", u) makes getId() return 7 and flags every slot as changed.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached EtaSchedulePartRecord
	 */
	public EtaSchedulePartRecord() {
		super(EtaSchedulePart.ETA_SCHEDULE_PART);
	}

	/**
	 * Create a detached, initialised EtaSchedulePartRecord
	 */
	public EtaSchedulePartRecord(Integer id, String calendar, UUID scheduleid) {
		super(EtaSchedulePart.ETA_SCHEDULE_PART);

		setId(id);
		setCalendar(calendar);
		setScheduleid(scheduleid);
		// The setters above flagged all three columns as changed; this call resets those flags
		// according to which values are null, so a new record does not report every column as
		// modified.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaSchedulePartRecord
	 */
	public EtaSchedulePartRecord(com.melsalor.fusion.db.tables.pojos.EtaSchedulePart value) {
		super(EtaSchedulePart.ETA_SCHEDULE_PART);

		// A null POJO leaves a blank record bound to the table, with no value set and no flag
		// raised.
		if (value != null) {
			setId(value.getId());
			setCalendar(value.getCalendar());
			setScheduleid(value.getScheduleid());
			resetChangedOnNotNull();
		}
	}
}
