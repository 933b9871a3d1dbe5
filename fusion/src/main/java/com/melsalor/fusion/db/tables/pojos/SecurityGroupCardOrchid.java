/*
 * Pairs two UUID values in a mutable, serializable object whose equality, hash and text form all
 * come from both fields, read in declaration order. The setters replace fields with no checks, so
 * either field may be null at any time.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupCardOrchid implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupcardid;
	private UUID orchidid;

	/**
	 * Starts with both fields null, which equals and hashCode treat as ordinary values.
	 */
	public SecurityGroupCardOrchid() {
	}

	/**
	 * A shallow copy is enough here because UUID instances cannot change; a null argument throws
	 * NullPointerException.
	 */
	public SecurityGroupCardOrchid(SecurityGroupCardOrchid value) {
		this.securitygroupcardid = value.securitygroupcardid;
		this.orchidid = value.orchidid;
	}

	public SecurityGroupCardOrchid(UUID securitygroupcardid, UUID orchidid) {
		this.securitygroupcardid = securitygroupcardid;
		this.orchidid = orchidid;
	}

	public UUID getSecuritygroupcardid() {
		return this.securitygroupcardid;
	}

	public void setSecuritygroupcardid(UUID securitygroupcardid) {
		this.securitygroupcardid = securitygroupcardid;
	}

	public UUID getOrchidid() {
		return this.orchidid;
	}

	public void setOrchidid(UUID orchidid) {
		this.orchidid = orchidid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class comparison keeps subclass instances from ever being equal to this class.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupCardOrchid other = (SecurityGroupCardOrchid) obj;
		if (this.securitygroupcardid == null) {
			if (other.securitygroupcardid != null)
				return false;
		}
		else if (!this.securitygroupcardid.equals(other.securitygroupcardid))
			return false;
		if (this.orchidid == null) {
			if (other.orchidid != null)
				return false;
		}
		else if (!this.orchidid.equals(other.orchidid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The result is (31 + h1) * 31 + h2, where a null field gives 0, so two nulls hash to 961.
		// Field order matters: swapping the two values usually changes the hash.
		result = prime * result + ((this.securitygroupcardid == null) ? 0 : this.securitygroupcardid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupCardOrchid (");

		// Each field is printed in declaration order, with null shown as the text "null".
		sb.append(securitygroupcardid);
		sb.append(", ").append(orchidid);

		sb.append(")");
		return sb.toString();
	}
}
