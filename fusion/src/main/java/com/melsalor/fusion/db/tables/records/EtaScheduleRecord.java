/*
 * Wraps one row of a three-column schedule table, a UUID key followed by two strings, as an
 * updatable jOOQ record. Values live in a positional array: the named accessors use slots 0, 1 and
 * 2, and field1 to field3 name the columns for those same slots. The Record3 accessors, the
 * chained valueN setters and values all pass through the named getters and setters, so a change to
 * a slot index must be made in one place only. The constructors bind the record to the schedule
 * table before any value is set.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.EtaSchedule;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings("all")
public class EtaScheduleRecord extends UpdatableRecordImpl<EtaScheduleRecord> implements Record3<UUID, String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>eta_schedule.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>eta_schedule.ID</code>.
     */
    public UUID getId() {
        // The UUID cast matches field1's type. It would fail only if the untyped set placed
        // something else in slot 0.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>eta_schedule.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>eta_schedule.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>eta_schedule.Description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>eta_schedule.Description</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The returned record holds the primary key values used to find this row. The cast to
        // Record1 assumes the key is the one UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record3 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // Gives the column references in slot order. The raw cast to Row3 is not checked against
        // the generic types, which match only while the column order is UUID, String, String.
        return (Row3) super.fieldsRow();
    }

    @Override
    public Row3<UUID, String, String> valuesRow() {
        // Returns this record's current values in the same order as fieldsRow.
        return (Row3) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        // The column returned by fieldN must belong to slot N minus 1, so field1 pairs with slot 0
        // and field3 with slot 2.
        return EtaSchedule.ETA_SCHEDULE.ID;
    }

    @Override
    public Field<String> field2() {
        return EtaSchedule.ETA_SCHEDULE.NAME;
    }

    @Override
    public Field<String> field3() {
        return EtaSchedule.ETA_SCHEDULE.DESCRIPTION;
    }

    /**
     * componentN is another name for valueN and reads the same getter.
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

    @Override
    public EtaScheduleRecord value1(UUID value) {
        // Sets the value through the named setter, then returns this so that further valueN calls
        // can be chained.
        setId(value);
        return this;
    }

    @Override
    public EtaScheduleRecord value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public EtaScheduleRecord value3(String value) {
        setDescription(value);
        return this;
    }

    /**
     * Assigns all three values in column order by calling value1, value2 and value3, so each one
     * passes through its named setter.
     */
    @Override
    public EtaScheduleRecord values(UUID value1, String value2, String value3) {
        value1(value1);
        value2(value2);
        value3(value3);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached EtaScheduleRecord
     */
    public EtaScheduleRecord() {
        // Binds the record to the schedule table. All values are null until something sets them.
        super(EtaSchedule.ETA_SCHEDULE);
    }

    /**
     * Create a detached, initialised EtaScheduleRecord
     */
    public EtaScheduleRecord(UUID id, String name, String description) {
        super(EtaSchedule.ETA_SCHEDULE);

        setId(id);
        setName(name);
        setDescription(description);
        // Must come after the last setter, because it acts on the change flags that the setters
        // above left behind.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised EtaScheduleRecord
     */
    public EtaScheduleRecord(com.melsalor.fusion.db.tables.pojos.EtaSchedule value) {
        super(EtaSchedule.ETA_SCHEDULE);

        // With a null POJO nothing is set and the record stays as empty as one made by the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setDescription(value.getDescription());
            resetChangedOnNotNull();
        }
    }
}
