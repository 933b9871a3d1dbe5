/*
 * Exposes one row of the GLOBAL_CONFIGURATION_ORCHID_STATE table as an updatable record with six
 * typed columns: id, state, lastupdated, error, orchidid and globalconfigurationid. Each named
 * setter and getter writes or reads a value slot by position. The field, component and value
 * methods of the six-column record interface all route to those same columns and accessors, so a
 * column's position must agree everywhere. A record can be built empty, from six values, or from
 * the matching pojo, and all three constructors bind it to the same table instance.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.GlobalConfigurationOrchidState;

import java.time.LocalDateTime;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record6;
import org.jooq.Row6;
import org.jooq.impl.UpdatableRecordImpl;

public class GlobalConfigurationOrchidStateRecord extends UpdatableRecordImpl<GlobalConfigurationOrchidStateRecord> implements Record6<UUID, String, LocalDateTime, String, UUID, UUID>
{
	private static final long serialVersionUID = 1;

	/**
	 * Slots 0 to 5 follow the order in which field1 to field6 return the columns. Reordering one
	 * side without the other makes the typed getters cast the wrong value.
	 */
	public void setId(UUID value)
	{
		set(0, value);
	}

	public UUID getId()
	{
		// The cast is unchecked, so a value of another type in slot 0 raises ClassCastException
		// here rather than at set time.
		return (UUID) get(0);
	}

	public void setState(String value)
	{
		set(1, value);
	}

	public String getState()
	{
		return (String) get(1);
	}

	public void setLastupdated(LocalDateTime value)
	{
		set(2, value);
	}

	public LocalDateTime getLastupdated()
	{
		return (LocalDateTime) get(2);
	}

	public void setError(String value)
	{
		set(3, value);
	}

	public String getError()
	{
		return (String) get(3);
	}

	public void setOrchidid(UUID value)
	{
		set(4, value);
	}

	public UUID getOrchidid()
	{
		return (UUID) get(4);
	}

	public void setGlobalconfigurationid(UUID value)
	{
		set(5, value);
	}

	public UUID getGlobalconfigurationid()
	{
		return (UUID) get(5);
	}

	/**
	 * Narrows the base key to a one-column UUID record. The raw cast relies on the table declaring
	 * a single UUID key.
	 */
	@Override
	public Record1<UUID> key()
	{
		return (Record1) super.key();
	}

	/**
	 * Both this and valuesRow cast to a six-column row, which relies on the table having exactly
	 * these six columns in this order.
	 */
	@Override
	public Row6<UUID, String, LocalDateTime, String, UUID, UUID> fieldsRow()
	{
		return (Row6) super.fieldsRow();
	}

	@Override
	public Row6<UUID, String, LocalDateTime, String, UUID, UUID> valuesRow()
	{
		return (Row6) super.valuesRow();
	}

	/**
	 * field1 to field6 name the table columns in slot order 0 to 5, pairing each interface
	 * position with its column.
	 */
	@Override
	public Field<UUID> field1()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.ID;
	}

	@Override
	public Field<String> field2()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.STATE;
	}

	@Override
	public Field<LocalDateTime> field3()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.LASTUPDATED;
	}

	@Override
	public Field<String> field4()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.ERROR;
	}

	@Override
	public Field<UUID> field5()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.ORCHIDID;
	}

	@Override
	public Field<UUID> field6()
	{
		return GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE.GLOBALCONFIGURATIONID;
	}

	/**
	 * The component and value getters below delegate to the named getters, so every access path
	 * reads the same slot.
	 */
	@Override
	public UUID component1()
	{
		return getId();
	}

	@Override
	public String component2()
	{
		return getState();
	}

	@Override
	public LocalDateTime component3()
	{
		return getLastupdated();
	}

	@Override
	public String component4()
	{
		return getError();
	}

	@Override
	public UUID component5()
	{
		return getOrchidid();
	}

	@Override
	public UUID component6()
	{
		return getGlobalconfigurationid();
	}

	@Override
	public UUID value1()
	{
		return getId();
	}

	@Override
	public String value2()
	{
		return getState();
	}

	@Override
	public LocalDateTime value3()
	{
		return getLastupdated();
	}

	@Override
	public String value4()
	{
		return getError();
	}

	@Override
	public UUID value5()
	{
		return getOrchidid();
	}

	@Override
	public UUID value6()
	{
		return getGlobalconfigurationid();
	}

	/**
	 * Each value setter returns this so that calls can be chained. values() relies on this and
	 * calls value1 to value6 in column order.
	 */
	@Override
	public GlobalConfigurationOrchidStateRecord value1(UUID value)
	{
		setId(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord value2(String value)
	{
		setState(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord value3(LocalDateTime value)
	{
		setLastupdated(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord value4(String value)
	{
		setError(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord value5(UUID value)
	{
		setOrchidid(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord value6(UUID value)
	{
		setGlobalconfigurationid(value);
		return this;
	}

	@Override
	public GlobalConfigurationOrchidStateRecord values(UUID value1, String value2, LocalDateTime value3, String value4, UUID value5, UUID value6)
	{
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		return this;
	}

	/**
	 * Empty record bound to the table. Every column reads null until it is set.
	 */
	public GlobalConfigurationOrchidStateRecord()
	{
		super(GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE);
	}

	/**
	 * Fills all six columns through the named setters, so each value lands in its matching slot
	 * exactly as if set one by one.
	 */
	public GlobalConfigurationOrchidStateRecord(UUID id, String state, LocalDateTime lastupdated, String error, UUID orchidid, UUID globalconfigurationid)
	{
		super(GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE);

		setId(id);
		setState(state);
		setLastupdated(lastupdated);
		setError(error);
		setOrchidid(orchidid);
		setGlobalconfigurationid(globalconfigurationid);
	}

	/**
	 * Copies the pojo's six values through its getters. A null pojo leaves every column null
	 * instead of throwing.
	 */
	public GlobalConfigurationOrchidStateRecord(com.melsalor.fusion.db.tables.pojos.GlobalConfigurationOrchidState value)
	{
		super(GlobalConfigurationOrchidState.GLOBAL_CONFIGURATION_ORCHID_STATE);

		if (value != null)
		{
			setId(value.getId());
			setState(value.getState());
			setLastupdated(value.getLastupdated());
			setError(value.getError());
			setOrchidid(value.getOrchidid());
			setGlobalconfigurationid(value.getGlobalconfigurationid());
		}
	}
}
