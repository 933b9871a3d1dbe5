/*
 * Holds one row of security_group_member_user as a jOOQ record with two UUIDs: the group id at
 * position 0 and the member user id at position 1. Every accessor, whether named, valueN,
 * componentN or the constructors, reads or writes those two positions through get and set. This
 * keeps all views of the record consistent. The class extends TableRecordImpl, so it has no
 * primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupMemberUser;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupMemberUserRecord extends TableRecordImpl<SecurityGroupMemberUserRecord>
		implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_member_user.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_member_user.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// The cast to UUID depends on position 0 of the table being the group id column.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_member_user.memberuserid</code>.
	 */
	public void setMemberuserid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_member_user.memberuserid</code>.
	 */
	public UUID getMemberuserid() {
		// Reads position 1; because both slots are UUIDs, a swapped pair of arguments compiles
		// without complaint.
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The cast to Row2 matches only while the table defines exactly these two UUID fields in
		// this order.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		return (Row2) super.valuesRow();
	}

	/**
	 * field1 describes the slot at get(0) and field2 the slot at get(1), taken from the table
	 * constant.
	 */
	public Field<UUID> field1() {
		return SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER.SECURITYGROUPID;
	}

	public Field<UUID> field2() {
		return SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER.MEMBERUSERID;
	}

	/**
	 * component1 and value1 both return getSecuritygroupid, so they stay equal.
	 */
	@Override
	public UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID component2() {
		return getMemberuserid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value2() {
		return getMemberuserid();
	}

	/**
	 * Returns this, so value1(g).value2(u) sets both slots in one expression.
	 */
	@Override
	public SecurityGroupMemberUserRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupMemberUserRecord value2(UUID value) {
		setMemberuserid(value);
		return this;
	}

	@Override
	public SecurityGroupMemberUserRecord values(UUID value1, UUID value2) {
		// Applies the single-value setters in order: position 0 first, then position 1.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupMemberUserRecord
	 */
	public SecurityGroupMemberUserRecord() {
		super(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER);
	}

	/**
	 * Create a detached, initialised SecurityGroupMemberUserRecord
	 */
	public SecurityGroupMemberUserRecord(UUID securitygroupid, UUID memberuserid) {
		super(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER);

		set(0, securitygroupid);
		set(1, memberuserid);
		// Clears the changed flag that set raised wherever a value is null but its column is
		// declared non-nullable.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupMemberUserRecord
	 */
	public SecurityGroupMemberUserRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupMemberUser value) {
		super(SecurityGroupMemberUser.SECURITY_GROUP_MEMBER_USER);

		// A null POJO gives a record with both ids null and neither marked changed.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setMemberuserid(value.getMemberuserid());
			resetChangedOnNotNull();
		}
	}
}
