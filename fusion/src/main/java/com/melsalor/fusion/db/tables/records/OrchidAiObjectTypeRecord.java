/*
 * Holds one orchid_ai_object_type row (id, model, type, at slots 0 to 2) as an updatable jOOQ
 * record. Getters and setters read and write slots by index. The Record3 members map the same
 * positions to the ORCHID_AI_OBJECT_TYPE columns, so adding or reordering a column means changing
 * every index together. UpdatableRecordImpl gives an attached record store, update and delete by
 * primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.OrchidAiObjectType;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Covers the raw casts in key, fieldsRow and valuesRow.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidAiObjectTypeRecord extends UpdatableRecordImpl<OrchidAiObjectTypeRecord> implements Record3<UUID, String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>orchid_ai_object_type.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>orchid_ai_object_type.id</code>.
	 */
	public UUID getId() {
		// Slot 0 is id; writing it through setId marks it changed, and an update then targets the
		// row that matches the key.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>orchid_ai_object_type.model</code>.
	 */
	public void setModel(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>orchid_ai_object_type.model</code>.
	 */
	public String getModel() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>orchid_ai_object_type.type</code>.
	 */
	public void setType(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>orchid_ai_object_type.type</code>.
	 */
	public String getType() {
		return (String) get(2);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The cast assumes the table's primary key is a single UUID column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<UUID, String, String> fieldsRow() {
		// Column references in slot order, narrowed to Row3.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, String, String> valuesRow() {
		// The record's current values as a row, in the same order as fieldsRow.
		return (Row3) super.valuesRow();
	}

	// field1 to field3 follow slots 0 to 2: ID, MODEL, TYPE.
	public Field<UUID> field1() {
		return OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE.ID;
	}

	public Field<String> field2() {
		return OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE.MODEL;
	}

	public Field<String> field3() {
		return OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE.TYPE;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getModel();
	}

	// componentN and valueN both read through the getters and return identical values.
	@Override
	public String component3() {
		return getType();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getModel();
	}

	@Override
	public String value3() {
		return getType();
	}

	// Each valueN setter writes its slot, marks it changed and returns this for chaining.
	@Override
	public OrchidAiObjectTypeRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public OrchidAiObjectTypeRecord value2(String value) {
		setModel(value);
		return this;
	}

	@Override
	public OrchidAiObjectTypeRecord value3(String value) {
		setType(value);
		return this;
	}

	@Override
	public OrchidAiObjectTypeRecord values(UUID value1, String value2, String value3) {
		// Sets id, model and type in slot order; values(u, "m", "t") flags all three changed.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached OrchidAiObjectTypeRecord
	 */
	public OrchidAiObjectTypeRecord() {
		// Starts with every slot null; attach the record to a configuration before calling store.
		super(OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE);
	}

	/**
	 * Create a detached, initialised OrchidAiObjectTypeRecord
	 */
	public OrchidAiObjectTypeRecord(UUID id, String model, String type) {
		super(OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE);

		set(0, id);
		set(1, model);
		set(2, type);
		// Clears changed flags on null values in not-null columns, so an insert omits them.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised OrchidAiObjectTypeRecord
	 */
	public OrchidAiObjectTypeRecord(com.melsalor.fusion.db.tables.pojos.OrchidAiObjectType value) {
		super(OrchidAiObjectType.ORCHID_AI_OBJECT_TYPE);

		// Passing null skips every set call and the reset, leaving an empty, unchanged record.
		if (value != null) {
			set(0, value.getId());
			set(1, value.getModel());
			set(2, value.getType());
			resetChangedOnNotNull();
		}
	}
}
