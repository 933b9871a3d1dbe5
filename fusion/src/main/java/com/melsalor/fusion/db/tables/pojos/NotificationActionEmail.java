/*
 * Holds three UUIDs as one plain, mutable, serializable value: its own id, a notificationactionid
 * and an smtpserverid. Objects are filled through setters, copied from another instance, or built
 * in one call. Equality, hashing and the text form all take the three fields in declaration order,
 * id first.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationActionEmail implements Serializable {

	// The fixed value lets stored serialized forms be read back after compatible edits. Changing
	// it makes older streams fail with InvalidClassException.
	private static final long serialVersionUID = 1L;

	private UUID id;
	private UUID notificationactionid;
	private UUID smtpserverid;

	public NotificationActionEmail() {
	}

	public NotificationActionEmail(NotificationActionEmail value) {
		this.id = value.id;
		this.notificationactionid = value.notificationactionid;
		this.smtpserverid = value.smtpserverid;
	}

	public NotificationActionEmail(UUID id, UUID notificationactionid, UUID smtpserverid) {
		this.id = id;
		this.notificationactionid = notificationactionid;
		this.smtpserverid = smtpserverid;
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

	public UUID getSmtpserverid() {
		return this.smtpserverid;
	}

	public void setSmtpserverid(UUID smtpserverid) {
		this.smtpserverid = smtpserverid;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final NotificationActionEmail other = (NotificationActionEmail) obj;
		// Each field pair counts as equal when both are null or when equals holds. A null on only
		// one side returns false.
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
		if (this.smtpserverid == null) {
			if (other.smtpserverid != null) {
				return false;
			}
		} else if (!this.smtpserverid.equals(other.smtpserverid)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Starting from 1, each field folds in as 31 * result + hash, so all-null fields give 31 *
		// 31 * 31 = 29791. Int overflow wraps silently, which does no harm to hashing.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result + ((this.notificationactionid == null) ? 0 : this.notificationactionid.hashCode());
		result = prime * result + ((this.smtpserverid == null) ? 0 : this.smtpserverid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NotificationActionEmail (");

		sb.append(id);
		sb.append(", ").append(notificationactionid);
		sb.append(", ").append(smtpserverid);

		sb.append(")");
		return sb.toString();
	}
}
