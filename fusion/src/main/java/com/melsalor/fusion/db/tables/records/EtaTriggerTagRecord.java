/*
 * Holds one row of the eta_trigger_tag table as an updatable jOOQ record with five slots: a UUID
 * id, three String columns tagkey, tagvalue and resource, and an Integer triggerid. Every getter
 * and setter addresses one fixed slot, and the Record5 value, component and values methods all
 * delegate to them. Slots 0 to 4 therefore have to stay in step with the Record5 type parameters
 * and the column order of ETA_TRIGGER_TAG. Setter calls mark slots as changed, and later writes
 * are driven by those flags.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaTriggerTag;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Record type for eta_trigger_tag whose primary key is the single UUID id.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaTriggerTagRecord extends UpdatableRecordImpl<EtaTriggerTagRecord> implements Record5<UUID, String, String, String, Integer> {

	private static final long serialVersionUID = 1;

	/**
	 * Setter for <code>eta_trigger_tag.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>eta_trigger_tag.id</code>.
	 */
	public UUID getId() {
		return (UUID)get(0);
	}

	/**
	 * Setter for <code>eta_trigger_tag.tagkey</code>.
	 */
	public void setTagkey(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>eta_trigger_tag.tagkey</code>.
	 */
	public String getTagkey() {
		// tagkey is slot 1, the first of three adjacent String slots.
		return (String)get(1);
	}

	/**
	 * Setter for <code>eta_trigger_tag.tagvalue</code>.
	 */
	public void setTagvalue(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>eta_trigger_tag.tagvalue</code>.
	 */
	public String getTagvalue() {
		return (String)get(2);
	}

	/**
	 * Setter for <code>eta_trigger_tag.resource</code>.
	 */
	public void setResource(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>eta_trigger_tag.resource</code>.
	 */
	public String getResource() {
		// Slots 1, 2 and 3 are all Strings. A wrong index among them compiles and casts fine, yet
		// returns the wrong column, so these indexes must follow the table order.
		return (String)get(3);
	}

	/**
	 * Setter for <code>eta_trigger_tag.triggerid</code>.
	 */
	public void setTriggerid(Integer value) {
		set(4, value);
	}

	/**
	 * Getter for <code>eta_trigger_tag.triggerid</code>.
	 */
	public Integer getTriggerid() {
		return (Integer)get(4);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The Record1 cast assumes the primary key is only the UUID id.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, String, String, String, Integer> fieldsRow() {
		// Column row in slot order, pairing positionally with valuesRow().
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<UUID, String, String, String, Integer> valuesRow() {
		return (Row5) super.valuesRow();
	}

	public Field<UUID> field1() {
		return EtaTriggerTag.ETA_TRIGGER_TAG.ID;
	}

	public Field<String> field2() {
		return EtaTriggerTag.ETA_TRIGGER_TAG.TAGKEY;
	}

	public Field<String> field3() {
		return EtaTriggerTag.ETA_TRIGGER_TAG.TAGVALUE;
	}

	// Returns the resource column constant, which pairs with value4() and component4().
	public Field<String> field4() {
		return EtaTriggerTag.ETA_TRIGGER_TAG.RESOURCE;
	}

	public Field<Integer> field5() {
		return EtaTriggerTag.ETA_TRIGGER_TAG.TRIGGERID;
	}

	@Override
	public UUID component1() {
		return getId();
	}

	@Override
	public String component2() {
		return getTagkey();
	}

	@Override
	public String component3() {
		return getTagvalue();
	}

	// component4 and value4 both read resource from slot 3.
	@Override
	public String component4() {
		return getResource();
	}

	@Override
	public Integer component5() {
		return getTriggerid();
	}

	@Override
	public UUID value1() {
		return getId();
	}

	@Override
	public String value2() {
		return getTagkey();
	}

	@Override
	public String value3() {
		return getTagvalue();
	}

	@Override
	public String value4() {
		return getResource();
	}

	@Override
	public Integer value5() {
		return getTriggerid();
	}

	@Override
	public EtaTriggerTagRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public EtaTriggerTagRecord value2(String value) {
		setTagkey(value);
		return this;
	}

	@Override
	public EtaTriggerTagRecord value3(String value) {
		setTagvalue(value);
		return this;
	}

	// Writes resource into slot 3. value4("r") makes getResource() return "r" and flags that slot
	// as changed.
	@Override
	public EtaTriggerTagRecord value4(String value) {
		setResource(value);
		return this;
	}

	@Override
	public EtaTriggerTagRecord value5(Integer value) {
		setTriggerid(value);
		return this;
	}

	// Assigns all five slots in column order through value1 to value5. It flags each as changed
	// and returns this.
	@Override
	public EtaTriggerTagRecord values(UUID value1, String value2, String value3, String value4, Integer value5) {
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
	 * Create a detached EtaTriggerTagRecord
	 */
	public EtaTriggerTagRecord() {
		super(EtaTriggerTag.ETA_TRIGGER_TAG);
	}

	/**
	 * Create a detached, initialised EtaTriggerTagRecord
	 */
	public EtaTriggerTagRecord(UUID id, String tagkey, String tagvalue, String resource, Integer triggerid) {
		super(EtaTriggerTag.ETA_TRIGGER_TAG);

		setId(id);
		setTagkey(tagkey);
		setTagvalue(tagvalue);
		setResource(resource);
		setTriggerid(triggerid);
		// Resets the changed flags that the five setters raised, according to which values are
		// null, so the new record does not report every column as modified.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised EtaTriggerTagRecord
	 */
	public EtaTriggerTagRecord(com.melsalor.fusion.db.tables.pojos.EtaTriggerTag value) {
		super(EtaTriggerTag.ETA_TRIGGER_TAG);

		// For a null POJO, the record stays empty and bound to the table, with no flags raised.
		if (value != null) {
			setId(value.getId());
			setTagkey(value.getTagkey());
			setTagvalue(value.getTagvalue());
			setResource(value.getResource());
			setTriggerid(value.getTriggerid());
			resetChangedOnNotNull();
		}
	}
}
