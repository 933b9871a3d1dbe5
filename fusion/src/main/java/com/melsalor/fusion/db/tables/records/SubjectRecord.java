/*
 * Holds one SUBJECT row in memory as a jOOQ updatable record with four positional values: a UUID
 * at index 0 and three strings at indexes 1 to 3. Each named setter and getter reads or writes one
 * index through the base class's set and get. The Record4 accessors value1..value4,
 * component1..component4 and values all delegate to those setters and getters, so every path
 * writes the same slots. field1..field4 map the same positions onto the SUBJECT column constants,
 * so setter indexes and field numbers must follow the table's column order.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.Subject;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record4;
import org.jooq.Row4;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Extends UpdatableRecordImpl, so once attached to a configuration the record can be stored,
 * refreshed or deleted by its primary key; every constructor below leaves it detached.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SubjectRecord extends UpdatableRecordImpl<SubjectRecord> implements Record4<UUID, String, String, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>SUBJECT.SUBJECTID</code>.
     */
    public void setSubjectid(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>SUBJECT.SUBJECTID</code>.
     */
    public UUID getSubjectid() {
        // A record from the no-argument constructor returns null here until a value is set,
        // because no slot is filled at construction.
        return (UUID) get(0);
    }

    /**
     * Setter for <code>SUBJECT.AUTHPROVIDER</code>.
     */
    public void setAuthprovider(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>SUBJECT.AUTHPROVIDER</code>.
     */
    public String getAuthprovider() {
        return (String) get(1);
    }

    /**
     * Setter for <code>SUBJECT.AUTHID</code>.
     */
    public void setAuthid(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>SUBJECT.AUTHID</code>.
     */
    public String getAuthid() {
        return (String) get(2);
    }

    /**
     * Setter for <code>SUBJECT.DISPLAYNAME</code>.
     */
    public void setDisplayname(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>SUBJECT.DISPLAYNAME</code>.
     */
    public String getDisplayname() {
        return (String) get(3);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the base key to a one-column record; the cast is unchecked, so it holds only
        // while the table's primary key is a single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record4 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // The unchecked cast to Row4 relies on the SUBJECT table having exactly these four columns
        // in this order; adding or reordering a column without updating the type parameters fails
        // only when a caller uses the row.
        return (Row4) super.fieldsRow();
    }

    // Returns the current values in the same order as fieldsRow, so value N pairs with column N.
    @Override
    public Row4<UUID, String, String, String> valuesRow() {
        return (Row4) super.valuesRow();
    }

    // Field numbers are one-based while set and get indexes are zero-based: field1 is the column
    // that setSubjectid writes at index 0.
    public Field<UUID> field1() {
        return Subject.SUBJECT.SUBJECTID;
    }

    public Field<String> field2() {
        return Subject.SUBJECT.AUTHPROVIDER;
    }

    public Field<String> field3() {
        return Subject.SUBJECT.AUTHID;
    }

    public Field<String> field4() {
        return Subject.SUBJECT.DISPLAYNAME;
    }

    @Override
    public UUID component1() {
        return getSubjectid();
    }

    @Override
    public String component2() {
        return getAuthprovider();
    }

    @Override
    public String component3() {
        return getAuthid();
    }

    @Override
    public String component4() {
        return getDisplayname();
    }

    @Override
    public UUID value1() {
        return getSubjectid();
    }

    @Override
    public String value2() {
        return getAuthprovider();
    }

    @Override
    public String value3() {
        return getAuthid();
    }

    @Override
    public String value4() {
        return getDisplayname();
    }

    // Returns this so calls chain, e.g. record.value1(id).value4("name") fills indexes 0 and 3 and
    // leaves 1 and 2 as they were.
    @Override
    public SubjectRecord value1(UUID value) {
        setSubjectid(value);
        return this;
    }

    @Override
    public SubjectRecord value2(String value) {
        setAuthprovider(value);
        return this;
    }

    @Override
    public SubjectRecord value3(String value) {
        setAuthid(value);
        return this;
    }

    @Override
    public SubjectRecord value4(String value) {
        setDisplayname(value);
        return this;
    }

    // Assigns in index order 0 to 3 through the setters, so each of the four columns is marked
    // changed and all four are written on the next store.
    @Override
    public SubjectRecord values(UUID value1, String value2, String value3, String value4) {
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
     * Create a detached SubjectRecord
     */
    public SubjectRecord() {
        super(Subject.SUBJECT);
    }

    /**
     * Create a detached, initialised SubjectRecord
     */
    public SubjectRecord(UUID subjectid, String authprovider, String authid, String displayname) {
        super(Subject.SUBJECT);

        setSubjectid(subjectid);
        setAuthprovider(authprovider);
        setAuthid(authid);
        setDisplayname(displayname);
        // With new SubjectRecord(id, null, "a", "n") all four setters mark their column changed;
        // this call then clears the changed flag on null values of non-nullable columns, so index
        // 1 is left out of a later insert if AUTHPROVIDER is declared NOT NULL.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised SubjectRecord
     */
    public SubjectRecord(com.melsalor.fusion.db.tables.pojos.Subject value) {
        super(Subject.SUBJECT);

        // A null pojo leaves every value null and skips the changed-flag reset, giving the same
        // state as the no-argument constructor.
        if (value != null) {
            setSubjectid(value.getSubjectid());
            setAuthprovider(value.getAuthprovider());
            setAuthid(value.getAuthid());
            setDisplayname(value.getDisplayname());
            resetChangedOnNotNull();
        }
    }
}
