/*
 * Mutable value holder for a group id, a camera id, decimal coordinates x and y, and a float
 * theta. It has no-arg, copy and all-field constructors and plain accessors. equals, hashCode and
 * toString read all five fields in the same order with the same null handling, so equal objects
 * give equal hash codes.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.UUID;

/**
 * Holds one group and camera pairing. Neither id is checked, so either may be null.
 */
public class CameraGroupCamera implements Serializable {

	/**
	 * Fixed value; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -2033032209;

	private UUID groupid;
	private UUID cameraid;
	/**
	 * BigDecimal equality includes scale, so equals below treats x values 1.0 and 1.00 as
	 * different.
	 */
	private BigDecimal x;
	private BigDecimal y;
	/**
	 * Boxed, so it may be null; Float.equals counts NaN equal to NaN but 0.0f unequal to -0.0f.
	 */
	private Float theta;

	public CameraGroupCamera() {}

	/**
	 * UUID is immutable, so copying the references is enough. A null argument throws
	 * NullPointerException.
	 */
	public CameraGroupCamera(CameraGroupCamera value) {
		this.groupid = value.groupid;
		this.cameraid = value.cameraid;
		this.x = value.x;
		this.y = value.y;
		this.theta = value.theta;
	}

	/**
	 * Stores each argument as given, with no validation.
	 */
	public CameraGroupCamera(
		UUID groupid,
		UUID cameraid,
		BigDecimal x,
		BigDecimal y,
		Float theta
	) {
		this.groupid = groupid;
		this.cameraid = cameraid;
		this.x = x;
		this.y = y;
		this.theta = theta;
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

	public BigDecimal getX() {
		return this.x;
	}

	public void setX(BigDecimal x) {
		this.x = x;
	}

	public BigDecimal getY() {
		return this.y;
	}

	public void setY(BigDecimal y) {
		this.y = y;
	}

	public Float getTheta() {
		return this.theta;
	}

	public void setTheta(Float theta) {
		this.theta = theta;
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
		// Each field follows this pattern: two nulls match, one null fails, otherwise the field's
		// own equals decides.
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
		if (this.x == null) {
			if (other.x != null)
				return false;
		}
		else if (!this.x.equals(other.x))
			return false;
		if (this.y == null) {
			if (other.y != null)
				return false;
		}
		else if (!this.y.equals(other.y))
			return false;
		if (this.theta == null) {
			if (other.theta != null)
				return false;
		}
		else if (!this.theta.equals(other.theta))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null field adds 0.
		result = prime * result + ((this.groupid == null) ? 0 : this.groupid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		result = prime * result + ((this.x == null) ? 0 : this.x.hashCode());
		result = prime * result + ((this.y == null) ? 0 : this.y.hashCode());
		result = prime * result + ((this.theta == null) ? 0 : this.theta.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Nulls append as "null", e.g. CameraGroupCamera (null, null, null, null, null).
		StringBuilder sb = new StringBuilder("CameraGroupCamera (");

		sb.append(groupid);
		sb.append(", ").append(cameraid);
		sb.append(", ").append(x);
		sb.append(", ").append(y);
		sb.append(", ").append(theta);

		sb.append(")");
		return sb.toString();
	}
}
