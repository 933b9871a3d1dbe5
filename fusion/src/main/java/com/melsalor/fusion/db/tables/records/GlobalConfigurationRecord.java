/*
 * Exposes a GLOBAL_CONFIGURATION row as an updatable record of three columns: id, revision and
 * created. The named accessors read and write slots 0 to 2. The three-column interface methods
 * (field, component and value) map to the same positions in the same order, so the positions must
 * agree. The record can start empty, from three values, or from the pojo of the same name.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.GlobalConfiguration;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

public class GlobalConfigurationRecord extends UpdatableRecordImpl<GlobalConfigurationRecord> implements Record3<UUID, Integer, LocalDateTime>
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
	 * Revision is a boxed Integer, so the column can hold null as well as a number. Callers
	 * unboxing the getter's result must handle null.
	 */
	public void setRevision(Integer value)
	{
		set(1, value);
	}

	public Integer getRevision()
	{
		return (Integer) get(1);
	}

	public void setCreated(LocalDateTime value)
	{
		set(2, value);
	}

	public LocalDateTime getCreated()
	{
		return (LocalDateTime) get(2);
	}

	/**
	 * Casts the base key to a one-column UUID record. The cast is unchecked and relies on the
	 * table's key being a single UUID column.
	 */
	@Override
	public Record1<UUID> key()
	{
		return (Record1) super.key();
	}

	@Override
	public Row3<UUID, Integer, LocalDateTime> fieldsRow()
	{
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<UUID, Integer, LocalDateTime> valuesRow()
	{
		return (Row3) super.valuesRow();
	}

	/**
	 * Columns returned here follow slot order: ID is slot 0, REVISION slot 1 and CREATED slot 2.
	 */
	@Override
	public Field<UUID> field1()
	{
		return GlobalConfiguration.GLOBAL_CONFIGURATION.ID;
	}

	@Override
	public Field<Integer> field2()
	{
		return GlobalConfiguration.GLOBAL_CONFIGURATION.REVISION;
	}

	@Override
	public Field<LocalDateTime> field3()
	{
		return GlobalConfiguration.GLOBAL_CONFIGURATION.CREATED;
	}

	@Override
	public UUID component1()
	{
		return getId();
	}

	@Override
	public Integer component2()
	{
		return getRevision();
	}

	@Override
	public LocalDateTime component3()
	{
		return getCreated();
	}

	@Override
	public UUID value1()
	{
		return getId();
	}

	@Override
	public Integer value2()
	{
		return getRevision();
	}

	@Override
	public LocalDateTime value3()
	{
		return getCreated();
	}

	@Override
	public GlobalConfigurationRecord value1(UUID value)
	{
		setId(value);
		return this;
	}

	@Override
	public GlobalConfigurationRecord value2(Integer value)
	{
		setRevision(value);
		return this;
	}

	@Override
	public GlobalConfigurationRecord value3(LocalDateTime value)
	{
		setCreated(value);
		return this;
	}

	/**
	 * Chains value1 to value3 so all three slots are set in one call, then returns this.
	 */
	@Override
	public GlobalConfigurationRecord values(UUID value1, Integer value2, LocalDateTime value3)
	{
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	public GlobalConfigurationRecord()
	{
		super(GlobalConfiguration.GLOBAL_CONFIGURATION);
	}

	public GlobalConfigurationRecord(UUID id, Integer revision, LocalDateTime created)
	{
		super(GlobalConfiguration.GLOBAL_CONFIGURATION);

		setId(id);
		setRevision(revision);
		setCreated(created);
	}

	/**
	 * A null pojo leaves id, revision and created null instead of throwing.
	 */
	public GlobalConfigurationRecord(com.melsalor.fusion.db.tables.pojos.GlobalConfiguration value)
	{
		super(GlobalConfiguration.GLOBAL_CONFIGURATION);

		if (value != null)
		{
			setId(value.getId());
			setRevision(value.getRevision());
			setCreated(value.getCreated());
		}
	}
}
