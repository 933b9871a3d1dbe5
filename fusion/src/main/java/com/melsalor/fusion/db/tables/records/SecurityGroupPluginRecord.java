/*
 * Holds one row of security_group_plugin as a jOOQ record with a UUID group id at position 0 and a
 * String id at position 1. The named getters and setters go through get and set on those
 * positions. The Record2 value, component and values methods and the constructors call either
 * those setters or set directly, so all paths share the same two slots. It extends TableRecordImpl
 * and exposes no primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupPlugin;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupPluginRecord extends TableRecordImpl<SecurityGroupPluginRecord>
		implements Record2<UUID, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_plugin.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_plugin.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		// The cast to UUID holds only while position 0 is the group id column.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_plugin.id</code>.
	 */
	public void setId(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_plugin.id</code>.
	 */
	public String getId() {
		// Position 1 is the String id; it is not the UUID at position 0.
		return (String) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, String> fieldsRow() {
		// The raw cast reflects the table's two fields, a UUID then a String.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, String> valuesRow() {
		return (Row2) super.valuesRow();
	}

	/**
	 * Field numbering starts at 1, so field1 describes the value read by get(0).
	 */
	public Field<UUID> field1() {
		return SecurityGroupPlugin.SECURITY_GROUP_PLUGIN.SECURITYGROUPID;
	}

	public Field<String> field2() {
		return SecurityGroupPlugin.SECURITY_GROUP_PLUGIN.ID;
	}

	/**
	 * component1 and value1 both delegate to getSecuritygroupid and so always agree.
	 */
	@Override
	public UUID component1() {
		return getSecuritygroupid();
	}

	@Override
	public String component2() {
		return getId();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupid();
	}

	@Override
	public String value2() {
		return getId();
	}

	/**
	 * Returns this so writes can be chained with value2.
	 */
	@Override
	public SecurityGroupPluginRecord value1(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupPluginRecord value2(String value) {
		setId(value);
		return this;
	}

	@Override
	public SecurityGroupPluginRecord values(UUID value1, String value2) {
		// Sets position 0 and then position 1 through the single-value setters.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupPluginRecord
	 */
	public SecurityGroupPluginRecord() {
		super(SecurityGroupPlugin.SECURITY_GROUP_PLUGIN);
	}

	/**
	 * Create a detached, initialised SecurityGroupPluginRecord
	 */
	public SecurityGroupPluginRecord(UUID securitygroupid, String id) {
		super(SecurityGroupPlugin.SECURITY_GROUP_PLUGIN);

		set(0, securitygroupid);
		set(1, id);
		// Clears changed flags that set raised for null values in columns declared non-nullable,
		// so those nulls are not inserted explicitly.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupPluginRecord
	 */
	public SecurityGroupPluginRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupPlugin value) {
		super(SecurityGroupPlugin.SECURITY_GROUP_PLUGIN);

		// When the POJO is null, both slots stay null and unmarked.
		if (value != null) {
			setSecuritygroupid(value.getSecuritygroupid());
			setId(value.getId());
			resetChangedOnNotNull();
		}
	}
}
