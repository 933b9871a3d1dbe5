/*
 * Holds one record linking a notificationconditionid to an orchidid and a cameraid, plus its own
 * id and an Integer isexcluded, as a plain, mutable, serializable value. Objects come from the
 * empty constructor with setters, from a copy of another instance, or from the five-value
 * constructor, whose parameter order matches field order. equals, hashCode and toString all walk
 * the five fields in that same order, so a new field must be added to all three.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationConditionCamera implements Serializable {

	private static final long serialVersionUID = 1L;

	private UUID id;
	private UUID notificationconditionid;
	private UUID orchidid;
	private UUID cameraid;
	// Nullable Integer. Nothing in this class reads or limits its value, so any int or null is
	// accepted.
	private Integer isexcluded;

	public NotificationConditionCamera() {
	}

	public NotificationConditionCamera(NotificationConditionCamera value) {
		this.id = value.id;
		this.notificationconditionid = value.notificationconditionid;
		this.orchidid = value.orchidid;
		this.cameraid = value.cameraid;
		this.isexcluded = value.isexcluded;
	}

	// Arguments are stored as given with no checks, so any of them, isexcluded included, may be
	// null.
	public NotificationConditionCamera(UUID id, UUID notificationconditionid, UUID orchidid, UUID cameraid,
			Integer isexcluded) {
		this.id = id;
		this.notificationconditionid = notificationconditionid;
		this.orchidid = orchidid;
		this.cameraid = cameraid;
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

	public UUID getCameraid() {
		return this.cameraid;
	}

	public void setCameraid(UUID cameraid) {
		this.cameraid = cameraid;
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
		final NotificationConditionCamera other = (NotificationConditionCamera) obj;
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
		if (this.cameraid == null) {
			if (other.cameraid != null) {
				return false;
			}
		} else if (!this.cameraid.equals(other.cameraid)) {
			return false;
		}
		// Integer.equals compares values, so two separately boxed equal numbers match even outside
		// the small cached range where == could fail.
		if (this.isexcluded == null) {
			if (other.isexcluded != null) {
				return false;
			}
		} else if (!this.isexcluded.equals(other.isexcluded)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		// Five folds from 1 give 31^5 = 28629151 when every field is null. Each non-null field
		// adds its hash times a power of 31 set by its position, so id weighs 31^4 and isexcluded
		// weighs 1.
		result = prime * result
				+ ((this.notificationconditionid == null) ? 0 : this.notificationconditionid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		result = prime * result + ((this.isexcluded == null) ? 0 : this.isexcluded.hashCode());
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("NotificationConditionCamera (");

		sb.append(id);
		sb.append(", ").append(notificationconditionid);
		sb.append(", ").append(orchidid);
		sb.append(", ").append(cameraid);
		// A null isexcluded prints as null, so an empty instance gives NotificationConditionCamera
		// (null, null, null, null, null).
		sb.append(", ").append(isexcluded);

		sb.append(")");
		return sb.toString();
	}
}
