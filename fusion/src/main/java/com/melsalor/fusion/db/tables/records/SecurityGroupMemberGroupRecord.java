/*
 * Holds one row of security_group_member_group as a jOOQ record with two UUIDs: a group id at
 * position 0 and a member group id at position 1. The named getters and setters are the single
 * path to those slots. The Record2 methods (value, component, values) and the constructors only
 * call them or call set directly with the same positions. Extending TableRecordImpl gives it table
 * operations without a primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupMemberGroup;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupMemberGroupRecord extends TableRecordImpl<SecurityGroupMemberGroupRecord>
		implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_member_group.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_member_group.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// Reads position 0; the cast relies on the table listing the group id column first.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_member_group.membersecuritygroupid</code>.
	 */
	public void setMembersecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_member_group.membersecuritygroupid</code>.
	 */
	public UUID getMembersecuritygroupid() {
		// Reads position 1, the member group id; both columns are UUID, so mixing them up is not
		// caught by the compiler.
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The raw cast reflects the table's two UUID fields in declared order.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		// Carries current values, so it changes after any setter call on this record.
		return (Row2) super.valuesRow();
	}

	/**
	 * Field numbers are one-based: field1 pairs with get(0) and field2 with get(1).
	 */
	public Field<UUID> field1() {
		return SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP.SECURITYGROUPID;
	}

	public Field<UUID> field2() {
		return SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP.MEMBERSECURITYGROUPID;
	}

	/**
	 * Both component1 and value1 delegate to getSecuritygroupid, so they always return the same
	 * value.
	 */
	@Override
	public UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID component2() {
		return getMembersecuritygroupid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value2() {
		return getMembersecuritygroupid();
	}

	/**
	 * Returns this for chaining; value2 behaves the same for position 1.
	 */
	@Override
	public SecurityGroupMemberGroupRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupMemberGroupRecord value2(UUID value) {
		setMembersecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupMemberGroupRecord values(UUID value1, UUID value2) {
		// Sets position 0 then position 1, so values(g, m) equals setSecuritygroupid(g) followed
		// by setMembersecuritygroupid(m).
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupMemberGroupRecord
	 */
	public SecurityGroupMemberGroupRecord() {
		super(SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP);
	}

	/**
	 * Create a detached, initialised SecurityGroupMemberGroupRecord
	 */
	public SecurityGroupMemberGroupRecord(UUID securitygroupid, UUID membersecuritygroupid) {
		super(SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP);

		set(0, securitygroupid);
		set(1, membersecuritygroupid);
		// Where an argument is null and its column is declared non-nullable, the changed flag that
		// set raised is cleared, so a later insert leaves that column out.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupMemberGroupRecord
	 */
	public SecurityGroupMemberGroupRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberGroup value) {
		super(SecurityGroupMemberGroup.SECURITY_GROUP_MEMBER_GROUP);

		// With a null POJO both slots stay null and nothing is marked changed.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setMembersecuritygroupid(value.getMembersecuritygroupid());
			resetChangedOnNotNull();
		}
	}
}
