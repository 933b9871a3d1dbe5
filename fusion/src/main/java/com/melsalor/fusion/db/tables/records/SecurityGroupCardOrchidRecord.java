/*
 * Holds one row of security_group_card_orchid as a jOOQ table record of two UUIDs,
 * securitygroupcardid at slot 0 and orchidid at slot 1. It has no primary key accessor and extends
 * TableRecordImpl, so it can be inserted but not updated or deleted by key. Named getters and
 * setters own the slots, and the Record2 accessors delegate to them in that order.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupCardOrchid;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

/**
 * The raw Row2 casts in fieldsRow() and valuesRow() are why unchecked and rawtypes warnings are
 * suppressed.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupCardOrchidRecord extends TableRecordImpl<SecurityGroupCardOrchidRecord> implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_card_orchid.securitygroupcardid</code>.
	 */
	public void setSecuritygroupcardid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_card_orchid.securitygroupcardid</code>.
	 */
	public UUID getSecuritygroupcardid() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_card_orchid.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_card_orchid.orchidid</code>.
	 */
	public UUID getOrchidid() {
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// Columns come back in slot order: securitygroupcardid first, then orchidid.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		// After values(g, o) this row reads (g, o).
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID.SECURITYGROUPCARDID;
	}

	public Field<UUID> field2() {
		return SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID.ORCHIDID;
	}

	@Override
	public UUID component1() {
		return getSecuritygroupcardid();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupcardid();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	@Override
	public SecurityGroupCardOrchidRecord value1(UUID value) {
		setSecuritygroupcardid(value);
		return this;
	}

	@Override
	public SecurityGroupCardOrchidRecord value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	// Both parameters are UUIDs, so swapping them compiles silently and writes each id into the
	// other column.
	@Override
	public SecurityGroupCardOrchidRecord values(UUID value1, UUID value2) {
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupCardOrchidRecord
	 */
	public SecurityGroupCardOrchidRecord() {
		super(SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID);
	}

	/**
	 * Create a detached, initialised SecurityGroupCardOrchidRecord
	 */
	public SecurityGroupCardOrchidRecord(UUID securitygroupcardid, UUID orchidid) {
		super(SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID);

		setSecuritygroupcardid(securitygroupcardid);
		setOrchidid(orchidid);
		// Clears the changed flag on any null argument whose column is NOT NULL, so insertion
		// leaves that column out.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupCardOrchidRecord
	 */
	public SecurityGroupCardOrchidRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupCardOrchid value) {
		super(SecurityGroupCardOrchid.SECURITY_GROUP_CARD_ORCHID);

		// A null pojo produces a blank record with both fields null and unchanged.
		if (value != null) {
			setSecuritygroupcardid(value.getSecuritygroupcardid());
			setOrchidid(value.getOrchidid());
			resetChangedOnNotNull();
		}
	}
}
