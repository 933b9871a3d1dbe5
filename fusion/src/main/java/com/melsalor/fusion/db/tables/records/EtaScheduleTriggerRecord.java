/*
 * Holds one row of the eta_schedule_trigger table as an updatable jOOQ record with a UUID id, a
 * UUID scheduleid and an Integer triggerid. Each typed accessor maps to a fixed slot, and the
 * Record3 value, component and values methods call those accessors. Slot positions must stay
 * aligned with the Record3 type parameters and the column order of ETA_SCHEDULE_TRIGGER. Setters
 * raise changed flags, which decide what a later store writes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaScheduleTrigger;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for eta_schedule_trigger whose primary key is the single UUID id.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaScheduleTriggerRecord extends UpdatableRecordImpl<EtaScheduleTriggerRecord> implements Record3<UUID, UUID, Integer> {

	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>eta_schedule_trigger.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>eta_schedule_trigger.id</code>.
	 */
	public UUID getId() {
		return (UUID)get(0);
	}

	/**
	 * Setter for <code>eta_schedule_trigger.scheduleid</code>.
	 */
	public void setScheduleid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>eta_schedule_trigger.scheduleid</code>.
	 */
	public UUID getScheduleid() {
		// id and scheduleid are both UUIDs in slots 0 and 1. Swapping their indexes would compile
		// but would mix up the row's own key with the scheduleid value.
		return (UUID)get(1);
	}

	/**
	 * Setter for <code>eta_schedule_trigger.triggerid</code>.
	 */
	public void setTriggerid(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>eta_schedule_trigger.triggerid</code>.
	 */
	public Integer getTriggerid() {
		return (Integer)get(2);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The Record1 cast holds because the key has only the UUID id column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, UUID, Integer> fieldsRow() {
		return (Row3) super.fieldsRow();
	}

	// Current values as a typed row, positionally matching fieldsRow().
	@Override
	public Row3<UUID, UUID, Integer> valuesRow() {
		return (Row3) super.valuesRow();
	}

	public Field<UUID> field1() {
		return EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.ID;
	}

	public Field<UUID> field2() {
		return EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.SCHEDULEID;
	}

	// Returns the triggerid column constant, the field paired with value3() and component3().
	public Field<Integer> field3() {
		return EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER.TRIGGERID;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getScheduleid();
	}

	@Override
	public Integer component3() {
		return getTriggerid();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public UUID value2() {
		return getScheduleid();
	}

	@Override
	public Integer value3() {
		return getTriggerid();
	}

	@Override
	public EtaScheduleTriggerRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public EtaScheduleTriggerRecord value2(UUID value) {
		setScheduleid(value);
		return this;
	}

	// Writes slot 2. value3(4) makes getTriggerid() return 4 and flags triggerid as changed.
	@Override
	public EtaScheduleTriggerRecord value3(Integer value) {
		setTriggerid(value);
		return this;
	}

	// Sets all three slots in column order via value1 to value3, then returns this so calls can be
	// chained.
	@Override
	public EtaScheduleTriggerRecord values(UUID value1, UUID value2, Integer value3) {
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached EtaScheduleTriggerRecord
	 */
	public EtaScheduleTriggerRecord() {
		super(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER);
	}

	/**
	 * Create a detached, initialised EtaScheduleTriggerRecord
	 */
	public EtaScheduleTriggerRecord(UUID id, UUID scheduleid, Integer triggerid) {
		super(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER);

		setId(id);
		setScheduleid(scheduleid);
		setTriggerid(triggerid);
		// Resets the changed flags that the three setters raised, according to which values are
		// null. Without this call, every column would count as changed.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaScheduleTriggerRecord
	 */
	public EtaScheduleTriggerRecord(com.melsalor.fusion.db.tables.pojos.EtaScheduleTrigger value) {
		super(EtaScheduleTrigger.ETA_SCHEDULE_TRIGGER);

		// A null POJO yields an empty record bound to the table, with no flags raised.
		if (value != null) {
			setId(value.getId());
			setScheduleid(value.getScheduleid());
			setTriggerid(value.getTriggerid());
			resetChangedOnNotNull();
		}
	}
}
