/*
 * Holds one row of the MAP table as a jOOQ updatable record with five columns: MAPID and GROUPID
 * as UUIDs, then TYPE, URIPATH and CONFIGURATION as Strings. Named accessors use zero-based slots
 * 0 to 4, and the Record5 methods reach the same slots by one-based position, so value4 writes
 * slot 3 through setUripath. Constructors build an empty record, fill it from five values, or copy
 * a matching POJO, then adjust the changed flags that decide which columns a later store writes.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.MapJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * The Record5 type arguments must keep the column order used by set and get.
 */
public class MapRecordJooq
	extends UpdatableRecordImpl<MapRecordJooq>
	implements Record5<UUID, UUID, String, String, String> {

	private static final long serialVersionUID = 1;

	public void
	setMapid(UUID value ) {
		set(0, value);
	}

	public UUID getMapid() {
		return (UUID) get(0);
	}

	public void
	setGroupid(UUID value ) {
		set(1, value);
	}

	public UUID getGroupid() {
		return (UUID) get(1);
	}

	public void
	setType( String value ) {
		set(2, value);
	}

	public String getType() {
		return (String) get(2);
	}

	public void
	setUripath( String value ) {
		set(3, value);
	}

	public String getUripath() {
		return (String) get(3);
	}

	public void
	setConfiguration( String value ) {
		set(4, value);
	}

	public String getConfiguration() {
		return (String) get(4);
	}

	/**
	 * Narrows the superclass key to the table's single UUID key column.
	 */
	@Override
	public Record1<UUID> key() {
		return (Record1<UUID>) super.key();
	}

	/**
	 * Column references for the five columns in slot order; valuesRow below gives their current
	 * values in the same order.
	 */
	@Override
	public Row5<UUID, UUID, String, String, String> fieldsRow() {
		
		return (Row5<UUID, UUID, String, String, String>) super.fieldsRow();
	}

	@Override
	public Row5<UUID, UUID, String, String, String> valuesRow() {
		
		return (Row5<UUID, UUID, String, String, String>) super.valuesRow();
	}

	/**
	 * field1 to field5 map positions 1 to 5 onto slots 0 to 4; for example, field3 is TYPE and
	 * slot 2.
	 */
	public Field<UUID> field1() {
		return MapJooq.MAP.MAPID;
	}

	public Field<UUID> field2() {
		return MapJooq.MAP.GROUPID;
	}

	public Field<String> field3() {
		return MapJooq.MAP.TYPE;
	}

	public Field<String> field4() {
		return MapJooq.MAP.URIPATH;
	}

	public Field<String> field5() {
		return MapJooq.MAP.CONFIGURATION;
	}

	/**
	 * componentN and valueN return the named getter for slot N−1.
	 */
	@Override
	public UUID component1() {
		return getMapid();
	}

	@Override
	public UUID component2() {
		return getGroupid();
	}

	@Override
	public String component3() {
		return getType();
	}

	@Override
	public String component4() {
		return getUripath();
	}

	@Override
	public String component5() {
		return getConfiguration();
	}

	@Override
	public UUID value1() {
		return getMapid();
	}

	@Override
	public UUID value2() {
		return getGroupid();
	}

	@Override
	public String value3() {
		return getType();
	}

	@Override
	public String value4() {
		return getUripath();
	}

	@Override
	public String value5() {
		return getConfiguration();
	}

	/**
	 * Each valueN setter delegates to the named setter, flags that column as changed, and returns
	 * this for chaining.
	 */
	@Override
	public MapRecordJooq value1(UUID value) {
		setMapid(value);
		
		return this;
	}

	@Override
	public MapRecordJooq value2(UUID value) {
		setGroupid(value);
		
		return this;
	}

	@Override
	public MapRecordJooq value3(String value) {
		setType(value);
		
		return this;
	}

	@Override
	public MapRecordJooq value4(String value) {
		setUripath(value);
		
		return this;
	}

	@Override
	public MapRecordJooq value5(String value) {
		setConfiguration(value);
		
		return this;
	}

	/**
	 * Writes all five columns in order, overwriting each one even when the argument is null.
	 */
	@Override
	public MapRecordJooq values(UUID value1, UUID value2, String value3, String value4, String value5) {
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		
		return this;
	}

	public MapRecordJooq() {
		super(MapJooq.MAP);
	}

	public MapRecordJooq(UUID mapid, UUID groupid, String type, String uripath, String configuration) {
		super(MapJooq.MAP);

		set(0, mapid);
		set(1, groupid);
		set(2, type);
		set(3, uripath);
		set(4, configuration);
		// Adjusts the changed flags raised by the five set calls above, which decide the columns a
		// later insert or update includes.
		resetChangedOnNotNull();
	}

	/**
	 * Copies from the MAP POJO; a null POJO leaves every slot null and skips the flag adjustment.
	 */
	public MapRecordJooq(com.melsalor.fusion.db.tables.pojos.MapJooq value) {
		super(MapJooq.MAP);
		
		if (value != null) {
			setMapid(value.getMapid());
			setGroupid(value.getGroupid());
			setType(value.getType());
			setUripath(value.getUripath());
			setConfiguration(value.getConfiguration());
			resetChangedOnNotNull();
		}
	}
}
