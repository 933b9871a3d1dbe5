/*
 * Holds one row of schedule_time_range as a jOOQ table record with a UUID scheduleid and two
 * Integer minute columns at slots 0, 1 and 2. It extends TableRecordImpl rather than
 * UpdatableRecordImpl and defines no key(), so rows can be inserted through it but not updated or
 * deleted by key. Named getters and setters own the slots. The Record3 accessors delegate to them,
 * keeping positional and named access in step.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ScheduleTimeRangeJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

/**
 * The casts to Row3 in fieldsRow() and valuesRow() are raw, hence the suppressed warnings.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ScheduleTimeRangeRecordJooq extends TableRecordImpl<ScheduleTimeRangeRecordJooq> implements Record3<UUID, Integer, Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>schedule_time_range.scheduleid</code>.
	 */
	public void setScheduleid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>schedule_time_range.scheduleid</code>.
	 */
	public UUID getScheduleid() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>schedule_time_range.weeklystarttimeminutes</code>.
	 */
	public void setWeeklystarttimeminutes(Integer value) {
		set(1, value);
	}

	/**
	 * Getter for <code>schedule_time_range.weeklystarttimeminutes</code>.
	 */
	public Integer getWeeklystarttimeminutes() {
		// Returns a boxed Integer that is null until set; unboxing it into an int while null
		// throws NullPointerException.
		return (Integer) get(1);
	}

	/**
	 * Setter for <code>schedule_time_range.weeklystoptimeminutes</code>.
	 */
	public void setWeeklystoptimeminutes(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>schedule_time_range.weeklystoptimeminutes</code>.
	 */
	public Integer getWeeklystoptimeminutes() {
		// The record does not check this value against the start value, so any Integer, including
		// one smaller than the start or null, is stored as given.
		return (Integer) get(2);
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, Integer, Integer> fieldsRow() {
		// Columns come back in slot order: scheduleid, start minutes, stop minutes.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, Integer, Integer> valuesRow() {
		return (Row3) super.valuesRow();
	}

	public Field<UUID> field1() {
		return ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.SCHEDULEID;
	}

	public Field<Integer> field2() {
		return ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTARTTIMEMINUTES;
	}

	public Field<Integer> field3() {
		return ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE.WEEKLYSTOPTIMEMINUTES;
	}

	@Override
	public UUID component1() {
		return getScheduleid();
	}

	@Override
	public Integer component2() {
		return getWeeklystarttimeminutes();
	}

	@Override
	public Integer component3() {
		return getWeeklystoptimeminutes();
	}

	@Override
	public UUID value1() {
		return getScheduleid();
	}

	@Override
	public Integer value2() {
		return getWeeklystarttimeminutes();
	}

	@Override
	public Integer value3() {
		return getWeeklystoptimeminutes();
	}

	@Override
	public ScheduleTimeRangeRecordJooq value1(UUID value) {
		setScheduleid(value);
		return this;
	}

	@Override
	public ScheduleTimeRangeRecordJooq value2(Integer value) {
		setWeeklystarttimeminutes(value);
		return this;
	}

	@Override
	public ScheduleTimeRangeRecordJooq value3(Integer value) {
		setWeeklystoptimeminutes(value);
		return this;
	}

	// For example values(s, 60, 120) stores 60 at slot 1 and 120 at slot 2, after which value2()
	// returns 60 and value3() returns 120.
	@Override
	public ScheduleTimeRangeRecordJooq values(UUID value1, Integer value2, Integer value3) {
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ScheduleTimeRangeRecordJooq
	 */
	public ScheduleTimeRangeRecordJooq() {
		super(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE);
	}

	/**
	 * Create a detached, initialised ScheduleTimeRangeRecordJooq
	 */
	public ScheduleTimeRangeRecordJooq(UUID scheduleid, Integer weeklystarttimeminutes, Integer weeklystoptimeminutes) {
		super(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE);

		setScheduleid(scheduleid);
		setWeeklystarttimeminutes(weeklystarttimeminutes);
		setWeeklystoptimeminutes(weeklystoptimeminutes);
		// Any null argument whose column is NOT NULL has its changed flag cleared, so an insert
		// leaves that column to its database default.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ScheduleTimeRangeRecordJooq
	 */
	public ScheduleTimeRangeRecordJooq(com.melsalor.fusion.db.tables.pojos.ScheduleTimeRangeJooq value) {
		super(ScheduleTimeRangeJooq.SCHEDULE_TIME_RANGE);

		// A null pojo gives an empty record, all three fields null and unchanged.
		if (value != null) {
			setScheduleid(value.getScheduleid());
			setWeeklystarttimeminutes(value.getWeeklystarttimeminutes());
			setWeeklystoptimeminutes(value.getWeeklystoptimeminutes());
			resetChangedOnNotNull();
		}
	}
}
