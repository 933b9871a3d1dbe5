/*
 * Holds one attribute mapping row as six nullable values: securitygroupid and providerid as UUIDs,
 * an attribute name and value, a conditionid UUID and an Integer conditionorder. An instance can
 * be built empty and filled by setters, copied from another instance, or made from all six values
 * at once. equals and hashCode compare every field, so two instances with the same values act as
 * the same map key until a setter changes one of them.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

// JOOQ auto generated from database

public class AttributeMapping implements Serializable {

	private static final long serialVersionUID = 1L;

	// fields
	private UUID securitygroupid;
	private UUID providerid;
	private String attributename;
	private String attributevalue;
	private UUID conditionid;
	private Integer conditionorder;

	/**
	 * Leaves every field null; equals and hashCode treat null like any other value.
	 */
	public AttributeMapping() {}

	/**
	 * value must not be null, or the first field read throws NullPointerException. The fields are
	 * UUID, String and Integer, all immutable, so the copy shares nothing that can change.
	 */
	public AttributeMapping(AttributeMapping value) {
		this.securitygroupid = value.securitygroupid;
		this.providerid = value.providerid;
		this.attributename = value.attributename;
		this.attributevalue = value.attributevalue;
		this.conditionid = value.conditionid;
		this.conditionorder = value.conditionorder;
	}

	/**
	 * Arguments follow field order; the two Strings sit next to each other, so swapping name and
	 * value still compiles.
	 */
	public AttributeMapping(UUID securitygroupid, UUID providerid, String attributename, String attributevalue, UUID conditionid, Integer conditionorder) {
		this.securitygroupid = securitygroupid;
		this.providerid = providerid;
		this.attributename = attributename;
		this.attributevalue = attributevalue;
		this.conditionid = conditionid;
		this.conditionorder = conditionorder;
	}

	
	public UUID getSecuritygroupid() {
		return this.securitygroupid;
	}

	
	public void setSecuritygroupid(UUID securitygroupid) {
		this.securitygroupid = securitygroupid;
	}

	
	public UUID getProviderid() {
		return this.providerid;
	}

	
	public void setProviderid(UUID providerid) {
		this.providerid = providerid;
	}

	
	public String getAttributename() {
		return this.attributename;
	}

	
	public void setAttributename(String attributename) {
		this.attributename = attributename;
	}

	
	public String getAttributevalue() {
		return this.attributevalue;
	}

	
	public void setAttributevalue(String attributevalue) {
		this.attributevalue = attributevalue;
	}

	
	public UUID getConditionid() {
		return this.conditionid;
	}

	
	public void setConditionid(UUID conditionid) {
		this.conditionid = conditionid;
	}

	
	public Integer getConditionorder() {
		return this.conditionorder;
	}

	
	public void setConditionorder(Integer conditionorder) {
		this.conditionorder = conditionorder;
	}


	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing with getClass rather than instanceof means an instance of a subclass never
		// equals an AttributeMapping.
		if (getClass() != obj.getClass())
			return false;
		final AttributeMapping other = (AttributeMapping) obj;
		// Each field is compared null-safely: two nulls match, null against a value does not, and
		// the first mismatch returns false.
		if (this.securitygroupid == null) {
			if (other.securitygroupid != null)
				return false;
		}
		else if (!this.securitygroupid.equals(other.securitygroupid))
			return false;
		if (this.providerid == null) {
			if (other.providerid != null)
				return false;
		}
		else if (!this.providerid.equals(other.providerid))
			return false;
		if (this.attributename == null) {
			if (other.attributename != null)
				return false;
		}
		else if (!this.attributename.equals(other.attributename))
			return false;
		if (this.attributevalue == null) {
			if (other.attributevalue != null)
				return false;
		}
		else if (!this.attributevalue.equals(other.attributevalue))
			return false;
		if (this.conditionid == null) {
			if (other.conditionid != null)
				return false;
		}
		else if (!this.conditionid.equals(other.conditionid))
			return false;
		if (this.conditionorder == null) {
			if (other.conditionorder != null)
				return false;
		}
		else if (!this.conditionorder.equals(other.conditionorder))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		// Null fields count as 0, so all six fields null gives 31^6 = 887503681. A setter call
		// changes the hash, so an instance must not be altered while it sits in a hash-based
		// collection.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.securitygroupid == null) ? 0 : this.securitygroupid.hashCode());
		result = prime * result + ((this.providerid == null) ? 0 : this.providerid.hashCode());
		result = prime * result + ((this.attributename == null) ? 0 : this.attributename.hashCode());
		result = prime * result + ((this.attributevalue == null) ? 0 : this.attributevalue.hashCode());
		result = prime * result + ((this.conditionid == null) ? 0 : this.conditionid.hashCode());
		result = prime * result + ((this.conditionorder == null) ? 0 : this.conditionorder.hashCode());
		return result;
	}
	
	@Override
	public String toString() {
		// Values print in field order, and nulls print as null; an empty instance gives
		// AttributeMapping (null, null, null, null, null, null).
		StringBuilder sb = new StringBuilder("AttributeMapping (");
		
		sb.append(this.securitygroupid);
		sb.append(", ").append(this.providerid);
		sb.append(", ").append(this.attributename);
		sb.append(", ").append(this.attributevalue);
		sb.append(", ").append(this.conditionid);
		sb.append(", ").append(this.conditionorder);
		
		sb.append(")");
		return sb.toString();
	}
}
