/*
 * Exposes one GLOBAL_CONFIGURATION_TAG_RULE_SET row, which links a tag rule set to a global
 * configuration, as an updatable record of three UUID columns. The named setters and getters use
 * slots 0 to 2, and the record interface's field, component and value methods map to them in that
 * order. Because all three columns share the UUID type, the type system cannot catch swapped
 * positions: a tag rule set id passed where a global configuration id belongs is accepted without
 * complaint. The record can be built empty, from three UUIDs, or from the pojo counterpart.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.GlobalConfigurationTagRuleSet;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

public class GlobalConfigurationTagRuleSetRecord extends UpdatableRecordImpl<GlobalConfigurationTagRuleSetRecord> implements Record3<UUID, UUID, UUID>
{
	private static final long serialVersionUID = 1;

	public void setId(UUID value)
	{
		set(0, value);
	}

	public UUID getId()
	{
		return (UUID) get(0);
	}

	/**
	 * Slot 1 holds the tag rule set id, and field2 names the matching column.
	 */
	public void setTagrulesetid(UUID value)
	{
		set(1, value);
	}

	public UUID getTagrulesetid()
	{
		return (UUID) get(1);
	}

	public void setGlobalconfigurationid(UUID value)
	{
		set(2, value);
	}

	public UUID getGlobalconfigurationid()
	{
		return (UUID) get(2);
	}

	/**
	 * The unchecked cast relies on the table's key being one UUID column.
	 */
	@Override
	public Record1<UUID> key()
	{
		return (Record1) super.key();
	}

	@Override
	public Row3<UUID, UUID, UUID> fieldsRow()
	{
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, UUID, UUID> valuesRow()
	{
		return (Row3) super.valuesRow();
	}

	/**
	 * Column order here must match the slots: ID is 0, TAGRULESETID is 1 and GLOBALCONFIGURATIONID
	 * is 2.
	 */
	@Override
	public Field<UUID> field1()
	{
		return GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET.ID;
	}

	@Override
	public Field<UUID> field2()
	{
		return GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET.TAGRULESETID;
	}

	@Override
	public Field<UUID> field3()
	{
		return GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET.GLOBALCONFIGURATIONID;
	}

	@Override
	public UUID component1()
	{
		return getId();
	}

	@Override
	public UUID component2()
	{
		return getTagrulesetid();
	}

	@Override
	public UUID component3()
	{
		return getGlobalconfigurationid();
	}

	@Override
	public UUID value1()
	{
		return getId();
	}

	@Override
	public UUID value2()
	{
		return getTagrulesetid();
	}

	@Override
	public UUID value3()
	{
		return getGlobalconfigurationid();
	}

	@Override
	public GlobalConfigurationTagRuleSetRecord value1(UUID value)
	{
		setId(value);
		return this;
	}

	@Override
	public GlobalConfigurationTagRuleSetRecord value2(UUID value)
	{
		setTagrulesetid(value);
		return this;
	}

	@Override
	public GlobalConfigurationTagRuleSetRecord value3(UUID value)
	{
		setGlobalconfigurationid(value);
		return this;
	}

	/**
	 * The argument order is id, tagrulesetid, globalconfigurationid. Since all three are UUIDs, a
	 * swapped pair is not rejected. Returns this so calls can be chained.
	 */
	@Override
	public GlobalConfigurationTagRuleSetRecord values(UUID value1, UUID value2, UUID value3)
	{
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	public GlobalConfigurationTagRuleSetRecord()
	{
		super(GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET);
	}

	/**
	 * Takes the same argument order as values() and routes each argument through its named setter,
	 * so it lands in the matching slot.
	 */
	public GlobalConfigurationTagRuleSetRecord(UUID id, UUID tagrulesetid, UUID globalconfigurationid)
	{
		super(GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET);

		setId(id);
		setTagrulesetid(tagrulesetid);
		setGlobalconfigurationid(globalconfigurationid);
	}

	/**
	 * A null pojo leaves all three columns null. Otherwise each value is copied through the pojo's
	 * getters.
	 */
	public GlobalConfigurationTagRuleSetRecord(com.melsalor.fusion.db.tables.pojos.GlobalConfigurationTagRuleSet value)
	{
		super(GlobalConfigurationTagRuleSet.GLOBAL_CONFIGURATION_TAG_RULE_SET);

		if (value != null)
		{
			setId(value.getId());
			setTagrulesetid(value.getTagrulesetid());
			setGlobalconfigurationid(value.getGlobalconfigurationid());
		}
	}
}
