/*
 * Holds one orchid_management_security_group_card_orchid row, pairing cardid (slot 0) with
 * orchidid (slot 1), as an updatable jOOQ record. Getters, setters and the Record2 members all use
 * this index order against the table's two column constants. The key is a Record2 of two UUIDs,
 * and the table has only these two columns, so the key spans both; editing either value changes
 * which row an update or delete targets.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.OrchidManagementSecurityGroupCardOrchidJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Covers the raw Record2 and Row2 casts below.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class OrchidManagementSecurityGroupCardOrchidRecordJooq extends UpdatableRecordImpl<OrchidManagementSecurityGroupCardOrchidRecordJooq> implements Record2<UUID, UUID> {

	private static final long serialVersionUID = 1L;

	/**
	 * Setter for
	 * <code>orchid_management_security_group_card_orchid.cardid</code>.
	 */
	public void setCardid(UUID value) {
		set(0, value);
	}

	/**
	 * Getter for
	 * <code>orchid_management_security_group_card_orchid.cardid</code>.
	 */
	public UUID getCardid() {
		// Slot 0 is cardid; setCardid writes it and marks it changed.
		return (UUID) get(0);
	}

	/**
	 * Setter for
	 * <code>orchid_management_security_group_card_orchid.orchidid</code>.
	 */
	public void setOrchidid(UUID value) {
		set(1, value);
	}

	/**
	 * Getter for
	 * <code>orchid_management_security_group_card_orchid.orchidid</code>.
	 */
	public UUID getOrchidid() {
		return (UUID) get(1);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record2<UUID, UUID> key() {
		// The cast relies on a two-UUID primary key; store and delete find the row by both values
		// together.
		return (Record2) super.key();
	}

	// -------------------------------------------------------------------------
	// Record2 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// Column references as a Row2: CARDID, then ORCHIDID.
		return (Row2) super.fieldsRow();
	}

	@Override
	public Row2<UUID, UUID> valuesRow() {
		// Current values in that same order, usable as a row expression.
		return (Row2) super.valuesRow();
	}

	// field1 and field2 must stay in slot order 0 and 1.
	public Field<UUID> field1() {
		return OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.CARDID;
	}

	public Field<UUID> field2() {
		return OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID.ORCHIDID;
	}

	// componentN and valueN read through the same getters and return the same values.
	@Override
	public UUID component1() {
		return getCardid();
	}

	@Override
	public UUID component2() {
		return getOrchidid();
	}

	@Override
	public UUID value1() {
		return getCardid();
	}

	@Override
	public UUID value2() {
		return getOrchidid();
	}

	// Each valueN setter writes its slot, marks it changed and returns this.
	@Override
	public OrchidManagementSecurityGroupCardOrchidRecordJooq value1(UUID value) {
		setCardid(value);
		return this;
	}

	@Override
	public OrchidManagementSecurityGroupCardOrchidRecordJooq value2(UUID value) {
		setOrchidid(value);
		return this;
	}

	@Override
	public OrchidManagementSecurityGroupCardOrchidRecordJooq values(UUID value1, UUID value2) {
		// Sets cardid, then orchidid; values(c, o) flags both slots changed.
		value1(value1);
		value2(value2);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached
	 * OrchidManagementSecurityGroupCardOrchidRecordJooq
	 */
	public OrchidManagementSecurityGroupCardOrchidRecordJooq() {
		// Both slots start null; attach the record to a configuration before calling store.
		super(OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID);
	}

	/**
	 * Create a detached, initialised
	 * OrchidManagementSecurityGroupCardOrchidRecordJooq
	 */
	public OrchidManagementSecurityGroupCardOrchidRecordJooq(UUID cardid, UUID orchidid) {
		super(OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID);

		set(0, cardid);
		set(1, orchidid);
		// Clears changed flags on null values in not-null columns, so an insert omits those key
		// columns.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised
	 * OrchidManagementSecurityGroupCardOrchidRecordJooq
	 */
	public OrchidManagementSecurityGroupCardOrchidRecordJooq(com.melsalor.fusion.db.tables.pojos.OrchidManagementSecurityGroupCardOrchidJooq value) {
		super(OrchidManagementSecurityGroupCardOrchidJooq.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID);

		// With a null pojo, neither slot is set and nothing is flagged changed.
		if (value != null) {
			set(0, value.getCardid());
			set(1, value.getOrchidid());
			resetChangedOnNotNull();
		}
	}
}
