/*
 * Pairs a groupid with an orchidid, both nullable UUIDs, as a small value object. equals and
 * hashCode compare both fields, so instances holding the same pair match in sets and maps.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class CameraGroupOrchid implements Serializable {

	private static final long serialVersionUID = 1L;

	// fields
	private UUID groupid;
	private UUID orchidid;

	public CameraGroupOrchid() {}

	/**
	 * value must not be null. Both UUIDs are immutable, so the copy shares no mutable state.
	 */
	public CameraGroupOrchid(CameraGroupOrchid value) {
		this.groupid = value.groupid;
		this.orchidid = value.orchidid;
	}

	public CameraGroupOrchid(UUID groupid, UUID orchidid) {
		this.groupid = groupid;
		this.orchidid = orchidid;
	}

	
	public UUID getGroupid() {
		return this.groupid;
	}

	
	public void setGroupid(UUID groupid) {
		this.groupid = groupid;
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
		if (getClass() != obj.getClass())
			return false;
		final CameraGroupOrchid other = (CameraGroupOrchid) obj;
		if (this.groupid == null) {
			if (other.groupid != null)
				return false;
		}
		else if (!this.groupid.equals(other.groupid))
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
		// Two null fields give 31^2 = 961. Changing either field through a setter changes the
		// hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.groupid == null) ? 0 : this.groupid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		// Prints as CameraGroupOrchid (groupid, orchidid), with null for an unset field.
		StringBuilder sb = new StringBuilder("CameraGroupOrchid (");
		
		sb.append(this.groupid);
		sb.append(", ").append(this.orchidid);
		
		sb.append(")");
		return sb.toString();
	}
}
