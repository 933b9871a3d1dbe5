/*
 * Wraps one row of a three-column table, a UUID key and two strings, as an updatable jOOQ record.
 * Each named getter and setter reads or writes a fixed slot in the record's value array. The
 * Record3 methods (fieldN, valueN, componentN, values) go back through those same accessors, so
 * slots 0 to 2 must stay in step with field1 to field3. Each constructor first binds the record to
 * the table description. The constructors that take values then set them and adjust change
 * tracking.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaActionSetJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings("all")
public class EtaActionSetRecordJooq extends UpdatableRecordImpl<EtaActionSetRecordJooq> implements Record3<UUID, String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>eta_action_set.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>eta_action_set.ID</code>.
     */
    public UUID getId() {
        // Slot 0 pairs with field1. The cast to UUID holds only while nothing but a UUID is
        // written to that slot.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>eta_action_set.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>eta_action_set.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>eta_action_set.Description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>eta_action_set.Description</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // super.key() builds a record from the table's primary key columns. The cast to Record1
        // relies on that key being the single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record3 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // Returns the table's column references in field1 to field3 order. The cast is unchecked,
        // so the generic types are right only while the order stays UUID, String, String.
        return (Row3) super.fieldsRow();
    }

    /**
     * Unlike fieldsRow, this returns the values this record currently holds, not the column
     * references.
     */
    @Override
    public Row3<UUID, String, String> valuesRow() {
        return (Row3) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        return EtaActionSetJooq.ETA_ACTION_SET.ID;
    }

    @Override
    public Field<String> field2() {
        return EtaActionSetJooq.ETA_ACTION_SET.NAME;
    }

    @Override
    public Field<String> field3() {
        return EtaActionSetJooq.ETA_ACTION_SET.DESCRIPTION;
    }

    /**
     * componentN and valueN both call the same named getter, so for any N they return the same
     * value.
     */
    @Override
    public UUID component1() {
        return getId();
    }

    @Override
    public String component2() {
        return getName();
    }

    @Override
    public String component3() {
        return getDescription();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public String value2() {
        return getName();
    }

    @Override
    public String value3() {
        return getDescription();
    }

    /**
     * Each one-argument valueN sets through the named setter and returns this, so calls chain, as
     * in record.value2(name).value3(description).
     */
    @Override
    public EtaActionSetRecordJooq value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public EtaActionSetRecordJooq value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public EtaActionSetRecordJooq value3(String value) {
        setDescription(value);
        return this;
    }

    /**
     * Sets the three values in column order through value1 to value3. Each one goes through its
     * named setter, so the effect is the same as calling the setters one by one.
     */
    @Override
    public EtaActionSetRecordJooq values(UUID value1, String value2, String value3) {
        value1(value1);
        value2(value2);
        value3(value3);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EtaActionSetRecordJooq
     */
    public EtaActionSetRecordJooq() {
        // The record's three values start as null.
        super(EtaActionSetJooq.ETA_ACTION_SET);
    }

    /**
     * Create a detached, initialised EtaActionSetRecordJooq
     */
    public EtaActionSetRecordJooq(UUID id, String name, String description) {
        super(EtaActionSetJooq.ETA_ACTION_SET);

        setId(id);
        setName(name);
        setDescription(description);
        // Runs after the three setters so that it works on the change flags they left. Moving it
        // above a setter would leave that setter's flag untouched.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EtaActionSetRecordJooq
     */
    public EtaActionSetRecordJooq(com.melsalor.fusion.db.tables.pojos.EtaActionSetJooq value) {
        super(EtaActionSetJooq.ETA_ACTION_SET);

        // A null POJO gives the same empty record as the no-argument constructor and throws
        // nothing.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setDescription(value.getDescription());
            resetChangedOnNotNull();
        }
    }
}
