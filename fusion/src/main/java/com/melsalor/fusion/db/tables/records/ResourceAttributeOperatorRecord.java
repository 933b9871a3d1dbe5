/*
 * Holds one row of resource_attribute_operator as a jOOQ updatable record with a UUID id at slot 0
 * and a String operator at slot 1. The named getters and setters read and write those slots. Every
 * Record2 accessor (valueN, componentN, values) goes through the named getters and setters, so
 * each column has exactly one storage slot whichever API a caller uses. Because it extends
 * UpdatableRecordImpl and exposes a key, a record attached to a DSL context can be stored,
 * refreshed or deleted by that key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ResourceAttributeOperator;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The raw casts in key(), fieldsRow() and valuesRow() narrow the untyped results of the superclass
 * to the exact Record1 and Row2 types, which is why unchecked and rawtypes warnings are silenced.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ResourceAttributeOperatorRecord extends UpdatableRecordImpl<ResourceAttributeOperatorRecord> implements Record2<UUID, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>resource_attribute_operator.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>resource_attribute_operator.id</code>.
	 */
	public UUID getId() {
		// Slot 0 stays null on a record built with the no-argument constructor until an id is set
		// or a row is fetched into it.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>resource_attribute_operator.operator</code>.
	 */
	public void setOperator(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>resource_attribute_operator.operator</code>.
	 */
	public String getOperator() {
		return (String) get(1);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The primary key is a single UUID column, so the superclass key record is narrowed to
		// Record1<UUID>.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, String> fieldsRow() {
		// Column definitions come back in slot order, id then operator, matching field1() and
		// field2().
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, String> valuesRow() {
		// Current values in the same order; after values(u, "x") this row holds (u, "x").
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR.ID;
	}

	public Field<String> field2() {
		return ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR.OPERATOR;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getOperator();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getOperator();
	}

	@Override
	public ResourceAttributeOperatorRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public ResourceAttributeOperatorRecord value2(String value) {
		setOperator(value);
		return this;
	}

	@Override
	public ResourceAttributeOperatorRecord values(UUID value1, String value2) {
		// Each step goes through the named setter, which marks the field changed, so both columns
		// are candidates for the next store().
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ResourceAttributeOperatorRecord
	 */
	public ResourceAttributeOperatorRecord() {
		super(ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR);
	}

	/**
	 * Create a detached, initialised ResourceAttributeOperatorRecord
	 */
	public ResourceAttributeOperatorRecord(UUID id, String operator) {
		super(ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR);

		setId(id);
		setOperator(operator);
		// After both setters run, changed flags are cleared for any field left null whose column
		// is NOT NULL, so an insert omits that column rather than sending an explicit null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ResourceAttributeOperatorRecord
	 */
	public ResourceAttributeOperatorRecord(com.melsalor.fusion.db.tables.pojos.ResourceAttributeOperator value) {
		super(ResourceAttributeOperator.RESOURCE_ATTRIBUTE_OPERATOR);

		// A null pojo yields a blank record with both fields null and unchanged instead of failing
		// on the getter calls.
		if (value != null) {
			setId(value.getId());
			setOperator(value.getOperator());
			resetChangedOnNotNull();
		}
	}
}
