/*
 * Holds one row of the session table as a jOOQ record of three slots: a String at position 0, a
 * UUID at position 1 and a Long at position 2. Unlike the other records here, it extends
 * UpdatableRecordImpl. That superclass ties the record to the table's primary key and backs key().
 * The named accessors, the Record3 value, component and values methods, and the constructors all
 * share the same three positions through get and set.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Session;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

public class SessionRecord extends UpdatableRecordImpl<SessionRecord>
		implements Record3<String, UUID, Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>session.fsid</code>.
	 */
	public void setFsid(String value) {
		set(0, value);
	}

	/**
	 * Getter for <code>session.fsid</code>.
	 */
	public String getFsid() {
		// The cast to String relies on position 0 of the session table being a String column.
		return (String) get(0);
	}

	/**
	 * Setter for <code>session.subjectid</code>.
	 */
	public void setSubjectid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>session.subjectid</code>.
	 */
	public UUID getSubjectid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>session.expiration</code>.
	 */
	public void setExpiration(Long value) {
		set(2, value);
	}

	/**
	 * Getter for <code>session.expiration</code>.
	 */
	public Long getExpiration() {
		// The Long comes from position 2; a null expiration returns null rather than zero.
		return (Long) get(2);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<String> key() {
		// The superclass builds the key from the table's primary key columns; casting to
		// Record1<String> assumes that key is exactly one String column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<String, UUID, Long> fieldsRow() {
		// The cast to Row3 matches only while the session table defines these three fields in this
		// order.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<String, UUID, Long> valuesRow() {
		return (Row3) super.valuesRow();
	}

	/**
	 * field1 to field3 correspond to get(0) to get(2), taken from the table constant.
	 */
	public Field<String> field1() {
		return Session.SESSION.FSID;
	}

	public Field<UUID> field2() {
		return Session.SESSION.SUBJECTID;
	}

	public Field<Long> field3() {
		return Session.SESSION.EXPIRATION;
	}

	/**
	 * Each componentN and valueN pair delegates to the same named getter, so they always return
	 * equal values.
	 */
	@Override
	public String component1() {
		return getFsid();
	}

	@Override
	public UUID component2() {
		return getSubjectid();
	}

	@Override
	public Long component3() {
		return getExpiration();
	}

	@Override
	public String value1() {
		return getFsid();
	}

	@Override
	public UUID value2() {
		return getSubjectid();
	}

	@Override
	public Long value3() {
		return getExpiration();
	}

	@Override
	public SessionRecord value1(String value) {
		setFsid(value);
		return this;
	}

	@Override
	public SessionRecord value2(UUID value) {
		setSubjectid(value);
		return this;
	}

	/**
	 * Returns this, so value1(id).value3(exp) sets positions 0 and 2 and leaves position 1 as it
	 * was.
	 */
	@Override
	public SessionRecord value3(Long value) {
		setExpiration(value);
		return this;
	}

	@Override
	public SessionRecord values(String value1, UUID value2, Long value3) {
		// Writes positions 0, 1 and 2 in order through the single-value setters.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SessionRecord
	 */
	public SessionRecord() {
		super(Session.SESSION);
	}

	/**
	 * Create a detached, initialised SessionRecord
	 */
	public SessionRecord(String fsid, UUID subjectid, Long expiration) {
		super(Session.SESSION);

		set(0, fsid);
		set(1, subjectid);
		set(2, expiration);
		// Clears the changed flag that set raised wherever a value is null but its column is
		// declared non-nullable, so an insert leaves that column out.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SessionRecord
	 */
	public SessionRecord(com.melsalor.fusion.db.tables.pojos.Session value) {
		super(Session.SESSION);

		// A null POJO leaves all three slots null and none marked changed.
		if (value != null) {
			setFsid(value.getFsid());
			setSubjectid(value.getSubjectid());
			setExpiration(value.getExpiration());
			resetChangedOnNotNull();
		}
	}
}
