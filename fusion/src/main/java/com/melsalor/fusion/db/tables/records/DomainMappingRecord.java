/*
 * Holds one row of the DOMAIN_MAPPING table as a jOOQ record of three slots: a security group UUID
 * in slot 0, then domain and mapped name as strings. Named getters and setters own the slots. The
 * Record3 view (valueN, componentN, fieldN, values) and all three constructors go through them, so
 * every path writes the same values and changed flags. As a TableRecordImpl with no key() method,
 * it offers no update or delete by primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.DomainMapping;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.TableRecordImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class DomainMappingRecord extends TableRecordImpl<DomainMappingRecord> implements Record3<java.util.UUID, String, String> {

	// Version id for Java serialization of this Serializable record.
	private static final long serialVersionUID = 1L;

	/**
	 * Setter for the securitygroupid field.
	 */
	public void setSecuritygroupid(java.util.UUID value) {
		set(0, value);
	}

	/**
	 * Getter for the securitygroupid field.
	 */
	public java.util.UUID getSecuritygroupid() {
		// get(1) and get(2) are both strings, so only the slot index distinguishes domain from
		// mappedname; indexes must follow the table's column order.
		return (java.util.UUID) get(0);
	}

	/**
	 * Setter for the domain field.
	 */
	public void setDomain(String value) {
		set(1, value);
	}

	/**
	 * Getter for the domain field.
	 */
	public String getDomain() {
		return (String) get(1);
	}

	/**
	 * Setter for the mappedname field.
	 */
	public void setMappedname(String value) {
		set(2, value);
	}

	/**
	 * Getter for the mappedname field.
	 */
	public String getMappedname() {
		return (String) get(2);
	}

	// -------------------------------------------------------------------------
	// Record3 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row3<java.util.UUID, String, String> fieldsRow() {
		// Casts the superclass row to Row3 of UUID, String, String; this is correct only while the
		// table keeps these column types in this order.
		return (Row3) super.fieldsRow();
	}

	@Override
	public Row3<java.util.UUID, String, String> valuesRow() {
		return (Row3) super.valuesRow();
	}

	// field1 maps to slot 0 (SECURITYGROUPID), field2 to slot 1, and field3 to slot 2.
	public Field<java.util.UUID> field1() {
		return DomainMapping.DOMAIN_MAPPING.SECURITYGROUPID;
	}

	public Field<String> field2() {
		return DomainMapping.DOMAIN_MAPPING.DOMAIN;
	}

	public Field<String> field3() {
		return DomainMapping.DOMAIN_MAPPING.MAPPEDNAME;
	}

	@Override
	public java.util.UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public String component2() {
		return getDomain();
	}

	@Override
	public String component3() {
		return getMappedname();
	}

	@Override
	public java.util.UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public String value2() {
		return getDomain();
	}

	@Override
	public String value3() {
		return getMappedname();
	}

	@Override
	public DomainMappingRecord value1(java.util.UUID value) {
		// Returns this so setters can chain.
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public DomainMappingRecord value2(String value) {
		setDomain(value);
		return this;
	}

	@Override
	public DomainMappingRecord value3(String value) {
		setMappedname(value);
		return this;
	}

	@Override
	public DomainMappingRecord values(java.util.UUID value1, String value2, String value3) {
		// Sets the three columns in order via the single-value setters; each setter marks its
		// field as changed.
		value1(value1);
		value2(value2);
		value3(value3);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached DomainMappingRecord
	 */
	public DomainMappingRecord() {
		// Binds the record to DOMAIN_MAPPING but leaves it detached, with no configuration to run
		// queries.
		super(DomainMapping.DOMAIN_MAPPING);
	}

	/**
	 * Create a detached, initialised DomainMappingRecord
	 */
	public DomainMappingRecord(java.util.UUID securitygroupid, String domain, String mappedname) {
		super(DomainMapping.DOMAIN_MAPPING);

		setSecuritygroupid(securitygroupid);
		setDomain(domain);
		setMappedname(mappedname);
		// Resets the changed flags raised by the setters according to which arguments are
		// non-null, so a later insert depends on which values were null.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised DomainMappingRecord
	 */
	public DomainMappingRecord(com.melsalor.fusion.db.tables.pojos.DomainMapping value) {
		super(DomainMapping.DOMAIN_MAPPING);

		// With a null POJO nothing is copied and no flags are reset, leaving an empty record.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setDomain(value.getDomain());
			setMappedname(value.getMappedname());
			resetChangedOnNotNull();
		}
	}
}
