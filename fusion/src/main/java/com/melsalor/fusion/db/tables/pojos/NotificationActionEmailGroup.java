/*
 * Holds an id, a notificationactionid and a securitygroupid as one plain, mutable, serializable
 * value. It has the same shape as NotificationActionEmail, with securitygroupid in place of
 * smtpserverid. equals, hashCode and toString walk the fields in declaration order and must be
 * kept in step when fields change.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationActionEmailGroup implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID id;
	private UUID notificationactionid;
	private UUID securitygroupid;

	public NotificationActionEmailGroup() {
	}

	// Makes a shallow copy of three immutable UUID references. Passing null throws
	// NullPointerException.
	public NotificationActionEmailGroup(NotificationActionEmailGroup value) {
		this.id = value.id;
		this.notificationactionid = value.notificationactionid;
		this.securitygroupid = value.securitygroupid;
	}

	public NotificationActionEmailGroup(UUID id, UUID notificationactionid, UUID securitygroupid) {
		this.id = id;
		this.notificationactionid = notificationactionid;
		this.securitygroupid = securitygroupid;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getNotificationactionid() {
		return this.notificationactionid;
	}

	public void setNotificationactionid(UUID notificationactionid) {
		this.notificationactionid = notificationactionid;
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
		// Because the exact same class is required, a subclass instance never equals this one even
		// when every field matches, which keeps equals symmetric.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final NotificationActionEmailGroup other = (NotificationActionEmailGroup) obj;
		// A null field matches only another null. Otherwise UUID.equals compares the values, not
		// the references.
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		if (this.notificationactionid == null) {
			if (other.notificationactionid != null) {
				return false;
			}
		} else if (!this.notificationactionid.equals(other.notificationactionid)) {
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
		// All-null fields give 31 * 31 * 31 = 29791. Equal objects share all three fields and so
		// share the hash. Editing a field of an object already held in a HashSet, or used as a
		// HashMap key, strands it under its old hash.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result + ((this.notificationactionid == null) ? 0 : this.notificationactionid.hashCode());
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NotificationActionEmailGroup (");

		sb.append(id);
		sb.append(", ").append(notificationactionid);
		sb.append(", ").append(securitygroupid);

		sb.append(")");
		return sb.toString();
	}
}
