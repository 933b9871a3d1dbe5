package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

/**
 * Holds one group and camera pairing. Neither id is checked, so either may be null.
 */
public class CameraGroupCamera implements Serializable {

	private static final long serialVersionUID = -2033032209;

	private UUID groupid;
	private UUID cameraid;

	public CameraGroupCamera() {}

	/**
	 * UUID is immutable, so copying the references is enough. A null argument throws
	 * NullPointerException.
	 */
	public CameraGroupCamera(CameraGroupCamera value) {
		this.groupid = value.groupid;
		this.cameraid = value.cameraid;
	}

	public CameraGroupCamera(
		UUID groupid,
		UUID cameraid
	) {
		this.groupid = groupid;
		this.cameraid = cameraid;
	}

	public UUID getGroupid() {
		return this.groupid;
	}

	public void setGroupid(UUID groupid) {
		this.groupid = groupid;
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
		// Compares exact classes, so a subclass instance never equals a base instance and equals
		// stays symmetric.
		if (getClass() != obj.getClass())
			return false;
		final CameraGroupCamera other = (CameraGroupCamera) obj;
		if (this.groupid == null) {
			if (other.groupid != null)
				return false;
		}
		else if (!this.groupid.equals(other.groupid))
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
		// A null field adds 0. Both null gives 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((this.groupid == null) ? 0 : this.groupid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("CameraGroupCamera (");

		sb.append(groupid);
		sb.append(", ").append(cameraid);

		sb.append(")");
		return sb.toString();
	}
}
