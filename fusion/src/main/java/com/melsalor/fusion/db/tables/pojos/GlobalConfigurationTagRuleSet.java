/*
 * Holds one link between a tag rule set and a global configuration as three UUIDs, with equality,
 * hashing and a printable form based on those values. Instances are plain mutable holders. The
 * matching record class in the records package copies from them field by field through the
 * getters.
 */
package com.melsalor.fusion.db.tables.pojos;

import java.io.Serializable;
import java.util.UUID;

public class GlobalConfigurationTagRuleSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	private UUID id;
	private UUID tagrulesetid;
	private UUID globalconfigurationid;

	public GlobalConfigurationTagRuleSet()
	{
	}

	/**
	 * Shallow copy of another instance. The value must not be null, or the field reads throw
	 * NullPointerException. UUIDs are immutable, so the copy and the original can share them.
	 */
	public GlobalConfigurationTagRuleSet(GlobalConfigurationTagRuleSet value)
	{
		this.id = value.id;
		this.tagrulesetid = value.tagrulesetid;
		this.globalconfigurationid = value.globalconfigurationid;
	}

	public GlobalConfigurationTagRuleSet(UUID id, UUID tagrulesetid, UUID globalconfigurationid)
	{
		this.id = id;
		this.tagrulesetid = tagrulesetid;
		this.globalconfigurationid = globalconfigurationid;
	}

	public UUID getId()
	{
		return this.id;
	}

	public void setId(UUID id)
	{
		this.id = id;
	}

	public UUID getTagrulesetid()
	{
		return this.tagrulesetid;
	}

	public void setTagrulesetid(UUID tagrulesetid)
	{
		this.tagrulesetid = tagrulesetid;
	}

	public UUID getGlobalconfigurationid()
	{
		return this.globalconfigurationid;
	}

	public void setGlobalconfigurationid(UUID globalconfigurationid)
	{
		this.globalconfigurationid = globalconfigurationid;
	}

	/**
	 * Two instances are equal when all three UUIDs match, with null matching only null. The
	 * getClass test means an instance of a subclass never equals an instance of this class.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GlobalConfigurationTagRuleSet other = (GlobalConfigurationTagRuleSet) obj;
		if (this.id == null)
		{
			if (other.id != null)
				return false;
		}
		else if (!this.id.equals(other.id))
			return false;
		if (this.tagrulesetid == null)
		{
			if (other.tagrulesetid != null)
				return false;
		}
		else if (!this.tagrulesetid.equals(other.tagrulesetid))
			return false;
		if (this.globalconfigurationid == null)
		{
			if (other.globalconfigurationid != null)
				return false;
		}
		else if (!this.globalconfigurationid.equals(other.globalconfigurationid))
			return false;
		return true;
	}

	/**
	 * Combines the three UUID hashes with the multiplier 31 and uses 0 for a null field, so equal
	 * objects hash alike. With every field null the result is ((1*31)*31)*31 = 29791.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		result = prime * result + ((this.tagrulesetid == null) ? 0 : this.tagrulesetid.hashCode());
		result = prime * result + ((this.globalconfigurationid == null) ? 0 : this.globalconfigurationid.hashCode());
		return result;
	}

	/**
	 * Produces "GlobalConfigurationTagRuleSet (id, tagrulesetid, globalconfigurationid)", and a
	 * null field prints as null.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder("GlobalConfigurationTagRuleSet (");

		sb.append(this.id);
		sb.append(", ").append(this.tagrulesetid);
		sb.append(", ").append(this.globalconfigurationid);

		sb.append(")");
		return sb.toString();
	}
}
