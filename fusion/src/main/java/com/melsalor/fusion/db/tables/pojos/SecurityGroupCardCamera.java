/*
 * Holds three UUID values as a mutable, serializable object compared by value. Two instances are
 * equal exactly when each field matches, and a null field matches only null. The constructors,
 * getters and setters just move references in and out. equals, hashCode and toString read the same
 * three fields in the same order, so they stay in step.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class SecurityGroupCardCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID securitygroupcardid;
	private UUID orchidid;
	private UUID cameraid;

	/**
	 * Leaves every field null; callers fill them through the setters, and equals and hashCode
	 * already handle the nulls.
	 */
	public SecurityGroupCardCamera() {
	}

	/**
	 * Copies the references one by one, and since UUID is immutable the copy shares no changeable
	 * state with the source; a null argument throws NullPointerException.
	 */
	public SecurityGroupCardCamera(SecurityGroupCardCamera value) {
		this.securitygroupcardid = value.securitygroupcardid;
		this.orchidid = value.orchidid;
		this.cameraid = value.cameraid;
	}

	public SecurityGroupCardCamera(UUID securitygroupcardid, UUID orchidid, UUID cameraid) {
		this.securitygroupcardid = securitygroupcardid;
		this.orchidid = orchidid;
		this.cameraid = cameraid;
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

	public UUID getCameraid() {
		return this.cameraid;
	}

	public void setCameraid(UUID cameraid) {
		this.cameraid = cameraid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact runtime classes means a subclass instance never equals a plain one,
		// which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;
		final SecurityGroupCardCamera other = (SecurityGroupCardCamera) obj;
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
		if (this.cameraid == null) {
			if (other.cameraid != null)
				return false;
		}
		else if (!this.cameraid.equals(other.cameraid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0, so with all three null the result is 31*(31*(31*1)) = 29791. Because
		// the fields are mutable, changing one after the object is stored in a hash set or used as
		// a map key changes its hash, and lookups then miss it.
		result = prime * result + ((this.securitygroupcardid == null) ? 0 : this.securitygroupcardid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("SecurityGroupCardCamera (");

		// StringBuilder.append prints a null UUID as "null", giving for example
		// "SecurityGroupCardCamera (null, null, null)".
		sb.append(securitygroupcardid);
		sb.append(", ").append(orchidid);
		sb.append(", ").append(cameraid);

		sb.append(")");
		return sb.toString();
	}
}
