/*
 * Holds one TAG_RULE_SET row in memory as a jOOQ updatable record with three positional values: a
 * UUID at index 0, an Integer at index 1 and a string at index 2. The named setters and getters
 * each read or write one index through the base class. The Record3 accessors value1..value3,
 * component1..component3 and values delegate to them. field1..field3 return the matching
 * TAG_RULE_SET column constants in the same order, which setter indexes must keep.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.TagRuleSet;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record3;
import org.jooq.Row3;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Extends UpdatableRecordImpl, so an attached record can be stored, refreshed or deleted by its
 * primary key; all three constructors produce a detached one.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class TagRuleSetRecord extends UpdatableRecordImpl<TagRuleSetRecord> implements Record3<UUID, Integer, String> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>TAG_RULE_SET.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>TAG_RULE_SET.ID</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>TAG_RULE_SET.REVISION</code>.
     */
    public void setRevision(Integer value) {
        set(1, value);
    }

    /**
     * Getter for <code>TAG_RULE_SET.REVISION</code>.
     */
    public Integer getRevision() {
        // Returns a boxed Integer that is null until set, so unboxing it into an int throws
        // NullPointerException; this record does not increment or compare it.
        return (Integer) get(1);
    }

    /**
     * Setter for <code>TAG_RULE_SET.RESOURCETYPE</code>.
     */
    public void setResourcetype(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>TAG_RULE_SET.RESOURCETYPE</code>.
     */
    public String getResourcetype() {
        return (String) get(2);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the base key to a one-column record; the unchecked cast holds only while the
        // primary key is a single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record3 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, Integer, String> fieldsRow() {
        return (Row3) super.fieldsRow();
    }

    @Override
    public Row3<UUID, Integer, String> valuesRow() {
        // Returns current values in the order of fieldsRow: id, revision, resource type.
        return (Row3) super.valuesRow();
    }

    public Field<UUID> field1() {
        return TagRuleSet.TAG_RULE_SET.ID;
    }

    public Field<Integer> field2() {
        return TagRuleSet.TAG_RULE_SET.REVISION;
    }

    public Field<String> field3() {
        return TagRuleSet.TAG_RULE_SET.RESOURCETYPE;
    }

    @Override
    public UUID component1() {
        return getId();
    }

    @Override
    public Integer component2() {
        return getRevision();
    }

    @Override
    public String component3() {
        return getResourcetype();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public Integer value2() {
        return getRevision();
    }

    @Override
    public String value3() {
        return getResourcetype();
    }

    @Override
    public TagRuleSetRecord value1(UUID value) {
        setId(value);
        return this;
    }

    // Returns this so calls chain, e.g. record.value2(2).value3("t") sets indexes 1 and 2 and
    // leaves the id as it was.
    @Override
    public TagRuleSetRecord value2(Integer value) {
        setRevision(value);
        return this;
    }

    @Override
    public TagRuleSetRecord value3(String value) {
        setResourcetype(value);
        return this;
    }

    // Assigns the three values in index order through the setters, so each column is marked
    // changed for the next store.
    @Override
    public TagRuleSetRecord values(UUID value1, Integer value2, String value3) {
        value1(value1);
        value2(value2);
        value3(value3);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TagRuleSetRecord
     */
    public TagRuleSetRecord() {
        super(TagRuleSet.TAG_RULE_SET);
    }

    /**
     * Create a detached, initialised TagRuleSetRecord
     */
    public TagRuleSetRecord(UUID id, Integer revision, String resourcetype) {
        super(TagRuleSet.TAG_RULE_SET);

        setId(id);
        setRevision(revision);
        setResourcetype(resourcetype);
        // After the three setters mark every column changed, this clears the changed flag on null
        // values of non-nullable columns; e.g. a null revision is left out of an insert if
        // REVISION is declared NOT NULL.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised TagRuleSetRecord
     */
    public TagRuleSetRecord(com.melsalor.fusion.db.tables.pojos.TagRuleSet value) {
        super(TagRuleSet.TAG_RULE_SET);

        // A null pojo leaves all three values null and skips the reset, as the no-argument
        // constructor does.
        if (value != null) {
            setId(value.getId());
            setRevision(value.getRevision());
            setResourcetype(value.getResourcetype());
            resetChangedOnNotNull();
        }
    }
}
