/*
 * Holds one row of the eta_schedule_part_tag table as an updatable jOOQ record: a UUID id, two
 * String columns tagkey and tagvalue, and an Integer schedulepartid. Each getter and setter
 * addresses a fixed slot, and the Record4 value, component and values methods delegate to them.
 * The slot order 0 to 3 therefore has to match both the Record4 type parameters and the column
 * order of ETA_SCHEDULE_PART_TAG. schedulepartid has the same Integer type as the id of
 * eta_schedule_part.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaSchedulePartTag;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for eta_schedule_part_tag whose primary key is the single UUID id.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaSchedulePartTagRecord extends UpdatableRecordImpl<EtaSchedulePartTagRecord> implements Record4<UUID, String, String, Integer> {

	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>eta_schedule_part_tag.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>eta_schedule_part_tag.id</code>.
	 */
	public UUID getId() {
		// The cast assumes slot 0 is the UUID column. If the index and the column order drift
		// apart, this fails at runtime, not at compile time.
		return (UUID)get(0);
	}

	/**
	 * Setter for <code>eta_schedule_part_tag.tagkey</code>.
	 */
	public void setTagkey(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>eta_schedule_part_tag.tagkey</code>.
	 */
	public String getTagkey() {
		// tagkey and tagvalue are both Strings in slots 1 and 2. Swapping their indexes would
		// still compile but would silently exchange key and value.
		return (String)get(1);
	}

	/**
	 * Setter for <code>eta_schedule_part_tag.tagvalue</code>.
	 */
	public void setTagvalue(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>eta_schedule_part_tag.tagvalue</code>.
	 */
	public String getTagvalue() {
		return (String)get(2);
	}

	/**
	 * Setter for <code>eta_schedule_part_tag.schedulepartid</code>.
	 */
	public void setSchedulepartid(Integer value) {
		set(3, value);
	}

	/**
	 * Getter for <code>eta_schedule_part_tag.schedulepartid</code>.
	 */
	public Integer getSchedulepartid() {
		// Slot 3 is the last column. Its Integer type matches the fourth Record4 parameter and
		// field4().
		return (Integer)get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The Record1 cast is valid because the primary key is only the UUID id.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, String, String, Integer> fieldsRow() {
		return (Row4) super.fieldsRow();
	}

	// Snapshot of the four current values, ordered like fieldsRow().
	@Override
	public Row4<UUID, String, String, Integer> valuesRow() {
		return (Row4) super.valuesRow();
	}

	public Field<UUID> field1() {
		return EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.ID;
	}

	public Field<String> field2() {
		return EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.TAGKEY;
	}

	public Field<String> field3() {
		return EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.TAGVALUE;
	}

	// Returns the table's schedulepartid column constant, the field that pairs with value4() and
	// component4().
	public Field<Integer> field4() {
		return EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG.SCHEDULEPARTID;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getTagkey();
	}

	@Override
	public String component3() {
		return getTagvalue();
	}

	// Same slot as value4(); both read schedulepartid through its getter.
	@Override
	public Integer component4() {
		return getSchedulepartid();
	}

	@Override
	public UUID value1() {
		return getId();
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
	public Integer value4() {
		return getSchedulepartid();
	}

	@Override
	public EtaSchedulePartTagRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public EtaSchedulePartTagRecord value2(String value) {
		setTagkey(value);
		return this;
	}

	// Writes tagvalue, not tagkey. value3("x") lands in slot 2, so getTagvalue() then returns "x".
	@Override
	public EtaSchedulePartTagRecord value3(String value) {
		setTagvalue(value);
		return this;
	}

	@Override
	public EtaSchedulePartTagRecord value4(Integer value) {
		setSchedulepartid(value);
		return this;
	}

	// Applies the four values in column order and flags each slot as changed. It returns this so
	// calls can be chained.
	@Override
	public EtaSchedulePartTagRecord values(UUID value1, String value2, String value3, Integer value4) {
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
	 * Create a detached EtaSchedulePartTagRecord
	 */
	public EtaSchedulePartTagRecord() {
		super(EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG);
	}

	/**
	 * Create a detached, initialised EtaSchedulePartTagRecord
	 */
	public EtaSchedulePartTagRecord(UUID id, String tagkey, String tagvalue, Integer schedulepartid) {
		super(EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG);

		setId(id);
		setTagkey(tagkey);
		setTagvalue(tagvalue);
		setSchedulepartid(schedulepartid);
		// Resets the changed flags raised by the four setters according to which values are null,
		// so construction alone does not mark every column as modified.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaSchedulePartTagRecord
	 */
	public EtaSchedulePartTagRecord(com.melsalor.fusion.db.tables.pojos.EtaSchedulePartTag value) {
		super(EtaSchedulePartTag.ETA_SCHEDULE_PART_TAG);

		// With a null POJO, nothing is copied and the record stays empty but bound to the table.
		if (value != null) {
			setId(value.getId());
			setTagkey(value.getTagkey());
			setTagvalue(value.getTagvalue());
			setSchedulepartid(value.getSchedulepartid());
			resetChangedOnNotNull();
		}
	}
}
