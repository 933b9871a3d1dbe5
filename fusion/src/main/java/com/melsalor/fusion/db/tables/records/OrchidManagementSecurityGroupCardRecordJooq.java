/*
 * Holds one row of orchid_management_security_group_card as an updatable jOOQ record with five
 * columns: the UUIDs id and securitygroupid, the Integers allorchids and registrar, and the String
 * managementtype. Each typed getter and setter reads or writes one slot of the record's value
 * array, at indexes 0 to 4. The Record5 methods fieldN, valueN, componentN and values all forward
 * to those accessors, so slot N-1 always pairs with fieldN. The constructors only fill values;
 * store, refresh or delete need the record attached to a configuration first.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.OrchidManagementSecurityGroupCardJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Without this, the raw casts in key, fieldsRow and valuesRow below would raise unchecked and
 * raw-type warnings.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidManagementSecurityGroupCardRecordJooq extends UpdatableRecordImpl<OrchidManagementSecurityGroupCardRecordJooq> implements Record5<UUID, UUID, Integer, Integer, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>orchid_management_security_group_card.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);

	}

	/**
	 * Getter for <code>orchid_management_security_group_card.id</code>.
	 */
	public UUID getId() {
		// get(0) returns Object, so this cast relies on slot 0 holding a UUID. The result is null
		// until the column is set or loaded.
		return (UUID) get(0);

	}

	/**
	 * Setter for <code>orchid_management_security_group_card.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(1, value);

	}

	/**
	 * Getter for <code>orchid_management_security_group_card.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		return (UUID) get(1);

	}

	/**
	 * Setter for <code>orchid_management_security_group_card.allorchids</code>.
	 */
	public void setAllorchids(Integer value) {
		set(2, value);

	}

	/**
	 * Getter for <code>orchid_management_security_group_card.allorchids</code>.
	 */
	public Integer getAllorchids() {
		// Boxed Integer rather than int, so a SQL NULL comes back as null; unboxing that into an
		// int would throw NullPointerException.
		return (Integer) get(2);

	}

	/**
	 * Setter for <code>orchid_management_security_group_card.registrar</code>.
	 */
	public void setRegistrar(Integer value) {
		set(3, value);

	}

	/**
	 * Getter for <code>orchid_management_security_group_card.registrar</code>.
	 */
	public Integer getRegistrar() {
		return (Integer) get(3);

	}

	/**
	 * Setter for <code>orchid_management_security_group_card.managementtype</code>.
	 */
	public void setManagementtype(String value) {
		set(4, value);

	}

	/**
	 * Getter for <code>orchid_management_security_group_card.managementtype</code>.
	 */
	public String getManagementtype() {
		return (String) get(4);

	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// super.key() builds a record from the current values of the primary key columns. The cast
		// assumes the key is one UUID column, as the declared return type states.
		return (Record1) super.key();

	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, UUID, Integer, Integer, String> fieldsRow() {
		// Lists the five column references in slot order, and the raw cast relies on the table
		// having exactly these columns in this order; valuesRow below gives the current values in
		// the same order.
		return (Row5) super.fieldsRow();

	}

	@Override
	public Row5<UUID, UUID, Integer, Integer, String> valuesRow() {
		return (Row5) super.valuesRow();

	}

	// fieldN must return the column stored at slot N-1. For example, field3 is ALLORCHIDS, the
	// column that setAllorchids writes at index 2.
	public Field<UUID> field1() {
		return OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ID;

	}

	public Field<UUID> field2() {
		return OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.SECURITYGROUPID;

	}

	public Field<Integer> field3() {
		return OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.ALLORCHIDS;

	}

	public Field<Integer> field4() {
		return OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.REGISTRAR;

	}

	public Field<String> field5() {
		return OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.MANAGEMENTTYPE;

	}

	// componentN mirrors valueN, so the record can be taken apart by position: component1 through
	// component5 give id, securitygroupid, allorchids, registrar and managementtype.
	@Override
	public UUID component1() {
		return getId();

	}

	@Override
	public UUID component2() {
		return getSecuritygroupid();

	}

	@Override
	public Integer component3() {
		return getAllorchids();

	}

	@Override
	public Integer component4() {
		return getRegistrar();

	}

	@Override
	public String component5() {
		return getManagementtype();

	}

	@Override
	public UUID value1() {
		return getId();

	}

	@Override
	public UUID value2() {
		return getSecuritygroupid();

	}

	@Override
	public Integer value3() {
		return getAllorchids();

	}

	@Override
	public Integer value4() {
		return getRegistrar();

	}

	@Override
	public String value5() {
		return getManagementtype();

	}

	// Returns this so calls can be chained. For example, value3(1).value5("x") writes slot 2 and
	// slot 4 and leaves the other three untouched.
	@Override
	public OrchidManagementSecurityGroupCardRecordJooq value1(UUID value) {
		setId(value);
		return this;

	}

	@Override
	public OrchidManagementSecurityGroupCardRecordJooq value2(UUID value) {
		setSecuritygroupid(value);
		return this;

	}

	@Override
	public OrchidManagementSecurityGroupCardRecordJooq value3(Integer value) {
		setAllorchids(value);
		return this;

	}

	@Override
	public OrchidManagementSecurityGroupCardRecordJooq value4(Integer value) {
		setRegistrar(value);
		return this;

	}

	@Override
	public OrchidManagementSecurityGroupCardRecordJooq value5(String value) {
		setManagementtype(value);
		return this;

	}

	// Writes all five slots in order through value1 to value5. Unlike the initialising
	// constructors, it does not call resetChangedOnNotNull afterwards.
	@Override
	public OrchidManagementSecurityGroupCardRecordJooq values(UUID value1, UUID value2, Integer value3, Integer value4, String value5) {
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
	 * Create a detached OrchidManagementSecurityGroupCardRecordJooq
	 */
	public OrchidManagementSecurityGroupCardRecordJooq() {
		// Binds the record to the table's column list so that set and get indexes resolve against
		// it; every value starts as null.
		super(OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);

	}

	/**
	 * Create a detached, initialised OrchidManagementSecurityGroupCardRecordJooq
	 */
	public OrchidManagementSecurityGroupCardRecordJooq(UUID id, UUID securitygroupid, Integer allorchids, Integer registrar, String managementtype) {
		super(OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);

		setId(id);
		setSecuritygroupid(securitygroupid);
		setAllorchids(allorchids);
		setRegistrar(registrar);
		setManagementtype(managementtype);
		// The five setters above mark their columns as changed. resetChangedOnNotNull then adjusts
		// those flags, and the flags decide which columns a later insert or update includes.
		resetChangedOnNotNull();

	}

	/**
	 * Create a detached, initialised OrchidManagementSecurityGroupCardRecordJooq
	 */
	public OrchidManagementSecurityGroupCardRecordJooq(com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardJooq value) {
		super(OrchidManagementSecurityGroupCardJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);

		// With a null POJO no setter runs, so every value stays null, as with the no-argument
		// constructor.
		if (value != null) {
			setId(value.getId());
			setSecuritygroupid(value.getSecuritygroupid());
			setAllorchids(value.getAllorchids());
			setRegistrar(value.getRegistrar());
			setManagementtype(value.getManagementtype());
			resetChangedOnNotNull();
		}
	}

}
