/*
 * Holds one row of security_group_card_rule as a jOOQ record with two value slots: a UUID at
 * position 0 and a String at position 1. The named getters and setters, the Record2 accessors and
 * the constructors all read or write those same two positions through get and set. As a result,
 * getSecuritygroupcardid, value1 and component1 return the same object. The class extends
 * TableRecordImpl rather than an updatable record, so it exposes no primary key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupCardRule;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.TableRecordImpl;

public class SecurityGroupCardRuleRecord extends TableRecordImpl<SecurityGroupCardRuleRecord> implements Record2<UUID, String> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_card_rule.securitygroupcardid</code>.
	 */
	public void setSecuritygroupcardid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_card_rule.securitygroupcardid</code>.
	 */
	public UUID getSecuritygroupcardid() {
		// The cast only holds while position 0 of the table is the UUID column; if the table's
		// field order changed, this line would throw ClassCastException.
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_card_rule.rule</code>.
	 */
	public void setRule(String value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_card_rule.rule</code>.
	 */
	public String getRule() {
		return (String) get(1);
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, String> fieldsRow() {
		// The superclass builds the row from the table's own fields, so this raw cast to Row2
		// matches the declared types only while the table has exactly these two columns in this
		// order.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, String> valuesRow() {
		return (Row2) super.valuesRow();
	}

	public Field<UUID> field1() {
		return SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE.SECURITYGROUPCARDID;
	}

	public Field<String> field2() {
		return SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE.RULE;
	}

	@Override
	public UUID component1() {
		return getSecuritygroupcardid();
	}

	@Override
	public String component2() {
		return getRule();
	}

	@Override
	public UUID value1() {
		return getSecuritygroupcardid();
	}

	@Override
	public String value2() {
		return getRule();
	}

	@Override
	public SecurityGroupCardRuleRecord value1(UUID value) {
		setSecuritygroupcardid(value);
		return this;
	}

	@Override
	public SecurityGroupCardRuleRecord value2(String value) {
		setRule(value);
		return this;
	}

	@Override
	public SecurityGroupCardRuleRecord values(UUID value1, String value2) {
		// Goes through the single-value setters in order, so values(id, "r") leaves the record as
		// setSecuritygroupcardid(id) followed by setRule("r") would.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached SecurityGroupCardRuleRecord
	 */
	public SecurityGroupCardRuleRecord() {
		super(SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE);
	}

	/**
	 * Create a detached, initialised SecurityGroupCardRuleRecord
	 */
	public SecurityGroupCardRuleRecord(UUID securitygroupcardid, String rule) {
		super(SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE);

		set(0, securitygroupcardid);
		set(1, rule);
		// set marks each written slot as changed; this call clears the changed flag again where a
		// value is null in a column the table declares non-nullable, so a later insert does not
		// send that null explicitly.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupCardRuleRecord
	 */
	public SecurityGroupCardRuleRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupCardRule value) {
		super(SecurityGroupCardRule.SECURITY_GROUP_CARD_RULE);

		// A null POJO yields a record with both slots null and nothing marked changed, instead of
		// failing.
		if (value != null) {
			setSecuritygroupcardid(value.getSecuritygroupcardid());
			setRule(value.getRule());
			resetChangedOnNotNull();
		}
	}
}
