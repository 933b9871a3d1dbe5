/*
 * Holds one row of the eta_workflow_trigger table as an updatable jOOQ record with a UUID id, a
 * UUID workflowid and an Integer triggerid. Each typed getter and setter reads or writes one fixed
 * slot, and the Record3 value, component and values methods call through them. Slot order must
 * match the Record3 type parameters and the column order of ETA_WORKFLOW_TRIGGER. Every setter
 * call raises that slot's changed flag, which later writes rely on.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaWorkflowTrigger;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for eta_workflow_trigger whose primary key is the single UUID id.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaWorkflowTriggerRecord extends UpdatableRecordImpl<EtaWorkflowTriggerRecord> implements Record3<UUID, UUID, Integer> {

	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>eta_workflow_trigger.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>eta_workflow_trigger.id</code>.
	 */
	public UUID getId() {
		return (UUID)get(0);
	}

	/**
	 * Setter for <code>eta_workflow_trigger.workflowid</code>.
	 */
	public void setWorkflowid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>eta_workflow_trigger.workflowid</code>.
	 */
	public UUID getWorkflowid() {
		// Slots 0 and 1 are both UUIDs. Swapping their indexes would compile but would exchange id
		// and workflowid.
		return (UUID)get(1);
	}

	/**
	 * Setter for <code>eta_workflow_trigger.triggerid</code>.
	 */
	public void setTriggerid(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>eta_workflow_trigger.triggerid</code>.
	 */
	public Integer getTriggerid() {
		return (Integer)get(2);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The Record1 cast depends on the key being only the UUID id.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, UUID, Integer> fieldsRow() {
		return (Row3) super.fieldsRow();
	}

	// Current values as a typed row, in the same order as fieldsRow().
	@Override
	public Row3<UUID, UUID, Integer> valuesRow() {
		return (Row3) super.valuesRow();
	}

	public Field<UUID> field1() {
		return EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.ID;
	}

	public Field<UUID> field2() {
		return EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.WORKFLOWID;
	}

	public Field<Integer> field3() {
		return EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER.TRIGGERID;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public UUID component2() {
		return getWorkflowid();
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
		return getWorkflowid();
	}

	@Override
	public Integer value3() {
		return getTriggerid();
	}

	@Override
	public EtaWorkflowTriggerRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public EtaWorkflowTriggerRecord value2(UUID value) {
		// Writes slot 1. value2(w) makes getWorkflowid() return w and flags workflowid as changed.
		setWorkflowid(value);
		return this;
	}

	@Override
	public EtaWorkflowTriggerRecord value3(Integer value) {
		setTriggerid(value);
		return this;
	}

	// Assigns the three slots in column order, flagging each as changed, and returns this for
	// chaining.
	@Override
	public EtaWorkflowTriggerRecord values(UUID value1, UUID value2, Integer value3) {
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached EtaWorkflowTriggerRecord
	 */
	public EtaWorkflowTriggerRecord() {
		super(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER);
	}

	/**
	 * Create a detached, initialised EtaWorkflowTriggerRecord
	 */
	public EtaWorkflowTriggerRecord(UUID id, UUID workflowid, Integer triggerid) {
		super(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER);

		setId(id);
		setWorkflowid(workflowid);
		setTriggerid(triggerid);
		// Resets the changed flags that the three setters raised, according to which values are
		// null. Without it, every column would count as changed.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaWorkflowTriggerRecord
	 */
	public EtaWorkflowTriggerRecord(com.melsalor.fusion.db.tables.pojos.EtaWorkflowTrigger value) {
		super(EtaWorkflowTrigger.ETA_WORKFLOW_TRIGGER);

		// A null POJO gives an empty record bound to the table, with nothing flagged.
		if (value != null) {
			setId(value.getId());
			setWorkflowid(value.getWorkflowid());
			setTriggerid(value.getTriggerid());
			resetChangedOnNotNull();
		}
	}
}
