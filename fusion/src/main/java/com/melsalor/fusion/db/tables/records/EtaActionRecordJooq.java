/*
 * Holds one row of the ETA_ACTION table as a jOOQ record with eight slots, in this order: id,
 * name, description, metadata as JSON, type, actionsetid, throttlevaluems as Long, and
 * throttlescope. It extends UpdatableRecordImpl and exposes key(), so an attached instance can be
 * stored, refreshed or deleted by primary key. The named getters and setters own slots 0 to 7 and
 * raise the changed flags that decide which columns a store writes. The Record8 accessors,
 * values() and the three constructors all delegate to them.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaActionJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.Record8;
import org.jooq.Row8;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaActionRecordJooq extends UpdatableRecordImpl<EtaActionRecordJooq> implements Record8<java.util.UUID, String, String, JSON, String, java.util.UUID, Long, String> {

	// Version id used when this Serializable record is serialized.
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
		// The cast is right only while slot 0 holds the UUID column; slot numbers across all eight
		// accessors must follow the table's column order.
		return (java.util.UUID) get(0);
	}

	/**
	 * Setter for the name field.
	 */
	public void setName(String value) {
		set(1, value);
	}

	/**
	 * Getter for the name field.
	 */
	public String getName() {
		return (String) get(1);
	}

	/**
	 * Setter for the description field.
	 */
	public void setDescription(String value) {
		set(2, value);
	}

	/**
	 * Getter for the description field.
	 */
	public String getDescription() {
		return (String) get(2);
	}

	/**
	 * Setter for the metadata field.
	 */
	public void setMetadata(JSON value) {
		set(3, value);
	}

	/**
	 * Getter for the metadata field.
	 */
	public JSON getMetadata() {
		// Metadata is carried as jOOQ's JSON wrapper, not a parsed object; callers read its text
		// and parse it themselves.
		return (JSON) get(3);
	}

	/**
	 * Setter for the type field.
	 */
	public void setType(String value) {
		set(4, value);
	}

	/**
	 * Getter for the type field.
	 */
	public String getType() {
		return (String) get(4);
	}

	/**
	 * Setter for the actionsetid field.
	 */
	public void setActionsetid(java.util.UUID value) {
		set(5, value);
	}

	/**
	 * Getter for the actionsetid field.
	 */
	public java.util.UUID getActionsetid() {
		return (java.util.UUID) get(5);
	}

	/**
	 * Setter for the throttlevaluems field.
	 */
	public void setThrottlevaluems(Long value) {
		set(6, value);
	}

	/**
	 * Getter for the throttlevaluems field.
	 */
	public Long getThrottlevaluems() {
		// A boxed Long, so a missing value comes back as null; unboxing the result straight into a
		// long throws NullPointerException.
		return (Long) get(6);
	}

	/**
	 * Setter for the throttlescope field.
	 */
	public void setThrottlescope(String value) {
		set(7, value);
	}

	/**
	 * Getter for the throttlescope field.
	 */
	public String getThrottlescope() {
		return (String) get(7);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<java.util.UUID> key() {
		// Narrows the superclass key to Record1 because the primary key is a single UUID column,
		// as the table defines it.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record8 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row8<java.util.UUID, String, String, JSON, String, java.util.UUID, Long, String> fieldsRow() {
		// The Row8 cast holds only while the table has exactly these eight column types in this
		// order.
		return (Row8) super.fieldsRow();
	}

	@Override
	public Row8<java.util.UUID, String, String, JSON, String, java.util.UUID, Long, String> valuesRow() {
		return (Row8) super.valuesRow();
	}

	// fieldN counts from 1 over 0-based slots: field4 is METADATA at slot 3, and field7 is
	// THROTTLEVALUEMS at slot 6.
	public Field<java.util.UUID> field1() {
		return EtaActionJooq.ETA_ACTION.ID;
	}

	public Field<String> field2() {
		return EtaActionJooq.ETA_ACTION.NAME;
	}

	public Field<String> field3() {
		return EtaActionJooq.ETA_ACTION.DESCRIPTION;
	}

	public Field<JSON> field4() {
		return EtaActionJooq.ETA_ACTION.METADATA;
	}

	public Field<String> field5() {
		return EtaActionJooq.ETA_ACTION.TYPE;
	}

	public Field<java.util.UUID> field6() {
		return EtaActionJooq.ETA_ACTION.ACTIONSETID;
	}

	public Field<Long> field7() {
		return EtaActionJooq.ETA_ACTION.THROTTLEVALUEMS;
	}

	public Field<String> field8() {
		return EtaActionJooq.ETA_ACTION.THROTTLESCOPE;
	}

	@Override
	public java.util.UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getName();
	}

	@Override
	public String component3() {
		return getDescription();
	}

	@Override
	public JSON component4() {
		return getMetadata();
	}

	@Override
	public String component5() {
		return getType();
	}

	@Override
	public java.util.UUID component6() {
		return getActionsetid();
	}

	@Override
	public Long component7() {
		return getThrottlevaluems();
	}

	@Override
	public String component8() {
		return getThrottlescope();
	}

	@Override
	public java.util.UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getName();
	}

	@Override
	public String value3() {
		return getDescription();
	}

	@Override
	public JSON value4() {
		return getMetadata();
	}

	@Override
	public String value5() {
		return getType();
	}

	@Override
	public java.util.UUID value6() {
		return getActionsetid();
	}

	@Override
	public Long value7() {
		return getThrottlevaluems();
	}

	@Override
	public String value8() {
		return getThrottlescope();
	}

	@Override
	public EtaActionRecordJooq value1(java.util.UUID value) {
		// Each valueN setter returns this, so calls chain.
		setId(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value2(String value) {
		setName(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value3(String value) {
		setDescription(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value4(JSON value) {
		setMetadata(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value5(String value) {
		setType(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value6(java.util.UUID value) {
		setActionsetid(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value7(Long value) {
		setThrottlevaluems(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq value8(String value) {
		setThrottlescope(value);
		return this;
	}

	@Override
	public EtaActionRecordJooq values(java.util.UUID value1, String value2, String value3, JSON value4, String value5, java.util.UUID value6, Long value7, String value8) {
		// Writes all eight slots in column order via the single-value setters, marking each field
		// as changed.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		value7(value7);
		value8(value8);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached EtaActionRecordJooq
	 */
	public EtaActionRecordJooq() {
		// Creates a detached record bound to ETA_ACTION; it cannot store or refresh until attached
		// to a configuration.
		super(EtaActionJooq.ETA_ACTION);
	}

	/**
	 * Create a detached, initialised EtaActionRecordJooq
	 */
	public EtaActionRecordJooq(java.util.UUID id, String name, String description, JSON metadata, String type, java.util.UUID actionsetid, Long throttlevaluems, String throttlescope) {
		// Arguments must follow column order; several share a type (name, description, type and
		// throttlescope are all String), so a swap compiles without error.
		super(EtaActionJooq.ETA_ACTION);

		setId(id);
		setName(name);
		setDescription(description);
		setMetadata(metadata);
		setType(type);
		setActionsetid(actionsetid);
		setThrottlevaluems(throttlevaluems);
		setThrottlescope(throttlescope);
		// Resets the changed flags the eight setters raised according to which arguments are
		// non-null, so later stores depend on which values were null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaActionRecordJooq
	 */
	public EtaActionRecordJooq(com.melsalor.fusion.db.tables.pojos.EtaActionJooq value) {
		super(EtaActionJooq.ETA_ACTION);

		// A null POJO leaves the record empty, with no values copied and no flags reset.
		if (value != null) {
			setId(value.getId());
			setName(value.getName());
			setDescription(value.getDescription());
			setMetadata(value.getMetadata());
			setType(value.getType());
			setActionsetid(value.getActionsetid());
			setThrottlevaluems(value.getThrottlevaluems());
			setThrottlescope(value.getThrottlescope());
			resetChangedOnNotNull();
		}
	}
}
