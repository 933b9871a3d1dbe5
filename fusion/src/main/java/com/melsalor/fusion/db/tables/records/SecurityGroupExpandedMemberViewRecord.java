/*
 * Holds one row of security_group_expanded_member_view as a jOOQ record with four slots in fixed
 * order: three UUIDs at positions 0 to 2 and a String at position 3. Each column is reachable four
 * ways: through its named getter, through valueN, through componentN, and by position through get.
 * All of these resolve to the same slot, so a write through any setter is seen by every reader.
 * fieldN returns the column objects of the view's table constant in the same order. These let
 * queries refer to the columns without knowing their positions. Like the other view-backed record
 * here, it extends TableRecordImpl, so it has no primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupExpandedMemberView;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupExpandedMemberViewRecord extends TableRecordImpl<SecurityGroupExpandedMemberViewRecord> implements Record4<UUID, UUID, UUID, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_expanded_member_view.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_expanded_member_view.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// Positions are zero-based and follow the view's field order: 0 group, 1 nested group, 2
		// member user, 3 composite id.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_expanded_member_view.nestedsecuritygroupid</code>.
	 */
	public void setNestedsecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_expanded_member_view.nestedsecuritygroupid</code>.
	 */
	public UUID getNestedsecuritygroupid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>security_group_expanded_member_view.memberuserid</code>.
	 */
	public void setMemberuserid(UUID value) {
		set(2, value);
	}

	/**
	 * Getter for <code>security_group_expanded_member_view.memberuserid</code>.
	 */
	public UUID getMemberuserid() {
		return (UUID) get(2);
	}

	/**
	 * Setter for <code>security_group_expanded_member_view.compositeid</code>.
	 */
	public void setCompositeid(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>security_group_expanded_member_view.compositeid</code>.
	 */
	public String getCompositeid() {
		// Position 3 is the only String slot; the other three casts are to UUID.
		return (String) get(3);
	}

	// -------------------------------------------------------------------------
	// Record4 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row4<UUID, UUID, UUID, String> fieldsRow() {
		// The raw cast assumes the view's fields are exactly the four declared in Record4's type
		// arguments, in that order.
		return (Row4) super.fieldsRow();
	}

	@Override
	public Row4<UUID, UUID, UUID, String> valuesRow() {
		// Unlike fieldsRow, this row carries the record's current values, so it reflects any
		// setter calls made before it.
		return (Row4) super.valuesRow();
	}

	/**
	 * Field numbering starts at 1 while get and set positions start at 0, so field1 describes the
	 * slot read by get(0).
	 */
	public Field<UUID> field1() {
		return SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.SECURITYGROUPID;
	}

	public Field<UUID> field2() {
		return SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.NESTEDSECURITYGROUPID;
	}

	public Field<UUID> field3() {
		return SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.MEMBERUSERID;
	}

	public Field<String> field4() {
		return SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW.COMPOSITEID;
	}

	/**
	 * componentN and valueN both delegate to the named getter of the same slot, so each pair
	 * always agrees.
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
	public UUID component3() {
		return getMemberuserid();
	}

	@Override
	public String component4() {
		return getCompositeid();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value2() {
		return getNestedsecuritygroupid();
	}

	@Override
	public UUID value3() {
		return getMemberuserid();
	}

	@Override
	public String value4() {
		return getCompositeid();
	}

	/**
	 * Returns this so writes can be chained, for example value1(g).value3(u), which sets positions
	 * 0 and 2 and leaves 1 and 3 untouched.
	 */
	@Override
	public SecurityGroupExpandedMemberViewRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedMemberViewRecord value2(UUID value) {
		setNestedsecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedMemberViewRecord value3(UUID value) {
		setMemberuserid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedMemberViewRecord value4(String value) {
		setCompositeid(value);
		return this;
	}

	@Override
	public SecurityGroupExpandedMemberViewRecord values(UUID value1, UUID value2, UUID value3, String value4) {
		// Calls the four single-value setters in order, so each argument lands in the slot of the
		// same number.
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
	 * Create a detached SecurityGroupExpandedMemberViewRecord
	 */
	public SecurityGroupExpandedMemberViewRecord() {
		super(SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW);
	}

	/**
	 * Create a detached, initialised SecurityGroupExpandedMemberViewRecord
	 */
	public SecurityGroupExpandedMemberViewRecord(UUID securitygroupid, UUID nestedsecuritygroupid, UUID memberuserid, String compositeid) {
		super(SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW);

		set(0, securitygroupid);
		set(1, nestedsecuritygroupid);
		set(2, memberuserid);
		set(3, compositeid);
		// Clears changed flags that set just raised where a value is null but the column is
		// declared non-nullable, so such nulls are not written explicitly later.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupExpandedMemberViewRecord
	 */
	public SecurityGroupExpandedMemberViewRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupExpandedMemberView value) {
		super(SecurityGroupExpandedMemberView.SECURITY_GROUP_EXPANDED_MEMBER_VIEW);

		// When the POJO is null, all four slots stay null and none is marked changed.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setNestedsecuritygroupid(value.getNestedsecuritygroupid());
			setMemberuserid(value.getMemberuserid());
			setCompositeid(value.getCompositeid());
			resetChangedOnNotNull();
		}
	}
}
