/*
 * Holds one ExternalSubjectSecurityGroup row, a pair of UUIDs, SubjectId in slot 0 and
 * SecurityGroupId in slot 1, as a jOOQ record. It extends TableRecordImpl and declares no primary
 * key, so jOOQ can insert it but cannot locate it by key to update, refresh or delete. The Record2
 * accessors all go through the two named getters and setters.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ExternalSubjectSecurityGroup;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

/**
 * Covers the raw Row2 casts in fieldsRow and valuesRow.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectSecurityGroupRecord extends TableRecordImpl<ExternalSubjectSecurityGroupRecord> implements Record2<UUID, UUID> {

	// Keeps the serialized version of this record constant at 1.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>ExternalSubjectSecurityGroup.SubjectId</code>.
	 */
	public void setSubjectid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>ExternalSubjectSecurityGroup.SubjectId</code>.
	 */
	public UUID getSubjectid() {
		// Both getters cast to UUID unchecked; swapping slot indexes would return the wrong column
		// without any error, since both columns share the same type.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>ExternalSubjectSecurityGroup.SecurityGroupId</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>ExternalSubjectSecurityGroup.SecurityGroupId</code>.
	 */
	public UUID getSecuritygroupid() {
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// Holds only while the table declares exactly these two UUID columns, SubjectId first.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		// field1 and field2 return the column objects in slot order for building queries.
		return ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SUBJECTID;
	}

	public Field<UUID> field2() {
		return ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP.SECURITYGROUPID;
	}

	@Override
	public UUID component1() {
		return getSubjectid();
	}

	@Override
	public UUID component2() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value1() {
		// valueN and componentN read through the getters, so every view of the pair agrees.
		return getSubjectid();
	}

	@Override
	public UUID value2() {
		return getSecuritygroupid();
	}

	@Override
	public ExternalSubjectSecurityGroupRecord value1(UUID value) {
		// Each valueN setter marks its column changed and returns this for chaining.
		setSubjectid(value);
		return this;
	}

	@Override
	public ExternalSubjectSecurityGroupRecord value2(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public ExternalSubjectSecurityGroupRecord values(UUID value1, UUID value2) {
		// Sets SubjectId then SecurityGroupId, marking both as changed.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ExternalSubjectSecurityGroupRecord
	 */
	public ExternalSubjectSecurityGroupRecord() {
		super(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP);
	}

	/**
	 * Create a detached, initialised ExternalSubjectSecurityGroupRecord
	 */
	public ExternalSubjectSecurityGroupRecord(UUID subjectid, UUID securitygroupid) {
		super(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP);

		setSubjectid(subjectid);
		setSecuritygroupid(securitygroupid);
		// Clears the changed mark on a column left null that is declared NOT NULL, so an insert
		// leaves it to the database.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ExternalSubjectSecurityGroupRecord
	 */
	public ExternalSubjectSecurityGroupRecord(com.melsalor.fusion.db.tables.pojos.ExternalSubjectSecurityGroup value) {
		super(ExternalSubjectSecurityGroup.EXTERNAL_SUBJECT_SECURITY_GROUP);

		// A null POJO leaves both UUIDs null and no column marked changed.
		if (value != null) {
			setSubjectid(value.getSubjectid());
			setSecuritygroupid(value.getSecuritygroupid());
			resetChangedOnNotNull();
		}
	}
}
