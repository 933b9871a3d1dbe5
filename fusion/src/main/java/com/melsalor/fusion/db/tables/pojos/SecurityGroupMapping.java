/*
 * Holds the three values of one row, a UUID and two strings, as a plain serializable object. The
 * three fields take part in equality and hashing in the same order: securitygroupid, then domain,
 * then mappedname. Two objects are equal only if they are of exactly this class and every field
 * matches, where null matches only null. Because equals and hashCode agree, instances behave
 * correctly in hash sets and maps, as long as their fields are not changed while they are stored
 * there.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupMapping implements Serializable {

	private static final long serialVersionUID = -973746667;

	private UUID securitygroupid;
	private String domain;
	private String mappedname;

	public SecurityGroupMapping() {}

	// Copies the three references one by one, so any field added later must also be copied here; a
	// null value throws NullPointerException.
	public SecurityGroupMapping(SecurityGroupMapping value) {
		this.securitygroupid = value.securitygroupid;
		this.domain = value.domain;
		this.mappedname = value.mappedname;
	}

	public SecurityGroupMapping(
			UUID securitygroupid,
			String domain,
			String mappedname) {
		this.securitygroupid = securitygroupid;
		this.domain = domain;
		this.mappedname = mappedname;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getMappedname() {
		return this.mappedname;
	}

	public void setMappedname(String mappedname) {
		this.mappedname = mappedname;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing getClass rather than using instanceof keeps equals symmetric if a subclass is
		// ever created.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupMapping other = (SecurityGroupMapping) obj;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		if (this.domain == null) {
			if (other.domain != null)
				return false;
		}
		else if (!this.domain.equals(other.domain))
			return false;
		if (this.mappedname == null) {
			if (other.mappedname != null)
				return false;
		}
		else if (!this.mappedname.equals(other.mappedname))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Each step multiplies the running result by 31 before adding the next field's hash, so
		// the field order matters; with all three fields null the result is 1 → 31 → 961 → 29791.
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.domain == null) ? 0 : this.domain.hashCode());
		result = prime * result + ((this.mappedname == null) ? 0 : this.mappedname.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupMapping (");

		// A null field prints as null, for example SecurityGroupMapping (null, x, null).
		sb.append(securitygroupid);
		sb.append(", ").append(domain);
		sb.append(", ").append(mappedname);

		sb.append(")");
		return sb.toString();
	}
}
