/*
 * Holds one row of the library table as a mutable jOOQ record with a UUID id in slot 0 and a name
 * in slot 1. The typed getters and setters read and write those two slots, and the Record2
 * accessors route through them, so slot order must match field1 and field2. Every constructor
 * binds LibraryJooq.LIBRARY. Two of them also copy values from arguments or from the LibraryJooq
 * POJO in the pojos package.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.LibraryJooq;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record2;
import org.jooq.Row2;
import org.jooq.impl.UpdatableRecordImpl;

@SuppressWarnings("all")
public class LibraryRecordJooq extends UpdatableRecordImpl<LibraryRecordJooq> implements Record2<UUID, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>library.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>library.ID</code>.
     */
    public UUID getId() {
        // The cast succeeds only while slot 0 holds a UUID; a value of another type written
        // through the untyped API would throw ClassCastException here.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>library.Name</code>.
     */
    public void setName(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>library.Name</code>.
     */
    public String getName() {
        return (String) get(1);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // The key is narrowed to a single UUID column, and the unchecked cast depends on the
        // primary key staying exactly that.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record2 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, String> fieldsRow() {
        return (Row2) super.fieldsRow();
    }

    @Override
    public Row2<UUID, String> valuesRow() {
        return (Row2) super.valuesRow();
    }

    @Override
    public Field<UUID> field1() {
        // field1 and field2 must follow slot order, or valueN() and fieldN() would describe
        // different columns.
        return LibraryJooq.LIBRARY.ID;
    }

    @Override
    public Field<String> field2() {
        return LibraryJooq.LIBRARY.NAME;
    }

    /**
     * componentN repeats the getters and lets Kotlin code destructure the record as (id, name).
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
    public UUID value1() {
        return getId();
    }

    @Override
    public String value2() {
        return getName();
    }

    @Override
    public LibraryRecordJooq value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public LibraryRecordJooq value2(String value) {
        setName(value);
        return this;
    }

    @Override
    public LibraryRecordJooq values(UUID value1, String value2) {
        // Goes through the named setters, id first, so change tracking matches calling setId and
        // setName directly.
        value1(value1);
        value2(value2);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached LibraryRecordJooq
     */
    public LibraryRecordJooq() {
        // Binding to LIBRARY gives the field list and key. No configuration is attached, so store,
        // update or delete need an attach first.
        super(LibraryJooq.LIBRARY);
    }

    /**
     * Create a detached, initialised LibraryRecordJooq
     */
    public LibraryRecordJooq(UUID id, String name) {
        super(LibraryJooq.LIBRARY);

        setId(id);
        setName(name);
        // Runs after both setters and clears the changed flag on NOT NULL columns given null, so
        // an insert can leave them out.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised LibraryRecordJooq
     */
    public LibraryRecordJooq(com.melsalor.fusion.db.tables.pojos.LibraryJooq value) {
        super(LibraryJooq.LIBRARY);

        // A null POJO leaves both slots unset and skips the reset, the same state as the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setName(value.getName());
            resetChangedOnNotNull();
        }
    }
}
