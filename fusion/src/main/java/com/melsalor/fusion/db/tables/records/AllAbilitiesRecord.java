/*
 * Holds one row of the all_abilities table as a jOOQ updatable record with a single String column,
 * ability. The setter and getter read and write slot 0 of the record. The Record1 methods (value1,
 * component1, field1, values) are thin aliases over those accessors, so the typed row views and
 * the named accessors always see the same value. Each constructor binds the record to
 * AllAbilities.ALL_ABILITIES before any value is set.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.AllAbilities;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Row1;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings({ "all", "warnings" })
public class AllAbilitiesRecord extends UpdatableRecordImpl<AllAbilitiesRecord> implements Record1<String> {

	private static final long serialVersionUID = 1l;

	/**
	 * Setter for <code>all_abilities.ability</code>.
	 */
	public void setAbility(String value) {
		set(0, value);
	}

	/**
	 * Getter for <code>all_abilities.ability</code>.
	 */
	public String getAbility() {
		return (String) get(0);
	}

	// -------------------------------------------------------------------------
	// Primary key information
	// -------------------------------------------------------------------------

	@Override
	public Record1<String> key() {
		// The key is a single String. Because the record holds only one column, that key can only
		// be the ability column itself, so an ability value doubles as the row's identity.
		return (Record1) super.key();
	}

	// -------------------------------------------------------------------------
	// Record1 type implementation
	// -------------------------------------------------------------------------

	@Override
	public Row1<String> fieldsRow() {
		return (Row1) super.fieldsRow();
	}

	@Override
	public Row1<String> valuesRow() {
		return (Row1) super.valuesRow();
	}

	public Field<String> field1() {
		return AllAbilities.ALL_ABILITIES.ABILITY;
	}

	@Override
	public String component1() {
		return getAbility();
	}

	@Override
	public String value1() {
		return getAbility();
	}

	@Override
	public AllAbilitiesRecord value1(String value) {
		setAbility(value);
		return this;
	}

	@Override
	public AllAbilitiesRecord values(String value1) {
		value1(value1);
		return this;
	}

	// -------------------------------------------------------------------------
	// Constructors
	// -------------------------------------------------------------------------

	/**
	 * Create a detached AllAbilitiesRecord
	 */
	public AllAbilitiesRecord() {
		super(AllAbilities.ALL_ABILITIES);
	}

	/**
	 * Create a detached, initialised AllAbilitiesRecord
	 */
	public AllAbilitiesRecord(String ability) {
		super(AllAbilities.ALL_ABILITIES);

		setAbility(ability);
		// This runs after setAbility so it adjusts the changed flag the setter just raised. The
		// order matters because changed flags decide which columns a later insert sends.
		resetChangedOnNotNull();
	}

	/**
	 * Create a detached, initialised AllAbilitiesRecord
	 */
	public AllAbilitiesRecord(com.melsalor.fusion.db.tables.pojos.AllAbilities value) {
		super(AllAbilities.ALL_ABILITIES);

		// A null POJO yields a detached record with no value set and no flag reset, rather than an
		// exception.
		if (value != null) {
			setAbility(value.getAbility());
			resetChangedOnNotNull();
		}
	}
}
