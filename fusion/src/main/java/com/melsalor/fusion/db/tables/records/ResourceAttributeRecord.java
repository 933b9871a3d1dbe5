/*
 * Holds one row of resource_attribute as a jOOQ updatable record with five columns: a UUID id and
 * four Strings (attributekey, resourcetype, orchidversion, regexvalidator) at slots 0 to 4. Each
 * named getter or setter reads or writes its fixed slot. The Record5 accessors value1 to value5
 * and component1 to component5 map one to one onto those getters and setters, so position n in a
 * typed row always means the column at slot n-1. The single-column UUID key makes the record
 * usable with jOOQ's store, update and delete once attached.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.ResourceAttribute;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Raw casts to Record1 and Row5 below are why unchecked and rawtypes warnings are suppressed for
 * the class.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ResourceAttributeRecord extends UpdatableRecordImpl<ResourceAttributeRecord> implements Record5<UUID, String, String, String, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>resource_attribute.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>resource_attribute.id</code>.
	 */
	public UUID getId() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>resource_attribute.attributekey</code>.
	 */
	public void setAttributekey(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>resource_attribute.attributekey</code>.
	 */
	public String getAttributekey() {
		return (String) get(1);
	}

	/**
	 * Setter for <code>resource_attribute.resourcetype</code>.
	 */
	public void setResourcetype(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>resource_attribute.resourcetype</code>.
	 */
	public String getResourcetype() {
		// Like the other String columns, this returns null when the column was never set; the
		// record enforces no format of its own.
		return (String) get(2);
	}

	/**
	 * Setter for <code>resource_attribute.orchidversion</code>.
	 */
	public void setOrchidversion(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>resource_attribute.orchidversion</code>.
	 */
	public String getOrchidversion() {
		return (String) get(3);
	}

	/**
	 * Setter for <code>resource_attribute.regexvalidator</code>.
	 */
	public void setRegexvalidator(String value) {
		set(4, value);
	}

	/**
	 * Getter for <code>resource_attribute.regexvalidator</code>.
	 */
	public String getRegexvalidator() {
		// The value is returned as the raw stored String; nothing in this record compiles or
		// applies it as a pattern.
		return (String) get(4);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// Narrowed to Record1<UUID> because the key consists of one UUID column.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, String, String, String, String> fieldsRow() {
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<UUID, String, String, String, String> valuesRow() {
		// Values come back in slot order, so after values(u, "a", "b", "c", "d") this row is (u,
		// "a", "b", "c", "d").
		return (Row5) super.valuesRow();
	}

	// field1() to field5() hand out the table's column objects in slot order, letting generic code
	// pair field n with valuen().
	public Field<UUID> field1() {
		return ResourceAttribute.RESOURCE_ATTRIBUTE.ID;
	}

	public Field<String> field2() {
		return ResourceAttribute.RESOURCE_ATTRIBUTE.ATTRIBUTEKEY;
	}

	public Field<String> field3() {
		return ResourceAttribute.RESOURCE_ATTRIBUTE.RESOURCETYPE;
	}

	public Field<String> field4() {
		return ResourceAttribute.RESOURCE_ATTRIBUTE.ORCHIDVERSION;
	}

	public Field<String> field5() {
		return ResourceAttribute.RESOURCE_ATTRIBUTE.REGEXVALIDATOR;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getAttributekey();
	}

	@Override
	public String component3() {
		return getResourcetype();
	}

	@Override
	public String component4() {
		return getOrchidversion();
	}

	@Override
	public String component5() {
		return getRegexvalidator();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getAttributekey();
	}

	@Override
	public String value3() {
		return getResourcetype();
	}

	@Override
	public String value4() {
		return getOrchidversion();
	}

	@Override
	public String value5() {
		return getRegexvalidator();
	}

	@Override
	public ResourceAttributeRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public ResourceAttributeRecord value2(String value) {
		setAttributekey(value);
		return this;
	}

	@Override
	public ResourceAttributeRecord value3(String value) {
		setResourcetype(value);
		return this;
	}

	@Override
	public ResourceAttributeRecord value4(String value) {
		setOrchidversion(value);
		return this;
	}

	@Override
	public ResourceAttributeRecord value5(String value) {
		setRegexvalidator(value);
		return this;
	}

	// Four of the five parameters share the String type, so passing them in the wrong order
	// compiles silently and stores each value in the wrong column.
	@Override
	public ResourceAttributeRecord values(UUID value1, String value2, String value3, String value4, String value5) {
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached ResourceAttributeRecord
	 */
	public ResourceAttributeRecord() {
		super(ResourceAttribute.RESOURCE_ATTRIBUTE);
	}

	/**
	 * Create a detached, initialised ResourceAttributeRecord
	 */
	public ResourceAttributeRecord(UUID id, String attributekey, String resourcetype, String orchidversion, String regexvalidator) {
		super(ResourceAttribute.RESOURCE_ATTRIBUTE);

		setId(id);
		setAttributekey(attributekey);
		setResourcetype(resourcetype);
		setOrchidversion(orchidversion);
		setRegexvalidator(regexvalidator);
		// Clears the changed flag for any field passed as null whose column is NOT NULL, so a
		// later insert leaves that column out and the database default applies.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised ResourceAttributeRecord
	 */
	public ResourceAttributeRecord(com.melsalor.fusion.db.tables.pojos.ResourceAttribute value) {
		super(ResourceAttribute.RESOURCE_ATTRIBUTE);

		// A null pojo leaves every field null and unchanged; no exception is thrown.
		if (value != null) {
			setId(value.getId());
			setAttributekey(value.getAttributekey());
			setResourcetype(value.getResourcetype());
			setOrchidversion(value.getOrchidversion());
			setRegexvalidator(value.getRegexvalidator());
			resetChangedOnNotNull();
		}
	}
}
