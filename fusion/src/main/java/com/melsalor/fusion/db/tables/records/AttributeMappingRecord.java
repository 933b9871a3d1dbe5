/*
 * Represents one row of attribute_mapping with six columns: two UUID ids, a String name and value
 * pair, a condition UUID and an Integer order. It extends TableRecordImpl rather than the
 * updatable base, so it has no key() and jOOQ cannot update or delete a single instance by primary
 * key. Each named setter writes a fixed slot from 0 to 5, and each getter casts that slot back.
 * The Record6 valueN, componentN and fieldN methods delegate to those accessors, so slot order,
 * field order and generic parameter order must stay aligned.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.AttributeMapping;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record6;
import org.jooq.Row6;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "warnings" })
public class AttributeMappingRecord extends TableRecordImpl<AttributeMappingRecord>
		implements Record6<UUID, UUID, String, String, UUID, Integer> {

	private static final long serialVersionUID = 1l;

	/**
	 * Setter for <code>attribute_mapping.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>attribute_mapping.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// get returns Object, so this cast assumes slot 0 was filled through setSecuritygroupid or
		// a query on this column. Slot positions follow the table's column order.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>attribute_mapping.providerid</code>.
	 */
	public void setProviderid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>attribute_mapping.providerid</code>.
	 */
	public UUID getProviderid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>attribute_mapping.attributename</code>.
	 */
	public void setAttributename(String value) {
		set(2, value);
	}

	/**
	 * Getter for <code>attribute_mapping.attributename</code>.
	 */
	public String getAttributename() {
		return (String) get(2);
	}

	/**
	 * Setter for <code>attribute_mapping.attributevalue</code>.
	 */
	public void setAttributevalue(String value) {
		set(3, value);
	}

	/**
	 * Getter for <code>attribute_mapping.attributevalue</code>.
	 */
	public String getAttributevalue() {
		return (String) get(3);
	}

	/**
	 * Setter for <code>attribute_mapping.conditionid</code>.
	 */
	public void setConditionid(UUID value) {
		set(4, value);
	}

	/**
	 * Getter for <code>attribute_mapping.conditionid</code>.
	 */
	public UUID getConditionid() {
		return (UUID) get(4);
	}

	/**
	 * Setter for <code>attribute_mapping.conditionorder</code>.
	 */
	public void setConditionorder(Integer value) {
		set(5, value);
	}

	/**
	 * Getter for <code>attribute_mapping.conditionorder</code>.
	 */
	public Integer getConditionorder() {
		// conditionorder is a boxed Integer, so a row without a value returns null here, and
		// unboxing that null into an int would throw.
		return (Integer) get(5);
	}

	// -------------------------------------------------------------------------
	// Record6 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row6<UUID, UUID, String, String, UUID, Integer> fieldsRow() {
		// The raw cast is needed because the base class returns an untyped row. It holds only
		// because this record is built on the six-column ATTRIBUTE_MAPPING table in this exact
		// order.
		return (Row6) super.fieldsRow();
	}

	@Override
	public Row6<UUID, UUID, String, String, UUID, Integer> valuesRow() {
		return (Row6) super.valuesRow();
	}

	// Each fieldN method returns the static column constant from the table, not a value. For
	// example, field3() is ATTRIBUTENAME, matching slot 2 read by getAttributename.
	public Field<UUID> field1() {
		return AttributeMapping.ATTRIBUTE_MAPPING.SECURITYGROUPID;
	}

	public Field<UUID> field2() {
		return AttributeMapping.ATTRIBUTE_MAPPING.PROVIDERID;
	}

	public Field<String> field3() {
		return AttributeMapping.ATTRIBUTE_MAPPING.ATTRIBUTENAME;
	}

	public Field<String> field4() {
		return AttributeMapping.ATTRIBUTE_MAPPING.ATTRIBUTEVALUE;
	}

	public Field<UUID> field5() {
		return AttributeMapping.ATTRIBUTE_MAPPING.CONDITIONID;
	}

	public Field<Integer> field6() {
		return AttributeMapping.ATTRIBUTE_MAPPING.CONDITIONORDER;
	}

	@Override
	public UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID component2() {
		return getProviderid();
	}

	@Override
	public String component3() {
		return getAttributename();
	}

	@Override
	public String component4() {
		return getAttributevalue();
	}

	@Override
	public UUID component5() {
		return getConditionid();
	}

	@Override
	public Integer component6() {
		return getConditionorder();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public UUID value2() {
		return getProviderid();
	}

	@Override
	public String value3() {
		return getAttributename();
	}

	@Override
	public String value4() {
		return getAttributevalue();
	}

	@Override
	public UUID value5() {
		return getConditionid();
	}

	@Override
	public Integer value6() {
		return getConditionorder();
	}

	// Returns this so calls can chain. For example, r.value1(a).value2(b) sets slots 0 and 1 on
	// the same record.
	@Override
	public AttributeMappingRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public AttributeMappingRecord value2(UUID value) {
		setProviderid(value);
		return this;
	}

	@Override
	public AttributeMappingRecord value3(String value) {
		setAttributename(value);
		return this;
	}

	@Override
	public AttributeMappingRecord value4(String value) {
		setAttributevalue(value);
		return this;
	}

	@Override
	public AttributeMappingRecord value5(UUID value) {
		setConditionid(value);
		return this;
	}

	@Override
	public AttributeMappingRecord value6(Integer value) {
		setConditionorder(value);
		return this;
	}

	@Override
	public AttributeMappingRecord values(UUID value1, UUID value2, String value3, String value4, UUID value5,
			Integer value6) {
		// Assigns in column order through the single-value setters, and set marks each slot
		// changed as it runs. For example, values(g, p, "n", "v", c, 1) leaves g in slot 0 and 1
		// in slot 5.
		value1(value1);
		value2(value2);
		value3(value3);
		value4(value4);
		value5(value5);
		value6(value6);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached AttributeMappingRecord
	 */
	public AttributeMappingRecord() {
		super(AttributeMapping.ATTRIBUTE_MAPPING);
	}

	/**
	 * Create a detached, initialised AttributeMappingRecord
	 */
	public AttributeMappingRecord(UUID securitygroupid, UUID providerid, String attributename, String attributevalue,
			UUID conditionid, Integer conditionorder) {
		super(AttributeMapping.ATTRIBUTE_MAPPING);

		setSecuritygroupid(securitygroupid);
		setProviderid(providerid);
		setAttributename(attributename);
		setAttributevalue(attributevalue);
		setConditionid(conditionid);
		setConditionorder(conditionorder);
		// Runs after all six setters so it acts on the changed flags they raised. Calling it first
		// would leave those flags as the setters left them.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised AttributeMappingRecord
	 */
	public AttributeMappingRecord(com.melsalor.fusion.db.tables.pojos.AttributeMapping value) {
		super(AttributeMapping.ATTRIBUTE_MAPPING);

		// A null POJO is tolerated: the record is still bound to the table, but every slot stays
		// unset and no flag reset happens.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setProviderid(value.getProviderid());
			setAttributename(value.getAttributename());
			setAttributevalue(value.getAttributevalue());
			setConditionid(value.getConditionid());
			setConditionorder(value.getConditionorder());
			resetChangedOnNotNull();
		}
	}
}
