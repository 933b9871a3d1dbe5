/*
 * Holds one row of the SECURITY_GROUP table as a jOOQ updatable record with four positional slots:
 * UUID ID, Integer ADMIN, String NAME and String DESCRIPTION. Named getters and setters read and
 * write those slots by index. The Record4 field, value and component methods map positions 1 to 4
 * onto the same getters, setters and table fields, so slot order must stay in step with the
 * table's column order. A record starts empty or filled, and is bound to the table through the
 * superclass constructor.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroup;

/**
 * Needed because the Row4 and Record1 results below come from raw casts of the superclass results.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupRecord extends org.jooq.impl.UpdatableRecordImpl<com.melsalor.fusion.db.tables.records.SecurityGroupRecord> implements org.jooq.Record4<java.util.UUID, java.lang.Integer, java.lang.String, java.lang.String> {

	// Fixes the serialized form, so changing it makes records serialized earlier unreadable.
	private static final long serialVersionUID = -497489013;

	/**
	 * Setter for <code>SECURITY_GROUP.ID</code>.
	 */
	public void setId(java.util.UUID value) {
		// Slot 0 is the same slot that field1, value1 and component1 address, so all three views
		// see this write.
		setValue(0, value);
	}

	/**
	 * Getter for <code>SECURITY_GROUP.ID</code>.
	 */
	public java.util.UUID getId() {
		return (java.util.UUID) getValue(0);
	}

	/**
	 * Setter for <code>SECURITY_GROUP.ADMIN</code>.
	 */
	public void setAdmin(java.lang.Integer value) {
		setValue(1, value);
	}

	/**
	 * Getter for <code>SECURITY_GROUP.ADMIN</code>.
	 */
	public java.lang.Integer getAdmin() {
		return (java.lang.Integer) getValue(1);
	}

	/**
	 * Setter for <code>SECURITY_GROUP.NAME</code>.
	 */
	public void setName(java.lang.String value) {
		setValue(2, value);
	}

	/**
	 * Getter for <code>SECURITY_GROUP.NAME</code>.
	 */
	public java.lang.String getName() {
		return (java.lang.String) getValue(2);
	}

	/**
	 * Setter for <code>SECURITY_GROUP.DESCRIPTION</code>.
	 */
	public void setDescription(java.lang.String value) {
		setValue(3, value);
	}

	/**
	 * Getter for <code>SECURITY_GROUP.DESCRIPTION</code>.
	 */
	public java.lang.String getDescription() {
		return (java.lang.String) getValue(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Record1<java.util.UUID> key() {
		// The key record is narrowed to a single UUID value, matching the one ID column it holds.
		return (org.jooq.Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Row4<java.util.UUID, java.lang.Integer, java.lang.String, java.lang.String> fieldsRow() {
		// Narrowed to Row4 so callers get the four column types without casting.
		return (org.jooq.Row4) super.fieldsRow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Row4<java.util.UUID, java.lang.Integer, java.lang.String, java.lang.String> valuesRow() {
		return (org.jooq.Row4) super.valuesRow();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Field<java.util.UUID> field1() {
		// Position 1 must name the column stored in slot 0, so these field methods and the setter
		// indices stay aligned one to one.
		return SecurityGroup.SECURITY_GROUP.ID;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Field<java.lang.Integer> field2() {
		return SecurityGroup.SECURITY_GROUP.ADMIN;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Field<java.lang.String> field3() {
		return SecurityGroup.SECURITY_GROUP.NAME;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public org.jooq.Field<java.lang.String> field4() {
		return SecurityGroup.SECURITY_GROUP.DESCRIPTION;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public java.util.UUID value1() {
		return getId();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public java.lang.Integer value2() {
		return getAdmin();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public java.lang.String value3() {
		return getName();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public java.lang.String value4() {
		return getDescription();
	}

	@Override
	public java.util.UUID component1() {
		// Returns the same value as value1, giving a second positional naming for the same slots.
		return getId();
	}

	@Override
	public java.lang.Integer component2() {
		return getAdmin();
	}

	@Override
	public java.lang.String component3() {
		return getName();
	}

	@Override
	public java.lang.String component4() {
		return getDescription();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SecurityGroupRecord value1(java.util.UUID value) {
		// Returns this so calls can be chained, e.g. record.value1(id).value3("ops").
		setId(value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SecurityGroupRecord value2(java.lang.Integer value) {
		setAdmin(value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SecurityGroupRecord value3(java.lang.String value) {
		setName(value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SecurityGroupRecord value4(java.lang.String value) {
		setDescription(value);
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SecurityGroupRecord values(java.util.UUID value1, java.lang.Integer value2, java.lang.String value3, java.lang.String value4) {
		// Sets the four columns in slot order through the single-value setters, and each argument
		// is written as given, null included.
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
	 * Create a detached SecurityGroupRecord
	 */
	public SecurityGroupRecord() {
		// Binding to SECURITY_GROUP supplies the four fields and the key that the index-based
		// accessors rely on.
		super(SecurityGroup.SECURITY_GROUP);
	}

	/**
	 * Create a detached, initialised SecurityGroupRecord
	 */
	public SecurityGroupRecord(java.util.UUID id, java.lang.Integer admin, java.lang.String name, java.lang.String description) {
		super(SecurityGroup.SECURITY_GROUP);

		// Writes slots directly by index in the same 0 to 3 order as the setters, e.g. new
		// SecurityGroupRecord(id, 1, "ops", null) leaves DESCRIPTION null.
		setValue(0, id);
		setValue(1, admin);
		setValue(2, name);
		setValue(3, description);
	}
}
