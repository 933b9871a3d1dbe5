/*
 * Carries three UUIDs and one String as a single mutable, serializable value. The String takes
 * part in equality and hashing just like the UUIDs, so two instances with identical UUIDs but
 * different strings are unequal. equals walks the four fields in declaration order and returns at
 * the first mismatch. hashCode folds the same four fields with multiplier 31, so equal objects
 * always hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupExpandedMemberView implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupid;
	private UUID nestedsecuritygroupid;
	private UUID memberuserid;
	private String compositeid;

	/**
	 * All four fields start null until set.
	 */
	public SecurityGroupExpandedMemberView() {
	}

	/**
	 * Copies references only; UUID and String are both immutable, so neither object can change the
	 * other through these fields. A null argument throws NullPointerException.
	 */
	public SecurityGroupExpandedMemberView(SecurityGroupExpandedMemberView value) {
		this.securitygroupid = value.securitygroupid;
		this.nestedsecuritygroupid = value.nestedsecuritygroupid;
		this.memberuserid = value.memberuserid;
		this.compositeid = value.compositeid;
	}

	public SecurityGroupExpandedMemberView(UUID securitygroupid, UUID nestedsecuritygroupid, UUID memberuserid, String compositeid) {
		this.securitygroupid = securitygroupid;
		this.nestedsecuritygroupid = nestedsecuritygroupid;
		this.memberuserid = memberuserid;
		this.compositeid = compositeid;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	public UUID getNestedsecuritygroupid() {
		return this.nestedsecuritygroupid;
	}

	public void setNestedsecuritygroupid(UUID nestedsecuritygroupid) {
		this.nestedsecuritygroupid = nestedsecuritygroupid;
	}

	public UUID getMemberuserid() {
		return this.memberuserid;
	}

	public void setMemberuserid(UUID memberuserid) {
		this.memberuserid = memberuserid;
	}

	public String getCompositeid() {
		return this.compositeid;
	}

	public void setCompositeid(String compositeid) {
		this.compositeid = compositeid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Only objects of exactly this runtime class can compare equal, which keeps the relation
		// symmetric.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupExpandedMemberView other = (SecurityGroupExpandedMemberView) obj;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		if (this.nestedsecuritygroupid == null) {
			if (other.nestedsecuritygroupid != null)
				return false;
		}
		else if (!this.nestedsecuritygroupid.equals(other.nestedsecuritygroupid))
			return false;
		if (this.memberuserid == null) {
			if (other.memberuserid != null)
				return false;
		}
		else if (!this.memberuserid.equals(other.memberuserid))
			return false;
		// String.equals is exact and case-sensitive, so "A" and "a" count as different values.
		if (this.compositeid == null) {
			if (other.compositeid != null)
				return false;
		}
		else if (!this.compositeid.equals(other.compositeid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step computes result = 31*result + h, with h = 0 for a null field; with every field
		// null this gives 31^4 = 923521. A String hash depends only on its characters, so equal
		// strings always add the same term.
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.nestedsecuritygroupid == null) ? 0 : this.nestedsecuritygroupid.hashCode());
		result = prime * result + ((this.memberuserid == null) ? 0 : this.memberuserid.hashCode());
		result = prime * result + ((this.compositeid == null) ? 0 : this.compositeid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupExpandedMemberView (");

		// The String is appended without quotes, so a compositeid holding the text "null" prints
		// the same as a null one.
		sb.append(securitygroupid);
		sb.append(", ").append(nestedsecuritygroupid);
		sb.append(", ").append(memberuserid);
		sb.append(", ").append(compositeid);

		sb.append(")");
		return sb.toString();
	}
}
