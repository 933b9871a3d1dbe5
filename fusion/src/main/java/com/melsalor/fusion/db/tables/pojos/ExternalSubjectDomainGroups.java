/*
 * Holds the two values of one row, a UUID and a string, as a plain serializable object whose
 * equality is based on both values. Two nulls in the same field count as equal, and equals and
 * hashCode use the same fields, so instances can serve as keys in hash-based collections.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectDomainGroups implements Serializable {

	private static final long serialVersionUID = -239624216;

	private UUID subjectid;
	private String domaingroups;

	public ExternalSubjectDomainGroups() {}

	// Copies both references from value, and throws NullPointerException if value is null.
	public ExternalSubjectDomainGroups(ExternalSubjectDomainGroups value) {
		this.subjectid = value.subjectid;
		this.domaingroups = value.domaingroups;
	}

	public ExternalSubjectDomainGroups(
			UUID subjectid,
			String domaingroups) {
		this.subjectid = subjectid;
		this.domaingroups = domaingroups;
	}

	public UUID getSubjectid() {
		return this.subjectid;
	}

	public void setSubjectid(UUID subjectid) {
		this.subjectid = subjectid;
	}

	public String getDomaingroups() {
		return this.domaingroups;
	}

	public void setDomaingroups(String domaingroups) {
		this.domaingroups = domaingroups;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class check means an instance of a subclass never equals an instance of this
		// class.
		if (getClass() != obj.getClass())
			return false;
		final ExternalSubjectDomainGroups other = (ExternalSubjectDomainGroups) obj;
		if (this.subjectid == null) {
			if (other.subjectid != null)
				return false;
		}
		else if (!this.subjectid.equals(other.subjectid))
			return false;
		if (this.domaingroups == null) {
			if (other.domaingroups != null)
				return false;
		}
		else if (!this.domaingroups.equals(other.domaingroups))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0, so with both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((this.subjectid == null) ? 0 : this.subjectid.hashCode());
		result = prime * result + ((this.domaingroups == null) ? 0 : this.domaingroups.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("ExternalSubjectDomainGroups (");

		// StringBuilder appends a null field as the text null, giving for example
		// ExternalSubjectDomainGroups (null, null).
		sb.append(subjectid);
		sb.append(", ").append(domaingroups);

		sb.append(")");
		return sb.toString();
	}
}
