/*
 * Holds one record tying a notificationconditionid to an orchidid, with its own id and an Integer
 * isexcluded, as a plain, mutable, serializable value. It matches NotificationConditionCamera
 * without the cameraid field. equals, hashCode and toString walk the four fields in declaration
 * order, so they must be kept in step when fields change.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationConditionOrchid implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID id;
	private UUID notificationconditionid;
	private UUID orchidid;
	private Integer isexcluded;

	public NotificationConditionOrchid() {
	}

	// Copies all four references. UUID and Integer are immutable, so later setter calls on either
	// object never affect the other.
	public NotificationConditionOrchid(NotificationConditionOrchid value) {
		this.id = value.id;
		this.notificationconditionid = value.notificationconditionid;
		this.orchidid = value.orchidid;
		this.isexcluded = value.isexcluded;
	}

	// Stores the values unchecked, so null is allowed for every field.
	public NotificationConditionOrchid(UUID id, UUID notificationconditionid, UUID orchidid, Integer isexcluded) {
		this.id = id;
		this.notificationconditionid = notificationconditionid;
		this.orchidid = orchidid;
		this.isexcluded = isexcluded;
	}

	public UUID getId() {
		return this.id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public UUID getNotificationconditionid() {
		return this.notificationconditionid;
	}

	public void setNotificationconditionid(UUID notificationconditionid) {
		this.notificationconditionid = notificationconditionid;
	}

	public UUID getOrchidid() {
		return this.orchidid;
	}

	public void setOrchidid(UUID orchidid) {
		this.orchidid = orchidid;
	}

	public Integer getIsexcluded() {
		return this.isexcluded;
	}

	public void setIsexcluded(Integer isexcluded) {
		this.isexcluded = isexcluded;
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
		final NotificationConditionOrchid other = (NotificationConditionOrchid) obj;
		// Each field is checked null-safely in turn and the first mismatch returns false, so two
		// instances with every field null are equal.
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		if (this.notificationconditionid == null) {
			if (other.notificationconditionid != null) {
				return false;
			}
		} else if (!this.notificationconditionid.equals(other.notificationconditionid)) {
			return false;
		}
		if (this.orchidid == null) {
			if (other.orchidid != null) {
				return false;
			}
		} else if (!this.orchidid.equals(other.orchidid)) {
			return false;
		}
		if (this.isexcluded == null) {
			if (other.isexcluded != null) {
				return false;
			}
		} else if (!this.isexcluded.equals(other.isexcluded)) {
			// Integer values are compared with equals, so equal numbers match regardless of boxing
			// identity.
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// All-null fields give 31 * 31 * 31 * 31 = 923521. If only isexcluded is 1, its Integer
		// hash of 1 makes the result 923522.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result
				+ ((this.notificationconditionid == null) ? 0 : this.notificationconditionid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		result = prime * result + ((this.isexcluded == null) ? 0 : this.isexcluded.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NotificationConditionOrchid (");

		sb.append(id);
		sb.append(", ").append(notificationconditionid);
		sb.append(", ").append(orchidid);
		// An empty instance prints NotificationConditionOrchid (null, null, null, null).
		sb.append(", ").append(isexcluded);

		sb.append(")");
		return sb.toString();
	}
}
