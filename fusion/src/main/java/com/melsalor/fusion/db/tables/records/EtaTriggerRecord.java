/*
 * Wraps one row of a four-column trigger table as an updatable jOOQ record: an Integer key, two
 * strings and a second Integer. Each named getter and setter reads or writes a fixed slot in the
 * record's value array, from 0 for the key to 3 for the anytime column. field1 to field4 name the
 * columns for those slots in the same order. Every Record4 accessor and chained setter goes back
 * through the named methods, so the slot numbers are defined only in the getters and setters.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaTrigger;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings("all")
public class EtaTriggerRecord extends UpdatableRecordImpl<EtaTriggerRecord> implements Record4<Integer, String, String, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>eta_trigger.ID</code>.
     */
    public void setId(Integer value) {
        set(0, value);
    }

    /**
     * Getter for <code>eta_trigger.ID</code>.
     */
    public Integer getId() {
        // Unlike the UUID-keyed records, the key here is an Integer. The cast holds only while
        // slot 0 receives nothing but an Integer.
        return (Integer) get(0);
    }

    /**
     * Setter for <code>eta_trigger.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>eta_trigger.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>eta_trigger.Description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>eta_trigger.Description</code>.
     */
    public String getDescription() {
        // Slot 2 pairs with field3, the description column.
        return (String) get(2);
    }

    /**
     * Setter for <code>eta_trigger.anyTime</code>.
     */
    public void setAnytime(Integer value) {
        set(3, value);
    }

    /**
     * Getter for <code>eta_trigger.anyTime</code>.
     */
    public Integer getAnytime() {
        // Slot 3 pairs with field4. Its value is stored as a nullable Integer, so reading it into
        // an int without a null check throws NullPointerException when the column is null.
        return (Integer) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<Integer> key() {
        // Builds the primary key record from the table's key columns. The cast to Record1 relies
        // on the key being the single Integer column, so key().value1() gives the same value as
        // getId().
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record4 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row4<Integer, String, String, Integer> fieldsRow() {
        // Returns column references in slot order. The unchecked Row4 cast is right only while the
        // order stays Integer, String, String, Integer.
        return (Row4) super.fieldsRow();
    }

    @Override
    public Row4<Integer, String, String, Integer> valuesRow() {
        // Returns this record's current four values, not the column references.
        return (Row4) super.valuesRow();
    }

    @Override
    public Field<Integer> field1() {
        return EtaTrigger.ETA_TRIGGER.ID;
    }

    @Override
    public Field<String> field2() {
        return EtaTrigger.ETA_TRIGGER.NAME;
    }

    @Override
    public Field<String> field3() {
        return EtaTrigger.ETA_TRIGGER.DESCRIPTION;
    }

    @Override
    public Field<Integer> field4() {
        // field4 must stay last because component4, value4 and the fourth argument of values all
        // refer to slot 3.
        return EtaTrigger.ETA_TRIGGER.ANYTIME;
    }

    /**
     * componentN and valueN call the same named getter, so both names always give the same value.
     */
    @Override
    public Integer component1() {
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
    public Integer component4() {
        return getAnytime();
    }

    @Override
    public Integer value1() {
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
    public Integer value4() {
        return getAnytime();
    }

    @Override
    public EtaTriggerRecord value1(Integer value) {
        // Each one-argument valueN sets through the named setter and returns this, which allows
        // chains such as record.value1(id).value4(anytime).
        setId(value);
        return this;
    }

    @Override
    public EtaTriggerRecord value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public EtaTriggerRecord value3(String value) {
        setDescription(value);
        return this;
    }

    @Override
    public EtaTriggerRecord value4(Integer value) {
        setAnytime(value);
        return this;
    }

    /**
     * Fills all four slots in column order through value1 to value4, so the effect matches calling
     * the named setters one after another.
     */
    @Override
    public EtaTriggerRecord values(Integer value1, String value2, String value3, Integer value4) {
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
     * Create a detached EtaTriggerRecord
     */
    public EtaTriggerRecord() {
        // Binds the record to the trigger table and leaves all four values null.
        super(EtaTrigger.ETA_TRIGGER);
    }

    /**
     * Create a detached, initialised EtaTriggerRecord
     */
    public EtaTriggerRecord(Integer id, String name, String description, Integer anytime) {
        super(EtaTrigger.ETA_TRIGGER);

        setId(id);
        setName(name);
        setDescription(description);
        setAnytime(anytime);
        // Placed after all four setters so that it works on every change flag they set. Moving it
        // earlier would leave later flags as the setters left them.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EtaTriggerRecord
     */
    public EtaTriggerRecord(com.melsalor.fusion.db.tables.pojos.EtaTrigger value) {
        super(EtaTrigger.ETA_TRIGGER);

        // A null POJO sets nothing and throws nothing, so the result matches the no-argument
        // constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setDescription(value.getDescription());
            setAnytime(value.getAnytime());
            resetChangedOnNotNull();
        }
    }
}
