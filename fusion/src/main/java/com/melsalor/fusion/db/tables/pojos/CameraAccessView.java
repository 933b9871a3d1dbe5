/*
 * Holds one row of camera access data as a mutable value object: a user id, a camera UUID and
 * integer id, an orchidid UUID and a rule string. Callers fill it through either constructor or
 * the setters and compare instances by value. The equals and hashCode methods cover the same five
 * fields, so equal objects always hash alike.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class CameraAccessView implements Serializable {

	private static final long serialVersionUID = 1L;

	private String   userid;
	private UUID     camerauuid;
	private Integer  cameraid;
	private UUID     orchidid;
	private String   rule;

	public CameraAccessView() {}

	/**
	 * Copy constructor that copies field references, so both objects share the same String, UUID
	 * and Integer instances, which is harmless because those types are immutable; a null argument
	 * throws NullPointerException.
	 */
	public CameraAccessView(CameraAccessView value) {
		this.userid = value.userid;
		this.camerauuid = value.camerauuid;
		this.cameraid = value.cameraid;
		this.orchidid = value.orchidid;
		this.rule = value.rule;
	}

	public CameraAccessView(
		String   userid,
		UUID     camerauuid,
		Integer  cameraid,
		UUID     orchidid,
		String   rule
	) {
		this.userid = userid;
		this.camerauuid = camerauuid;
		this.cameraid = cameraid;
		this.orchidid = orchidid;
		this.rule = rule;
	}

	public String getUserid() {
		return this.userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public UUID getCamerauuid() {
		return this.camerauuid;
	}

	public void setCamerauuid(UUID camerauuid) {
		this.camerauuid = camerauuid;
	}

	public Integer getCameraid() {
		return this.cameraid;
	}

	public void setCameraid(Integer cameraid) {
		this.cameraid = cameraid;
	}

	public UUID getOrchidid() {
		return this.orchidid;
	}

	public void setOrchidid(UUID orchidid) {
		this.orchidid = orchidid;
	}

	/**
	 * Although deprecated, rule still counts in equals, hashCode and toString, so two rows that
	 * differ only in rule are unequal.
	 */
	@Deprecated
	public String getRule() {
		return this.rule;
	}

	@Deprecated
	public void setRule(String rule) {
		this.rule = rule;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The exact class match above keeps equals symmetric with subclasses; each field below is
		// then compared null-safely, with null equal only to null.
		final CameraAccessView other = (CameraAccessView) obj;
		if (this.userid == null) {
			if (other.userid != null)
				return false;
		}
		else if (!this.userid.equals(other.userid))
			return false;
		if (this.camerauuid == null) {
			if (other.camerauuid != null)
				return false;
		}
		else if (!this.camerauuid.equals(other.camerauuid))
			return false;
		if (this.cameraid == null) {
			if (other.cameraid != null)
				return false;
		}
		else if (!this.cameraid.equals(other.cameraid))
			return false;
		if (this.orchidid == null) {
			if (other.orchidid != null)
				return false;
		}
		else if (!this.orchidid.equals(other.orchidid))
			return false;
		if (this.rule == null) {
			if (other.rule != null)
				return false;
		}
		else if (!this.rule.equals(other.rule))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Folds each field in with multiplier 31, and a null field adds 0, so an object with all
		// fields null hashes to 31^5 = 28629151.
		int result = 1;
		result = prime * result + ((this.userid == null) ? 0 : this.userid.hashCode());
		result = prime * result + ((this.camerauuid == null) ? 0 : this.camerauuid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		result = prime * result + ((this.rule == null) ? 0 : this.rule.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Null fields print as "null", e.g. CameraAccessView (u1, null, 7, null, null).
		StringBuilder sb = new StringBuilder("CameraAccessView (");

		sb.append(userid);
		sb.append(", ").append(camerauuid);
		sb.append(", ").append(cameraid);
		sb.append(", ").append(orchidid);
		sb.append(", ").append(rule);

		sb.append(")");
		return sb.toString();
	}
}
