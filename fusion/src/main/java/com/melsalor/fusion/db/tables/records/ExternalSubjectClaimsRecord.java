/*
 * Holds one ExternalSubjectClaims row as a two-column jOOQ record: a UUID key, SubjectId, in slot
 * 0 and the Claims string in slot 1. It extends UpdatableRecordImpl, so once attached jOOQ can
 * store, refresh and delete it by SubjectId. The Record2 accessors delegate to the named getters
 * and setters, which own the slot indexes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ExternalSubjectClaims;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Needed for the raw casts to Record1 and Row2 below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectClaimsRecord extends UpdatableRecordImpl<ExternalSubjectClaimsRecord> implements Record2<UUID, String> {

	// Fixes the serialized version of this Serializable jOOQ record at 1.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>ExternalSubjectClaims.SubjectId</code>.
	 */
	public void setSubjectid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>ExternalSubjectClaims.SubjectId</code>.
	 */
	public UUID getSubjectid() {
		// Unchecked cast that relies on slot 0 being the UUID key column.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>ExternalSubjectClaims.Claims</code>.
	 */
	public void setClaims(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>ExternalSubjectClaims.Claims</code>.
	 */
	public String getClaims() {
		return (String) get(1);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// Returns SubjectId wrapped as a one-column record; jOOQ finds the row by it when
		// updating, refreshing or deleting.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, String> fieldsRow() {
		// Valid only while the table declares exactly SubjectId then Claims.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, String> valuesRow() {
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS.SUBJECTID;
	}

	public Field<String> field2() {
		return ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS.CLAIMS;
	}

	@Override
	public UUID component1() {
		// Reads through the getter, so componentN and valueN always match the named accessors.
		return getSubjectid();
	}

	@Override
	public String component2() {
		return getClaims();
	}

	@Override
	public UUID value1() {
		return getSubjectid();
	}

	@Override
	public String value2() {
		return getClaims();
	}

	@Override
	public ExternalSubjectClaimsRecord value1(UUID value) {
		// Marks the key changed; under jOOQ's default rule store() then inserts instead of
		// updating.
		setSubjectid(value);
		return this;
	}

	@Override
	public ExternalSubjectClaimsRecord value2(String value) {
		setClaims(value);
		return this;
	}

	@Override
	public ExternalSubjectClaimsRecord values(UUID value1, String value2) {
		// Writes SubjectId then Claims, marking both as changed.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ExternalSubjectClaimsRecord
	 */
	public ExternalSubjectClaimsRecord() {
		super(ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS);
	}

	/**
	 * Create a detached, initialised ExternalSubjectClaimsRecord
	 */
	public ExternalSubjectClaimsRecord(UUID subjectid, String claims) {
		super(ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS);

		setSubjectid(subjectid);
		setClaims(claims);
		// Clears the changed mark on either column that is still null and declared NOT NULL, so an
		// insert omits it.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ExternalSubjectClaimsRecord
	 */
	public ExternalSubjectClaimsRecord(com.melsalor.fusion.db.tables.pojos.ExternalSubjectClaims value) {
		super(ExternalSubjectClaims.EXTERNAL_SUBJECT_CLAIMS);

		// A null POJO leaves both slots null and unmarked.
		if (value != null) {
			setSubjectid(value.getSubjectid());
			setClaims(value.getClaims());
			resetChangedOnNotNull();
		}
	}
}
