/*
 * Holds one row of the eta_workflow table as a mutable jOOQ record with four columns: a UUID id, a
 * name, a description and a Boolean enabled flag. Each typed getter and setter reads or writes one
 * slot by position, 0 to 3. Every Record4 accessor (fieldN, componentN, valueN) delegates to those
 * accessors, so slot i must stay the column that field(i+1) returns. The constructors bind the
 * record to EtaWorkflowJooq.ETA_WORKFLOW. Two of them also copy values in, either from arguments
 * or from the POJO of the same name in the pojos package.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaWorkflowJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * "all" also silences the raw-type warnings raised by the unchecked casts to Record1 and Row4
 * further down.
 */
@SuppressWarnings("all")
public class EtaWorkflowRecordJooq extends UpdatableRecordImpl<EtaWorkflowRecordJooq> implements Record4<UUID, String, String, Boolean> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>eta_workflow.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>eta_workflow.ID</code>.
     */
    public UUID getId() {
        // get(0) returns Object, so the cast succeeds only while slot 0 holds a UUID. setId
        // guarantees that, but a value of another type written through the untyped API would fail
        // here with ClassCastException.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>eta_workflow.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>eta_workflow.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>eta_workflow.Description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>eta_workflow.Description</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    /**
     * Setter for <code>eta_workflow.IsEnabled</code>.
     */
    public void setIsenabled(Boolean value) {
        set(3, value);
    }

    /**
     * Getter for <code>eta_workflow.IsEnabled</code>.
     */
    public Boolean getIsenabled() {
        return (Boolean) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The key is narrowed to a single UUID column. The cast is unchecked, so it holds only
        // while the table's primary key is exactly one UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record4 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, Boolean> fieldsRow() {
        return (Row4) super.fieldsRow();
    }

    @Override
    public Row4<UUID, String, String, Boolean> valuesRow() {
        // valuesRow lists the current values in the same column order as fieldsRow, so the two
        // rows line up position by position.
        return (Row4) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        // field1 to field4 must return the columns in slot order; swapping two would make value1()
        // and field1() describe different columns.
        return EtaWorkflowJooq.ETA_WORKFLOW.ID;
    }

    @Override
    public Field<String> field2() {
        return EtaWorkflowJooq.ETA_WORKFLOW.NAME;
    }

    @Override
    public Field<String> field3() {
        return EtaWorkflowJooq.ETA_WORKFLOW.DESCRIPTION;
    }

    @Override
    public Field<Boolean> field4() {
        return EtaWorkflowJooq.ETA_WORKFLOW.ISENABLED;
    }

    /**
     * componentN mirrors valueN one to one and lets Kotlin code destructure the record in slot
     * order.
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
    public Boolean component4() {
        return getIsenabled();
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

    @Override
    public Boolean value4() {
        return getIsenabled();
    }

    /**
     * Each single-value setter returns this so calls chain, e.g. new
     * EtaWorkflowRecordJooq().value2("a").value4(true) fills slots 1 and 3 and leaves 0 and 2
     * unset.
     */
    @Override
    public EtaWorkflowRecordJooq value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public EtaWorkflowRecordJooq value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public EtaWorkflowRecordJooq value3(String value) {
        setDescription(value);
        return this;
    }

    @Override
    public EtaWorkflowRecordJooq value4(Boolean value) {
        setIsenabled(value);
        return this;
    }

    @Override
    public EtaWorkflowRecordJooq values(UUID value1, String value2, String value3, Boolean value4) {
        // values goes through the same named setters, in order 1 to 4, so change tracking is the
        // same as calling them one by one.
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EtaWorkflowRecordJooq
     */
    public EtaWorkflowRecordJooq() {
        // Binding to ETA_WORKFLOW supplies the field list and primary key. The record is not
        // attached to a configuration, so store, update or delete need an attach first.
        super(EtaWorkflowJooq.ETA_WORKFLOW);
    }

    /**
     * Create a detached, initialised EtaWorkflowRecordJooq
     */
    public EtaWorkflowRecordJooq(UUID id, String name, String description, Boolean isenabled) {
        super(EtaWorkflowJooq.ETA_WORKFLOW);

        setId(id);
        setName(name);
        setDescription(description);
        setIsenabled(isenabled);
        // Called last so it sees every value the setters wrote. It clears the changed flag on NOT
        // NULL columns that were given null, so an insert can leave them out instead of sending
        // null.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EtaWorkflowRecordJooq
     */
    public EtaWorkflowRecordJooq(com.melsalor.fusion.db.tables.pojos.EtaWorkflowJooq value) {
        super(EtaWorkflowJooq.ETA_WORKFLOW);

        // A null POJO leaves all four slots unset and skips the flag reset, which gives the same
        // state as the no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setDescription(value.getDescription());
            setIsenabled(value.getIsenabled());
            resetChangedOnNotNull();
        }
    }
}
