/*
 * Maps one EventUserReference row to a jOOQ record of a UUID followed by three strings, kept in
 * slots 0 to 3. As an UpdatableRecordImpl keyed on the single UUID column Id, it can be stored,
 * refreshed and deleted through jOOQ by that key once attached to a configuration. The named
 * getters and setters do the slot access, and the Record4 accessors reuse them rather than
 * touching slots directly. Records start detached, built either field by field or copied from the
 * matching POJO.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EventUserReference;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Needed because the overrides below cast raw Record1 and Row4 values to their typed forms.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventUserReferenceRecord extends UpdatableRecordImpl<EventUserReferenceRecord> implements Record4<UUID, String, String, String> {

	// Kept at 1 so serialized records stay readable across rebuilds of this class.
	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>EventUserReference.Id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>EventUserReference.Id</code>.
	 */
	public UUID getId() {
		// Returns null until Id is set or fetched; the unchecked cast relies on slot 0 being the
		// UUID column.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>EventUserReference.UserId</code>.
	 */
	public void setUserid(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>EventUserReference.UserId</code>.
	 */
	public String getUserid() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>EventUserReference.UserName</code>.
	 */
	public void setUsername(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>EventUserReference.UserName</code>.
	 */
	public String getUsername() {
		return (String) get(2);
	}

	/**
	 * Setter for <code>EventUserReference.ProviderType</code>.
	 */
	public void setProvidertype(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>EventUserReference.ProviderType</code>.
	 */
	public String getProvidertype() {
		return (String) get(3);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// Narrows the superclass key to a one-column record holding Id. jOOQ's update, refresh and
		// delete find the row by this value, and by jOOQ's default rule, once setId has marked the
		// key changed, store() inserts a new row instead of updating the old one.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, String, String, String> fieldsRow() {
		// Holds only while the table declares exactly these four columns in this order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<UUID, String, String, String> valuesRow() {
		return (Row4) super.valuesRow();
	}

	public Field<UUID> field1() {
		// Index 0 in the setters and getters must stay aligned with this column, and likewise for
		// field2 to field4.
		return EventUserReference.EVENT_USER_REFERENCE.ID;
	}

	public Field<String> field2() {
		return EventUserReference.EVENT_USER_REFERENCE.USERID;
	}

	public Field<String> field3() {
		return EventUserReference.EVENT_USER_REFERENCE.USERNAME;
	}

	public Field<String> field4() {
		return EventUserReference.EVENT_USER_REFERENCE.PROVIDERTYPE;
	}

	@Override
	public UUID component1() {
		// Both componentN, used for destructuring, and valueN read through the getters, so neither
		// can drift from the named accessors.
		return getId();
	}

	@Override
	public String component2() {
		return getUserid();
	}

	@Override
	public String component3() {
		return getUsername();
	}

	@Override
	public String component4() {
		return getProvidertype();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getUserid();
	}

	@Override
	public String value3() {
		return getUsername();
	}

	@Override
	public String value4() {
		return getProvidertype();
	}

	@Override
	public EventUserReferenceRecord value1(UUID value) {
		// Changing the primary key this way marks it changed, which affects whether store()
		// inserts or updates.
		setId(value);
		return this;
	}

	@Override
	public EventUserReferenceRecord value2(String value) {
		setUserid(value);
		return this;
	}

	@Override
	public EventUserReferenceRecord value3(String value) {
		setUsername(value);
		return this;
	}

	@Override
	public EventUserReferenceRecord value4(String value) {
		setProvidertype(value);
		return this;
	}

	@Override
	public EventUserReferenceRecord values(UUID value1, String value2, String value3, String value4) {
		// Sets all four slots in column order and marks each as changed, including any set to
		// null.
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
	 * Create a detached EventUserReferenceRecord
	 */
	public EventUserReferenceRecord() {
		super(EventUserReference.EVENT_USER_REFERENCE);
	}

	/**
	 * Create a detached, initialised EventUserReferenceRecord
	 */
	public EventUserReferenceRecord(UUID id, String userid, String username, String providertype) {
		super(EventUserReference.EVENT_USER_REFERENCE);

		setId(id);
		setUserid(userid);
		setUsername(username);
		setProvidertype(providertype);
		// Every setter marked its column changed; this clears the flag only where the value is
		// still null and the column is declared NOT NULL, so an insert lets the database supply
		// that column.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EventUserReferenceRecord
	 */
	public EventUserReferenceRecord(com.melsalor.fusion.db.tables.pojos.EventUserReference value) {
		super(EventUserReference.EVENT_USER_REFERENCE);

		// With a null POJO no setter runs, so nothing is marked changed and every slot stays null.
		if (value != null) {
			setId(value.getId());
			setUserid(value.getUserid());
			setUsername(value.getUsername());
			setProvidertype(value.getProvidertype());
			resetChangedOnNotNull();
		}
	}
}
