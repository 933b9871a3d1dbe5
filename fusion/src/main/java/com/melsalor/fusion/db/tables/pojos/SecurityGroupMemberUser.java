/*
 * Pairs a securitygroupid with a memberuserid as a mutable, serializable value. equals, hashCode
 * and toString all use exactly these two fields, so two instances are interchangeable whenever
 * both UUIDs match. Nulls are allowed and compare equal only to other nulls.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupMemberUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupid;
	private UUID memberuserid;

	public SecurityGroupMemberUser() {
	}

	/**
	 * A shallow copy is enough because UUID cannot be modified; a null argument throws
	 * NullPointerException.
	 */
	public SecurityGroupMemberUser(SecurityGroupMemberUser value) {
		this.securitygroupid = value.securitygroupid;
		this.memberuserid = value.memberuserid;
	}

	public SecurityGroupMemberUser(UUID securitygroupid, UUID memberuserid) {
		this.securitygroupid = securitygroupid;
		this.memberuserid = memberuserid;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	public UUID getMemberuserid() {
		return this.memberuserid;
	}

	public void setMemberuserid(UUID memberuserid) {
		this.memberuserid = memberuserid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class test means subclass instances never compare equal to this class.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupMemberUser other = (SecurityGroupMemberUser) obj;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		if (this.memberuserid == null) {
			if (other.memberuserid != null)
				return false;
		}
		else if (!this.memberuserid.equals(other.memberuserid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The result is (31 + h1) * 31 + h2, where a null field contributes 0, so an empty
		// instance hashes to 961. Changing a field while the object sits in a hash-based
		// collection breaks lookups for it.
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.memberuserid == null) ? 0 : this.memberuserid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupMemberUser (");

		// Output looks like "SecurityGroupMemberUser (null, null)" when both fields are unset.
		sb.append(securitygroupid);
		sb.append(", ").append(memberuserid);

		sb.append(")");
		return sb.toString();
	}
}
