/*
 * Holds one camera preview row: id and cameraid as UUIDs, three image path strings, a Long
 * createdon and an Integer isupdating. Like the other row objects, it can be built empty, copied,
 * or created from all seven values, and setters can change it afterwards. equals, hashCode and
 * toString all walk the seven fields in declaration order.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

/**
 * JOOQ camera preview table fusion database
 */
public class CameraPreviewJooq implements Serializable {

	private static final long serialVersionUID = 1L;

	// fields
	private UUID id;
	private UUID cameraid;
	private String largeimagepath;
	private String smallimagepath;
	private Long createdon;
	private String chipimagepath;
	/**
	 * isupdating is an Integer rather than a boolean, so null, 0 and 1 are three distinct states
	 * for equals and hashCode.
	 */
	private Integer isupdating;

	/**
	 * Leaves all seven fields null for setters to fill.
	 */
	public CameraPreviewJooq() {}

	/**
	 * Copies all seven fields from value, which must not be null. UUID, String, Long and Integer
	 * are immutable, so nothing mutable is shared.
	 */
	public CameraPreviewJooq(CameraPreviewJooq value) {
		this.id = value.id;
		this.cameraid = value.cameraid;
		this.largeimagepath = value.largeimagepath;
		this.smallimagepath = value.smallimagepath;
		this.createdon = value.createdon;
		this.chipimagepath = value.chipimagepath;
		this.isupdating = value.isupdating;
	}

	/**
	 * Arguments follow field order: largeimagepath and smallimagepath are adjacent Strings, then
	 * createdon, then chipimagepath, so swapping two paths compiles without error.
	 */
	public CameraPreviewJooq(UUID id, UUID cameraid, String largeimagepath, String smallimagepath, Long createdon, String chipimagepath, Integer isupdating) {
		this.id = id;
		this.cameraid = cameraid;
		this.largeimagepath = largeimagepath;
		this.smallimagepath = smallimagepath;
		this.createdon = createdon;
		this.chipimagepath = chipimagepath;
		this.isupdating = isupdating;
	}

	
	public UUID getId() {
		return this.id;
	}

	
	public void setId(UUID id) {
		this.id = id;
	}

	
	public UUID getCameraid() {
		return this.cameraid;
	}

	
	public void setCameraid(UUID cameraid) {
		this.cameraid = cameraid;
	}

	
	public String getLargeimagepath() {
		return this.largeimagepath;
	}

	
	public void setLargeimagepath(String largeimagepath) {
		this.largeimagepath = largeimagepath;
	}

	
	public String getSmallimagepath() {
		return this.smallimagepath;
	}

	
	public void setSmallimagepath(String smallimagepath) {
		this.smallimagepath = smallimagepath;
	}

	
	public Long getCreatedon() {
		return this.createdon;
	}

	
	public void setCreatedon(Long createdon) {
		this.createdon = createdon;
	}

	public String getChipimagepath() {
		return this.chipimagepath;
	}

	public void setChipimagepath(String chipimagepath) {
		this.chipimagepath = chipimagepath;
	}

	public Integer getIsupdating() {
		return this.isupdating;
	}

	public void setIsupdating(Integer isupdating) {
		this.isupdating = isupdating;
	}


	/**
	 * Equal only when the runtime class matches and all seven fields match, nulls matching nulls.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final CameraPreviewJooq other = (CameraPreviewJooq) obj;
		// Each field is compared null-safely, and the first mismatch returns false.
		if (this.id == null) {
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;
		if (this.cameraid == null) {
			if (other.cameraid != null)
				return false;
		}
		else if (!this.cameraid.equals(other.cameraid))
			return false;
		if (this.largeimagepath == null) {
			if (other.largeimagepath != null)
				return false;
		}
		else if (!this.largeimagepath.equals(other.largeimagepath))
			return false;
		if (this.smallimagepath == null) {
			if (other.smallimagepath != null)
				return false;
		}
		else if (!this.smallimagepath.equals(other.smallimagepath))
			return false;
		if (this.createdon == null) {
			if (other.createdon != null)
				return false;
		}
		else if (!this.createdon.equals(other.createdon))
			return false;
		if (this.chipimagepath == null) {
			if (other.chipimagepath != null)
				return false;
		}
		else if (!this.chipimagepath.equals(other.chipimagepath))
			return false;
		if (this.isupdating == null) {
			if (other.isupdating != null)
				return false;
		}
		else if (!this.isupdating.equals(other.isupdating))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Null fields count as 0, so all seven fields null gives 31^7. Keep the field list in step
		// with equals.
		final int prime = 31;
		int result = 1;
		// With only id set, the result is (31 + id.hashCode()) * 31^6 in wrapping int arithmetic.
		// Any setter call changes the hash, so an instance should not be modified while it is in a
		// HashSet or used as a HashMap key.
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result + ((this.cameraid == null) ? 0 : this.cameraid.hashCode());
		result = prime * result + ((this.largeimagepath == null) ? 0 : this.largeimagepath.hashCode());
		result = prime * result + ((this.smallimagepath == null) ? 0 : this.smallimagepath.hashCode());
		result = prime * result + ((this.createdon == null) ? 0 : this.createdon.hashCode());
		result = prime * result + ((this.chipimagepath == null) ? 0 : this.chipimagepath.hashCode());
		result = prime * result + ((this.isupdating == null) ? 0 : this.isupdating.hashCode());
		return result;
	}

	@Override
	public String toString() {
		// An empty instance prints as CameraPreviewJooq (null, null, null, null, null, null,
		// null); paths print as stored, without quotes.
		StringBuilder sb = new StringBuilder("CameraPreviewJooq (");

		sb.append(this.id);
		sb.append(", ").append(this.cameraid);
		sb.append(", ").append(this.largeimagepath);
		sb.append(", ").append(this.smallimagepath);
		sb.append(", ").append(this.createdon);
		sb.append(", ").append(this.chipimagepath);
		sb.append(", ").append(this.isupdating);

		sb.append(")");
		return sb.toString();
	}
}
