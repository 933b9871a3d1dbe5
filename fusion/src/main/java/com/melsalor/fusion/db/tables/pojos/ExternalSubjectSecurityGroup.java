/*
 * Holds one subject ID and security group ID pair as a mutable, serializable value. Both fields
 * are optional, and equality and hashing treat two nulls as equal.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class ExternalSubjectSecurityGroup implements Serializable {

	private static final long serialVersionUID = -2025212326;

	private UUID subjectid;
	private UUID securitygroupid;

	public ExternalSubjectSecurityGroup() {}

	/**
	 * Copies the field values one by one, which is a shallow copy. A null argument throws
	 * NullPointerException.
	 */
	public ExternalSubjectSecurityGroup(ExternalSubjectSecurityGroup value) {
		this.subjectid = value.subjectid;
		this.securitygroupid = value.securitygroupid;
	}

	public ExternalSubjectSecurityGroup(
		UUID subjectid,
		UUID securitygroupid
	) {
		this.subjectid = subjectid;
		this.securitygroupid = securitygroupid;
	}

	public UUID getSubjectid() {
		return this.subjectid;
	}

	public void setSubjectid(UUID subjectid) {
		this.subjectid = subjectid;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing runtime classes means a subclass instance never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		final ExternalSubjectSecurityGroup other = (ExternalSubjectSecurityGroup) obj;
		// Two null subject IDs count as equal. A null on only one side makes the objects unequal.
		if (this.subjectid == null) {
			if (other.subjectid != null)
				return false;
		}
		else if (!this.subjectid.equals(other.subjectid))
			return false;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0, so an instance with both fields null hashes to 31 * (31 * 1 + 0) + 0
		// = 961.
		result = prime * result + ((this.subjectid == null) ? 0 : this.subjectid.hashCode());
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ExternalSubjectSecurityGroup (");

		// StringBuilder writes null fields as "null", so an empty instance prints as
		// "ExternalSubjectSecurityGroup (null, null)".
		sb.append(subjectid);
		sb.append(", ").append(securitygroupid);

		sb.append(")");
		return sb.toString();
	}
}
