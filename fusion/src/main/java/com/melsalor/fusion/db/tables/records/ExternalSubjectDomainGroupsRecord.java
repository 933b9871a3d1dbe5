/*
 * A jOOQ updatable record bound to the EXTERNAL_SUBJECT_DOMAIN_GROUPS table, storing a UUID at
 * index 0 and a string at index 1. The typed getters and setters read and write those positions
 * through the base class's get and set. The Record2 accessors, component, value and the value
 * setters, all delegate to these getters and setters, so every view shares one stored state. key()
 * exposes the key as a single UUID column, which lets the record be updated or deleted by key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ExternalSubjectDomainGroups;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectDomainGroupsRecord
		extends
			UpdatableRecordImpl<ExternalSubjectDomainGroupsRecord>
		implements
			Record2<UUID, String> {

	private static final long serialVersionUID = -863197004;

	/**
	 * Setter for <code>subjectid</code>.
	 */
	public void setSubjectid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>subjectid</code>.
	 */
	public UUID getSubjectid() {
		// The cast depends on index 0 holding the UUID column; the indexes here must follow the
		// table's field order.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>domaingroups</code>.
	 */
	public void setDomaingroups(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>domaingroups</code>.
	 */
	public String getDomaingroups() {
		return (String) get(1);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// Narrows the base key record to its one UUID column; the cast fails only if the table's
		// key has a different shape.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, String> fieldsRow() {
		// Returns the column definitions in index order, matching field1 and field2.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, String> valuesRow() {
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS.SUBJECTID;
	}

	public Field<String> field2() {
		return ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS.DOMAINGROUPS;
	}

	@Override
	public UUID component1() {
		return getSubjectid();
	}

	@Override
	public String component2() {
		return getDomaingroups();
	}

	@Override
	public UUID value1() {
		return getSubjectid();
	}

	@Override
	public String value2() {
		return getDomaingroups();
	}

	@Override
	public ExternalSubjectDomainGroupsRecord value1(UUID value) {
		// Returns this so that value setters can be chained, as values does.
		setSubjectid(value);
		return this;
	}

	@Override
	public ExternalSubjectDomainGroupsRecord value2(String value) {
		setDomaingroups(value);
		return this;
	}

	@Override
	public ExternalSubjectDomainGroupsRecord values(UUID value1, String value2) {
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ExternalSubjectDomainGroupsRecord
	 */
	public ExternalSubjectDomainGroupsRecord() {
		// The record is detached: until it is attached to a configuration, jOOQ cannot store or
		// update it.
		super(ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS);
	}

	/**
	 * Create a detached, initialised ExternalSubjectDomainGroupsRecord
	 */
	public ExternalSubjectDomainGroupsRecord(UUID subjectid, String domaingroups) {
		// Writing through set rather than the fields marks both values as changed for a later
		// store.
		super(ExternalSubjectDomainGroups.EXTERNAL_SUBJECT_DOMAIN_GROUPS);

		set(0, subjectid);
		set(1, domaingroups);
	}
}
