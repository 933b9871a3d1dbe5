/*
 * Holds one row of security_group_card as a jOOQ updatable record: a UUID id, a UUID
 * securitygroupid and three Integer columns (allorchids, grantaccess, cardorder) at slots 0 to 4.
 * Named getters and setters read and write those slots. Every Record5 accessor routes through
 * them, so positional and named access never disagree. The one-column UUID key returned by key()
 * lets an attached record be stored, refreshed or deleted by key.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.SecurityGroupCard;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Raw casts to Record1 and Row5 are the reason unchecked and rawtypes warnings are silenced.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupCardRecord extends UpdatableRecordImpl<SecurityGroupCardRecord> implements Record5<UUID, UUID, Integer, Integer, Integer> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for <code>security_group_card.id</code>.
	 */
	public void setId(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for <code>security_group_card.id</code>.
	 */
	public UUID getId() {
		return (UUID) get(0);
	}

	/**
	 * Setter for <code>security_group_card.securitygroupid</code>.
	 */
	public void setSecuritygroupid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for <code>security_group_card.securitygroupid</code>.
	 */
	public UUID getSecuritygroupid() {
		return (UUID) get(1);
	}

	/**
	 * Setter for <code>security_group_card.allorchids</code>.
	 */
	public void setAllorchids(Integer value) {
		set(2, value);
	}

	/**
	 * Getter for <code>security_group_card.allorchids</code>.
	 */
	public Integer getAllorchids() {
		// The three Integer columns are boxed and may be null; unboxing a null result into an int
		// throws NullPointerException.
		return (Integer) get(2);
	}

	/**
	 * Setter for <code>security_group_card.grantaccess</code>.
	 */
	public void setGrantaccess(Integer value) {
		set(3, value);
	}

	/**
	 * Getter for <code>security_group_card.grantaccess</code>.
	 */
	public Integer getGrantaccess() {
		return (Integer) get(3);
	}

	/**
	 * Setter for <code>security_group_card.cardorder</code>.
	 */
	public void setCardorder(Integer value) {
		set(4, value);
	}

	/**
	 * Getter for <code>security_group_card.cardorder</code>.
	 */
	public Integer getCardorder() {
		// Stored as given; the record does not check the value's range or uniqueness.
		return (Integer) get(4);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<UUID> key() {
		// The key is a single UUID column, so the generic key record is narrowed to Record1<UUID>.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record5 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row5<UUID, UUID, Integer, Integer, Integer> fieldsRow() {
		// Column definitions follow slot order, which matches field1() through field5().
		return (Row5) super.fieldsRow();
	}

	@Override
	public Row5<UUID, UUID, Integer, Integer, Integer> valuesRow() {
		// After values(i, g, 1, 0, 3) this row reads (i, g, 1, 0, 3).
		return (Row5) super.valuesRow();
	}

	public Field<UUID> field1() {
		return SecurityGroupCard.SECURITY_GROUP_CARD.ID;
	}

	public Field<UUID> field2() {
		return SecurityGroupCard.SECURITY_GROUP_CARD.SECURITYGROUPID;
	}

	public Field<Integer> field3() {
		return SecurityGroupCard.SECURITY_GROUP_CARD.ALLORCHIDS;
	}

	public Field<Integer> field4() {
		return SecurityGroupCard.SECURITY_GROUP_CARD.GRANTACCESS;
	}

	public Field<Integer> field5() {
		return SecurityGroupCard.SECURITY_GROUP_CARD.CARDORDER;
	}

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
		return getGrantaccess();
	}

	@Override
	public Integer component5() {
		return getCardorder();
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
		return getGrantaccess();
	}

	@Override
	public Integer value5() {
		return getCardorder();
	}

	@Override
	public SecurityGroupCardRecord value1(UUID value) {
		setId(value);
		return this;
	}

	@Override
	public SecurityGroupCardRecord value2(UUID value) {
		setSecuritygroupid(value);
		return this;
	}

	@Override
	public SecurityGroupCardRecord value3(Integer value) {
		setAllorchids(value);
		return this;
	}

	@Override
	public SecurityGroupCardRecord value4(Integer value) {
		setGrantaccess(value);
		return this;
	}

	@Override
	public SecurityGroupCardRecord value5(Integer value) {
		setCardorder(value);
		return this;
	}

	// The first two and last three parameters share a type each, so swapping two UUIDs or two
	// Integers compiles silently and stores values in the wrong columns.
	@Override
	public SecurityGroupCardRecord values(UUID value1, UUID value2, Integer value3, Integer value4, Integer value5) {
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
	 * Create a detached SecurityGroupCardRecord
	 */
	public SecurityGroupCardRecord() {
		super(SecurityGroupCard.SECURITY_GROUP_CARD);
	}

	/**
	 * Create a detached, initialised SecurityGroupCardRecord
	 */
	public SecurityGroupCardRecord(UUID id, UUID securitygroupid, Integer allorchids, Integer grantaccess, Integer cardorder) {
		super(SecurityGroupCard.SECURITY_GROUP_CARD);

		setId(id);
		setSecuritygroupid(securitygroupid);
		setAllorchids(allorchids);
		setGrantaccess(grantaccess);
		setCardorder(cardorder);
		// Any field passed as null for a NOT NULL column loses its changed flag, so an insert lets
		// the database supply that column.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised SecurityGroupCardRecord
	 */
	public SecurityGroupCardRecord(com.melsalor.fusion.db.tables.pojos.SecurityGroupCard value) {
		super(SecurityGroupCard.SECURITY_GROUP_CARD);

		// A null pojo yields a record with every field null and unchanged instead of an exception.
		if (value != null) {
			setId(value.getId());
			setSecuritygroupid(value.getSecuritygroupid());
			setAllorchids(value.getAllorchids());
			setGrantaccess(value.getGrantaccess());
			setCardorder(value.getCardorder());
			resetChangedOnNotNull();
		}
	}
}
