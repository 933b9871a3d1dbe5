/*
 * Holds one row of security_group_expanded_view as a jOOQ record of two UUIDs, the group id at
 * position 0 and the nested group id at position 1. The named accessors, the Record2 value and
 * component methods and the constructors all go through get and set on those two positions, so
 * they stay in step. The class extends TableRecordImpl, so no primary key is exposed.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupExpandedView;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupExpandedViewRecord extends TableRecordImpl<SecurityGroupExpandedViewRecord>
		implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_expanded_view.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_expanded_view.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// The cast depends on the view's first field being a UUID column, matching the
		// Record2<UUID, UUID> type arguments.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_expanded_view.nestedsecuritygroupid</code>.
	 */
	public void setNestedsecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_expanded_view.nestedsecuritygroupid</code>.
	 */
	public UUID getNestedsecuritygroupid() {
		// Both slots have the same type, so swapping the arguments in a call like values(a, b)
		// compiles silently and stores them in the wrong columns.
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The superclass returns the row built from the view's field list; this cast to Row2
		// matches only because that list has exactly two UUID columns.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		return (Row2) super.valuesRow();
	}

	/**
	 * Returns the column object of the view's table constant that describes the slot read by
	 * get(0); field2 does the same for get(1).
	 */
	public Field<UUID> field1() {
		return SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW.SECURITYGROUPID;
	}

	public Field<UUID> field2() {
		return SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW.NESTEDSECURITYGROUPID;
	}

	/**
	 * component1 and value1 both read position 0 through getSecuritygroupid, so they cannot
	 * disagree.
	 */
	@Override
	public UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID component2() {
		return getNestedsecuritygroupid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value2() {
		return getNestedsecuritygroupid();
	}

	/**
	 * Returns this so two writes can be chained, for example value1(a).value2(b), which ends in
	 * the same state as values(a, b).
	 */
	@Override
	public SecurityGroupExpandedViewRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedViewRecord value2(UUID value) {
		setNestedsecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedViewRecord values(UUID value1, UUID value2) {
		// Writes position 0 then position 1 through the single-value setters.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupExpandedViewRecord
	 */
	public SecurityGroupExpandedViewRecord() {
		super(SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW);
	}

	/**
	 * Create a detached, initialised SecurityGroupExpandedViewRecord
	 */
	public SecurityGroupExpandedViewRecord(UUID securitygroupid, UUID nestedsecuritygroupid) {
		super(SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW);

		set(0, securitygroupid);
		set(1, nestedsecuritygroupid);
		// Undoes the changed flag that set raised for any null value in a column declared
		// non-nullable, so an insert would not send that null explicitly.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupExpandedViewRecord
	 */
	public SecurityGroupExpandedViewRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupExpandedView value) {
		super(SecurityGroupExpandedView.SECURITY_GROUP_EXPANDED_VIEW);

		// A null POJO leaves both ids null and unmarked rather than failing.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setNestedsecuritygroupid(value.getNestedsecuritygroupid());
			resetChangedOnNotNull();
		}
	}
}
