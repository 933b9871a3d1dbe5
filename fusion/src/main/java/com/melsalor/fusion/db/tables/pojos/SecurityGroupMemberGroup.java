/*
 * Links two UUIDs, securitygroupid and membersecuritygroupid, in a mutable serializable object
 * compared field by field. Equality, hash and text output all read the two fields in declaration
 * order. Nothing stops the two fields from holding the same UUID or from being null.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupMemberGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupid;
	private UUID membersecuritygroupid;

	/**
	 * Both fields start null.
	 */
	public SecurityGroupMemberGroup() {
	}

	/**
	 * Copies the two references; since UUID is immutable, later setter calls on either object do
	 * not affect the other. A null argument throws NullPointerException.
	 */
	public SecurityGroupMemberGroup(SecurityGroupMemberGroup value) {
		this.securitygroupid = value.securitygroupid;
		this.membersecuritygroupid = value.membersecuritygroupid;
	}

	public SecurityGroupMemberGroup(UUID securitygroupid, UUID membersecuritygroupid) {
		this.securitygroupid = securitygroupid;
		this.membersecuritygroupid = membersecuritygroupid;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	public UUID getMembersecuritygroupid() {
		return this.membersecuritygroupid;
	}

	public void setMembersecuritygroupid(UUID membersecuritygroupid) {
		this.membersecuritygroupid = membersecuritygroupid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requiring the identical runtime class rules out equality with subclasses, keeping equals
		// symmetric.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupMemberGroup other = (SecurityGroupMemberGroup) obj;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		if (this.membersecuritygroupid == null) {
			if (other.membersecuritygroupid != null)
				return false;
		}
		else if (!this.membersecuritygroupid.equals(other.membersecuritygroupid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Order matters: the first field is multiplied by 31 and the second is not, so (x, y) and
		// (y, x) usually hash differently even though both hold the same two UUIDs.
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.membersecuritygroupid == null) ? 0 : this.membersecuritygroupid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupMemberGroup (");

		// Prints both values in field order, with null as "null".
		sb.append(securitygroupid);
		sb.append(", ").append(membersecuritygroupid);

		sb.append(")");
		return sb.toString();
	}
}
