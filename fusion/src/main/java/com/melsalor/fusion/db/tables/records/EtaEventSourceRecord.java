/*
 * Holds one row of the ETA_EVENT_SOURCE table as a jOOQ record of four slots: a UUID id, JSON
 * metadata, a string eventsourcetype and an Integer triggerid. It extends UpdatableRecordImpl and
 * exposes key(), so an attached record can be stored, refreshed or deleted by primary key. Values
 * live in slots 0 to 3 behind the named getters and setters, whose changed flags decide which
 * columns a store writes. The Record4 accessors, values() and the constructors all delegate to
 * those getters and setters.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaEventSource;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.JSON;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaEventSourceRecord extends UpdatableRecordImpl<EtaEventSourceRecord> implements Record4<java.util.UUID, JSON, String, Integer> {

	// Version id for Java serialization of this Serializable record.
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
		// The UUID cast depends on slot 0 being the id column; slot numbers must follow the
		// table's column order.
		return (java.util.UUID) get(0);
	}

	/**
	 * Setter for the metadata field.
	 */
	public void setMetadata(JSON value) {
		set(1, value);
	}

	/**
	 * Getter for the metadata field.
	 */
	public JSON getMetadata() {
		// Returned as jOOQ's JSON wrapper holding text, not as a parsed structure.
		return (JSON) get(1);
	}

	/**
	 * Setter for the eventsourcetype field.
	 */
	public void setEventsourcetype(String value) {
		set(2, value);
	}

	/**
	 * Getter for the eventsourcetype field.
	 */
	public String getEventsourcetype() {
		return (String) get(2);
	}

	/**
	 * Setter for the triggerid field.
	 */
	public void setTriggerid(Integer value) {
		set(3, value);
	}

	/**
	 * Getter for the triggerid field.
	 */
	public Integer getTriggerid() {
		// A boxed Integer that can be null; unboxing it directly into an int throws
		// NullPointerException.
		return (Integer) get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<java.util.UUID> key() {
		// The primary key is one UUID column, so the superclass key is narrowed to Record1.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<java.util.UUID, JSON, String, Integer> fieldsRow() {
		// The Row4 cast is valid only while the table's columns are UUID, JSON, String and
		// Integer, in that order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<java.util.UUID, JSON, String, Integer> valuesRow() {
		return (Row4) super.valuesRow();
	}

	// field1 to field4 map to slots 0 to 3: ID, METADATA, EVENTSOURCETYPE, TRIGGERID.
	public Field<java.util.UUID> field1() {
		return EtaEventSource.ETA_EVENT_SOURCE.ID;
	}

	public Field<JSON> field2() {
		return EtaEventSource.ETA_EVENT_SOURCE.METADATA;
	}

	public Field<String> field3() {
		return EtaEventSource.ETA_EVENT_SOURCE.EVENTSOURCETYPE;
	}

	public Field<Integer> field4() {
		return EtaEventSource.ETA_EVENT_SOURCE.TRIGGERID;
	}

	@Override
	public java.util.UUID component1() {
		return getId();
	}

	@Override
	public JSON component2() {
		return getMetadata();
	}

	@Override
	public String component3() {
		return getEventsourcetype();
	}

	@Override
	public Integer component4() {
		return getTriggerid();
	}

	@Override
	public java.util.UUID value1() {
		return getId();
	}

	@Override
	public JSON value2() {
		return getMetadata();
	}

	@Override
	public String value3() {
		return getEventsourcetype();
	}

	@Override
	public Integer value4() {
		return getTriggerid();
	}

	@Override
	public EtaEventSourceRecord value1(java.util.UUID value) {
		// Returns this so setters can chain.
		setId(value);
		return this;
	}

	@Override
	public EtaEventSourceRecord value2(JSON value) {
		setMetadata(value);
		return this;
	}

	@Override
	public EtaEventSourceRecord value3(String value) {
		setEventsourcetype(value);
		return this;
	}

	@Override
	public EtaEventSourceRecord value4(Integer value) {
		setTriggerid(value);
		return this;
	}

	@Override
	public EtaEventSourceRecord values(java.util.UUID value1, JSON value2, String value3, Integer value4) {
		// Assigns the four slots in column order through the single-value setters, each marking
		// its field as changed.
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
	 * Create a detached EtaEventSourceRecord
	 */
	public EtaEventSourceRecord() {
		// Creates a detached record bound to ETA_EVENT_SOURCE; it must be attached to a
		// configuration before store, refresh or delete can run.
		super(EtaEventSource.ETA_EVENT_SOURCE);
	}

	/**
	 * Create a detached, initialised EtaEventSourceRecord
	 */
	public EtaEventSourceRecord(java.util.UUID id, JSON metadata, String eventsourcetype, Integer triggerid) {
		super(EtaEventSource.ETA_EVENT_SOURCE);

		setId(id);
		setMetadata(metadata);
		setEventsourcetype(eventsourcetype);
		setTriggerid(triggerid);
		// Resets the changed flags raised by the setters according to which arguments are
		// non-null, so a later store depends on which values were null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaEventSourceRecord
	 */
	public EtaEventSourceRecord(com.melsalor.fusion.db.tables.pojos.EtaEventSource value) {
		super(EtaEventSource.ETA_EVENT_SOURCE);

		// A null POJO copies nothing and resets no flags, leaving an empty record bound to the
		// table.
		if (value != null) {
			setId(value.getId());
			setMetadata(value.getMetadata());
			setEventsourcetype(value.getEventsourcetype());
			setTriggerid(value.getTriggerid());
			resetChangedOnNotNull();
		}
	}
}
