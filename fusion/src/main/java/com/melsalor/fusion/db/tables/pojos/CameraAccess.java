/*
 * Holds one camera access row as eight nullable values: id, securitygroupid, camerauuid, an
 * Integer cameraid, orchidid, an ability string, an Integer grantaccess and a cardid. An instance
 * can be filled by setters, copied field by field, or built from all eight values in one
 * constructor call. equals and hashCode use every field, so the object acts as a value while its
 * fields stay unchanged.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

/**
 * JOOQ camera access table fusion database
 */
public class CameraAccess implements Serializable {

	private static final long serialVersionUID = 1L;

	// fields
	private UUID id;
	private UUID securitygroupid;
	private UUID camerauuid;
	private Integer cameraid;
	private UUID orchidid;
	private String ability;
	private Integer grantaccess;
	private UUID cardid;

	/**
	 * Leaves all eight fields null.
	 */
	public CameraAccess() {};

	/**
	 * value must not be null. Every copied reference is an immutable type, so the two objects
	 * share nothing that can change.
	 */
	public CameraAccess(CameraAccess value) {
		this.id = value.id;
		this.securitygroupid = value.securitygroupid;
		this.camerauuid = value.camerauuid;
		this.cameraid = value.cameraid;
		this.orchidid = value.orchidid;
		this.ability = value.ability;
		this.grantaccess = value.grantaccess;
		this.cardid = value.cardid;
	}

	/**
	 * Arguments follow field order. Five of them are UUIDs, so a misplaced UUID still compiles;
	 * camerauuid and cameraid differ in type, UUID versus Integer.
	 */
	public CameraAccess(UUID id, UUID securitygroupid, UUID camerauuid, Integer cameraid, UUID orchidid, String ability, Integer grantaccess, UUID cardid) {
		this.id = id;
		this.securitygroupid = securitygroupid;
		this.camerauuid = camerauuid;
		this.cameraid = cameraid;
		this.orchidid = orchidid;
		this.ability = ability;
		this.grantaccess = grantaccess;
		this.cardid = cardid;
	}

	
	public UUID getId() {
		return this.id;
	}

	
	public void setId(UUID id) {
		this.id = id;
	}

	
	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	
	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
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

	
	public String getAbility() {
		return this.ability;
	}

	
	public void setAbility(String ability) {
		this.ability = ability;
	}

	
	/**
	 * grantaccess is an Integer, so null, 0 and 1 are three distinct values for equals.
	 */
	public Integer getGrantaccess() {
		return this.grantaccess;
	}

	
	public void setGrantaccess(Integer grantaccess) {
		this.grantaccess = grantaccess;
	}

	
	public UUID getCardid() {
		return this.cardid;
	}

	
	public void setCardid(UUID cardid) {
		this.cardid = cardid;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means a subclass instance never equals a
		// CameraAccess.
		if (getClass() != obj.getClass())
			return false;
		final CameraAccess other = (CameraAccess) obj;
		// Each field is compared null-safely: two nulls match, and the first field that differs
		// returns false.
		if (this.id == null) {
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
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
		if (this.ability == null) {
			if (other.ability != null)
				return false;
		}
		else if (!this.ability.equals(other.ability))
			return false;
		if (this.grantaccess == null) {
			if (other.grantaccess != null)
				return false;
		}
		else if (!this.grantaccess.equals(other.grantaccess))
			return false;
		if (this.cardid == null) {
			if (other.cardid != null)
				return false;
		}
		else if (!this.cardid.equals(other.cardid))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Null fields count as 0. With all eight fields null, 31^8 overflows int and wraps to
		// -1807454463; a hash only has to agree with equals, so the wrap is harmless. A setter
		// call changes the hash, so do not modify an instance held in a hash-based collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.camerauuid == null) ? 0 : this.camerauuid.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		result = prime * result + ((this.orchidid == null) ? 0 : this.orchidid.hashCode());
		result = prime * result + ((this.ability == null) ? 0 : this.ability.hashCode());
		result = prime * result + ((this.grantaccess == null) ? 0 : this.grantaccess.hashCode());
		result = prime * result + ((this.cardid == null) ? 0 : this.cardid.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// Prints fields in declaration order; an empty instance gives CameraAccess (null, null,
		// null, null, null, null, null, null).
		StringBuilder sb = new StringBuilder("CameraAccess (");

		sb.append(this.id);
		sb.append(", ").append(this.securitygroupid);
		sb.append(", ").append(this.camerauuid);
		sb.append(", ").append(this.cameraid);
		sb.append(", ").append(this.orchidid);
		sb.append(", ").append(this.ability);
		sb.append(", ").append(this.grantaccess);
		sb.append(", ").append(this.cardid);

		sb.append(")");
		return sb.toString();
	}
}
