/*
 * Holds one row of the ETA_ACTION_ITEM table as a jOOQ record of four UUID slots: id, workflowid,
 * scheduleid and actionsetid, at positions 0 to 3. It extends UpdatableRecordImpl and exposes
 * key(), so once attached the record can be stored, refreshed or deleted by its primary key. The
 * named getters and setters hold the values and raise the changed flags that decide what a store
 * writes. The Record4 accessors and the constructors only delegate to them.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaActionItemJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaActionItemRecordJooq extends UpdatableRecordImpl<EtaActionItemRecordJooq> implements Record4<java.util.UUID, java.util.UUID, java.util.UUID, java.util.UUID> {

	// Version id for serializing this Serializable record.
	private static final long serialVersionUID = 1L;

	/**
	 * Setter for the id field.
	 */
	public void setId(java.util.UUID value) {
		set(0, value);
	}

	/**
	 * Getter for the id field.
	 */
	public java.util.UUID getId() {
		// get returns Object; the UUID cast holds for every slot here, so a wrong index would not
		// fail at runtime and would silently return another column's id.
		return (java.util.UUID) get(0);
	}

	/**
	 * Setter for the workflowid field.
	 */
	public void setWorkflowid(java.util.UUID value) {
		set(1, value);
	}

	/**
	 * Getter for the workflowid field.
	 */
	public java.util.UUID getWorkflowid() {
		return (java.util.UUID) get(1);
	}

	/**
	 * Setter for the scheduleid field.
	 */
	public void setScheduleid(java.util.UUID value) {
		set(2, value);
	}

	/**
	 * Getter for the scheduleid field.
	 */
	public java.util.UUID getScheduleid() {
		return (java.util.UUID) get(2);
	}

	/**
	 * Setter for the actionsetid field.
	 */
	public void setActionsetid(java.util.UUID value) {
		set(3, value);
	}

	/**
	 * Getter for the actionsetid field.
	 */
	public java.util.UUID getActionsetid() {
		return (java.util.UUID) get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<java.util.UUID> key() {
		// The primary key is a single UUID column, so the superclass key is narrowed to Record1;
		// which column that is comes from the table definition.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<java.util.UUID, java.util.UUID, java.util.UUID, java.util.UUID> fieldsRow() {
		// The Row4 cast relies on the table having exactly four UUID columns in this order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<java.util.UUID, java.util.UUID, java.util.UUID, java.util.UUID> valuesRow() {
		return (Row4) super.valuesRow();
	}

	// field1 to field4 map to slots 0 to 3: ID, WORKFLOWID, SCHEDULEID, ACTIONSETID.
	public Field<java.util.UUID> field1() {
		return EtaActionItemJooq.ETA_ACTION_ITEM.ID;
	}

	public Field<java.util.UUID> field2() {
		return EtaActionItemJooq.ETA_ACTION_ITEM.WORKFLOWID;
	}

	public Field<java.util.UUID> field3() {
		return EtaActionItemJooq.ETA_ACTION_ITEM.SCHEDULEID;
	}

	public Field<java.util.UUID> field4() {
		return EtaActionItemJooq.ETA_ACTION_ITEM.ACTIONSETID;
	}

	@Override
	public java.util.UUID component1() {
		return getId();
	}

	@Override
	public java.util.UUID component2() {
		return getWorkflowid();
	}

	@Override
	public java.util.UUID component3() {
		return getScheduleid();
	}

	@Override
	public java.util.UUID component4() {
		return getActionsetid();
	}

	@Override
	public java.util.UUID value1() {
		return getId();
	}

	@Override
	public java.util.UUID value2() {
		return getWorkflowid();
	}

	@Override
	public java.util.UUID value3() {
		return getScheduleid();
	}

	@Override
	public java.util.UUID value4() {
		return getActionsetid();
	}

	@Override
	public EtaActionItemRecordJooq value1(java.util.UUID value) {
		// Returns this so the four setters chain.
		setId(value);
		return this;
	}

	@Override
	public EtaActionItemRecordJooq value2(java.util.UUID value) {
		setWorkflowid(value);
		return this;
	}

	@Override
	public EtaActionItemRecordJooq value3(java.util.UUID value) {
		setScheduleid(value);
		return this;
	}

	@Override
	public EtaActionItemRecordJooq value4(java.util.UUID value) {
		setActionsetid(value);
		return this;
	}

	@Override
	public EtaActionItemRecordJooq values(java.util.UUID value1, java.util.UUID value2, java.util.UUID value3, java.util.UUID value4) {
		// Assigns in column order through the single-value setters; each one marks its field as
		// changed for a later store.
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
	 * Create a detached EtaActionItemRecordJooq
	 */
	public EtaActionItemRecordJooq() {
		// Creates a detached record bound to ETA_ACTION_ITEM; it needs attaching to a
		// configuration before store, refresh or delete can run.
		super(EtaActionItemJooq.ETA_ACTION_ITEM);
	}

	/**
	 * Create a detached, initialised EtaActionItemRecordJooq
	 */
	public EtaActionItemRecordJooq(java.util.UUID id, java.util.UUID workflowid, java.util.UUID scheduleid, java.util.UUID actionsetid) {
		// All four parameters are UUIDs, so swapping arguments compiles without error; the order
		// must be id, workflowid, scheduleid, actionsetid.
		super(EtaActionItemJooq.ETA_ACTION_ITEM);

		setId(id);
		setWorkflowid(workflowid);
		setScheduleid(scheduleid);
		setActionsetid(actionsetid);
		// Resets the setters' changed flags according to which arguments are non-null, so whether
		// a later store inserts or updates a column depends on those flags.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaActionItemRecordJooq
	 */
	public EtaActionItemRecordJooq(com.melsalor.fusion.db.tables.pojos.EtaActionItemJooq value) {
		super(EtaActionItemJooq.ETA_ACTION_ITEM);

		// A null POJO gives an empty record with no values and no flags reset.
		if (value != null) {
			setId(value.getId());
			setWorkflowid(value.getWorkflowid());
			setScheduleid(value.getScheduleid());
			setActionsetid(value.getActionsetid());
			resetChangedOnNotNull();
		}
	}
}
