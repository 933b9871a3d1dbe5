/*
 * Holds two UUIDs, securitygroupid and nestedsecuritygroupid, in a mutable serializable object
 * with value equality. Both fields feed equals, hashCode and toString in the same order, and
 * either may be null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupExpandedView implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupid;
	private UUID nestedsecuritygroupid;

	/**
	 * Both fields stay null until the setters assign them.
	 */
	public SecurityGroupExpandedView() {
	}

	/**
	 * Shares the source's UUID references, which is harmless because UUID is immutable; a null
	 * argument throws NullPointerException.
	 */
	public SecurityGroupExpandedView(SecurityGroupExpandedView value) {
		this.securitygroupid = value.securitygroupid;
		this.nestedsecuritygroupid = value.nestedsecuritygroupid;
	}

	public SecurityGroupExpandedView(UUID securitygroupid, UUID nestedsecuritygroupid) {
		this.securitygroupid = securitygroupid;
		this.nestedsecuritygroupid = nestedsecuritygroupid;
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

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class matching means a subclass instance is never equal to an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupExpandedView other = (SecurityGroupExpandedView) obj;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		// A null nestedsecuritygroupid equals only another null, so a half-filled object never
		// matches a fully filled one.
		if (this.nestedsecuritygroupid == null) {
			if (other.nestedsecuritygroupid != null)
				return false;
		}
		else if (!this.nestedsecuritygroupid.equals(other.nestedsecuritygroupid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The result is (31 + h1) * 31 + h2, with 0 for a null field, so two nulls give 961.
		// Mutating a field after hashing the object into a set or map strands it under its old
		// hash.
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.nestedsecuritygroupid == null) ? 0 : this.nestedsecuritygroupid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupExpandedView (");

		// Null fields appear as "null", for example "SecurityGroupExpandedView (null, null)".
		sb.append(securitygroupid);
		sb.append(", ").append(nestedsecuritygroupid);

		sb.append(")");
		return sb.toString();
	}
}
