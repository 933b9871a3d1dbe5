/*
 * Holds one pairing of a libraryid with a securitygroupid as a plain, mutable, serializable value.
 * equals, hashCode and toString read the same two fields in the same order, so a field added later
 * must be added to all three.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class LibrarySecurityGroupJooq implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID libraryid;
	private UUID securitygroupid;

	public LibrarySecurityGroupJooq() {
	}

	// Copies both references. UUID is immutable, so nothing mutable is shared, and passing null
	// throws NullPointerException.
	public LibrarySecurityGroupJooq(LibrarySecurityGroupJooq value) {
		this.libraryid = value.libraryid;
		this.securitygroupid = value.securitygroupid;
	}

	public LibrarySecurityGroupJooq(UUID libraryid, UUID securitygroupid) {
		this.libraryid = libraryid;
		this.securitygroupid = securitygroupid;
	}

	public UUID getLibraryid() {
		return this.libraryid;
	}

	public void setLibraryid(UUID libraryid) {
		this.libraryid = libraryid;
	}

	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Comparing exact classes rather than using instanceof keeps a subclass from ever
		// equalling a base instance.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final LibrarySecurityGroupJooq other = (LibrarySecurityGroupJooq) obj;
		if (this.libraryid == null) {
			if (other.libraryid != null) {
				return false;
			}
		} else if (!this.libraryid.equals(other.libraryid)) {
			return false;
		}
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null) {
				return false;
			}
		} else if (!this.securitygroupid.equals(other.securitygroupid)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With both fields null the result is 31 * 31 = 961.
		result = prime * result + ((this.libraryid == null) ? 0 : this.libraryid.hashCode());
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("LibrarySecurityGroupJooq (");

		// Null fields print as null, so an empty instance gives LibrarySecurityGroupJooq (null,
		// null).
		sb.append(libraryid);
		sb.append(", ").append(securitygroupid);

		sb.append(")");
		return sb.toString();
	}
}
