/*
 * Holds one row of the notification table as a mutable jOOQ record: a UUID id, a name, a
 * description and an IsEnabled column typed Integer, not Boolean. Typed getters and setters
 * address slots 0 to 3 by position, and every Record4 accessor delegates to them, so slot i must
 * stay the column that field(i+1) returns. Every constructor binds Notification.NOTIFICATION. Two
 * of them copy values from arguments or from the Notification POJO in the pojos package.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Notification;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * "all" also silences the raw-type warnings from the unchecked Record1 and Row4 casts below.
 */
@SuppressWarnings("all")
public class NotificationRecord extends UpdatableRecordImpl<NotificationRecord> implements Record4<UUID, String, String, Integer> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>notification.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>notification.ID</code>.
     */
    public UUID getId() {
        // The cast succeeds only while slot 0 holds a UUID; a value of another type written
        // through the untyped API throws ClassCastException here.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>notification.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>notification.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    /**
     * Setter for <code>notification.Description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>notification.Description</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    /**
     * Setter for <code>notification.IsEnabled</code>.
     */
    public void setIsenabled(Integer value) {
        set(3, value);
    }

    /**
     * Getter for <code>notification.IsEnabled</code>.
     */
    public Integer getIsenabled() {
        // Returns a boxed Integer that may be null. Unboxing null throws NullPointerException, and
        // == between two Integer objects compares references, not numbers.
        return (Integer) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The key is narrowed to a single UUID column; the unchecked cast holds only while the
        // primary key is exactly that.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record4 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, Integer> fieldsRow() {
        return (Row4) super.fieldsRow();
    }

    @Override
    public Row4<UUID, String, String, Integer> valuesRow() {
        // valuesRow lists the current values in the same order as fieldsRow, so the two rows line
        // up by position.
        return (Row4) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        return Notification.NOTIFICATION.ID;
    }

    @Override
    public Field<String> field2() {
        return Notification.NOTIFICATION.NAME;
    }

    @Override
    public Field<String> field3() {
        return Notification.NOTIFICATION.DESCRIPTION;
    }

    @Override
    public Field<Integer> field4() {
        // field4 is typed Integer to match setIsenabled, so code built on these Field objects
        // compares IsEnabled against numbers.
        return Notification.NOTIFICATION.ISENABLED;
    }

    /**
     * componentN repeats the getters one to one for Kotlin destructuring in slot order.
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
    public Integer component4() {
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
    public Integer value4() {
        return getIsenabled();
    }

    /**
     * Each single-value setter returns this so calls chain, e.g. record.value2("n").value4(1) sets
     * slots 1 and 3 only.
     */
    @Override
    public NotificationRecord value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public NotificationRecord value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public NotificationRecord value3(String value) {
        setDescription(value);
        return this;
    }

    @Override
    public NotificationRecord value4(Integer value) {
        setIsenabled(value);
        return this;
    }

    @Override
    public NotificationRecord values(UUID value1, String value2, String value3, Integer value4) {
        // Fills slots 0 to 3 in order through the named setters, so change tracking is the same as
        // calling them one by one.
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
     * Create a detached NotificationRecord
     */
    public NotificationRecord() {
        // Binding to NOTIFICATION supplies the field list and key. No configuration is attached,
        // so store, update or delete need an attach first.
        super(Notification.NOTIFICATION);
    }

    /**
     * Create a detached, initialised NotificationRecord
     */
    public NotificationRecord(UUID id, String name, String description, Integer isenabled) {
        super(Notification.NOTIFICATION);

        setId(id);
        setName(name);
        setDescription(description);
        setIsenabled(isenabled);
        // Runs after all four setters and clears the changed flag on NOT NULL columns given null,
        // so an insert can leave them out.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised NotificationRecord
     */
    public NotificationRecord(com.melsalor.fusion.db.tables.pojos.Notification value) {
        super(Notification.NOTIFICATION);

        // A null POJO leaves all slots unset and skips the reset, the same state as the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            setDescription(value.getDescription());
            setIsenabled(value.getIsenabled());
            resetChangedOnNotNull();
        }
    }
}
