/*
 * Holds one TAG_RULE row in memory as a jOOQ updatable record with five positional values: a UUID
 * at index 0, three strings at indexes 1 to 3 and a UUID at index 4. Each named setter and getter
 * reads or writes one index through the base class. The Record5 accessors value1..value5,
 * component1..component5 and values all delegate to those setters and getters, so every path
 * writes the same slots and changed flags. field1..field5 give the TAG_RULE column constants at
 * the same positions, so setter indexes, type parameters and field numbers must all follow the
 * table's column order.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.TagRule;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record5;
import org.jooq.Row5;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Extends UpdatableRecordImpl, so once attached to a configuration the record can be stored,
 * refreshed or deleted by its primary key; the constructors below leave it detached.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class TagRuleRecord extends UpdatableRecordImpl<TagRuleRecord> implements Record5<UUID, String, String, String, UUID> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>TAG_RULE.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>TAG_RULE.ID</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>TAG_RULE.TAGKEY</code>.
     */
    public void setTagkey(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>TAG_RULE.TAGKEY</code>.
     */
    public String getTagkey() {
        return (String) get(1);
    }

    /**
     * Setter for <code>TAG_RULE.DESCRIPTION</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>TAG_RULE.DESCRIPTION</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    /**
     * Setter for <code>TAG_RULE.CONDITIONEXPRESSION</code>.
     */
    public void setConditionexpression(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>TAG_RULE.CONDITIONEXPRESSION</code>.
     */
    public String getConditionexpression() {
        // The condition expression is kept as an opaque string; this record neither parses nor
        // validates it.
        return (String) get(3);
    }

    /**
     * Setter for <code>TAG_RULE.TAGRULESETID</code>.
     */
    public void setTagrulesetid(UUID value) {
        set(4, value);
    }

    /**
     * Getter for <code>TAG_RULE.TAGRULESETID</code>.
     */
    public UUID getTagrulesetid() {
        return (UUID) get(4);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the base key to a one-column record; the unchecked cast holds only while the
        // table's primary key is a single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record5 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, String, String, String, UUID> fieldsRow() {
        // The unchecked cast to Row5 holds only while TAG_RULE has exactly these five columns in
        // this order.
        return (Row5) super.fieldsRow();
    }

    @Override
    public Row5<UUID, String, String, String, UUID> valuesRow() {
        // Returns current values in the order of fieldsRow, so value 5 pairs with the TAGRULESETID
        // column.
        return (Row5) super.valuesRow();
    }

    public Field<UUID> field1() {
        return TagRule.TAG_RULE.ID;
    }

    public Field<String> field2() {
        return TagRule.TAG_RULE.TAGKEY;
    }

    public Field<String> field3() {
        return TagRule.TAG_RULE.DESCRIPTION;
    }

    public Field<String> field4() {
        return TagRule.TAG_RULE.CONDITIONEXPRESSION;
    }

    public Field<UUID> field5() {
        // field5 and field1 are both UUIDs, so swapping the indexes used by setId and
        // setTagrulesetid would still compile while storing each value in the other column.
        return TagRule.TAG_RULE.TAGRULESETID;
    }

    @Override
    public UUID component1() {
        return getId();
    }

    @Override
    public String component2() {
        return getTagkey();
    }

    @Override
    public String component3() {
        return getDescription();
    }

    @Override
    public String component4() {
        return getConditionexpression();
    }

    @Override
    public UUID component5() {
        return getTagrulesetid();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public String value2() {
        return getTagkey();
    }

    @Override
    public String value3() {
        return getDescription();
    }

    @Override
    public String value4() {
        return getConditionexpression();
    }

    @Override
    public UUID value5() {
        return getTagrulesetid();
    }

    // Returns this so calls chain, e.g. record.value1(id).value2("k") sets indexes 0 and 1 and
    // leaves the others as they were.
    @Override
    public TagRuleRecord value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public TagRuleRecord value2(String value) {
        setTagkey(value);
        return this;
    }

    @Override
    public TagRuleRecord value3(String value) {
        setDescription(value);
        return this;
    }

    @Override
    public TagRuleRecord value4(String value) {
        setConditionexpression(value);
        return this;
    }

    @Override
    public TagRuleRecord value5(UUID value) {
        setTagrulesetid(value);
        return this;
    }

    // Assigns all five values in index order 0 to 4 through the setters, marking each column
    // changed for the next store.
    @Override
    public TagRuleRecord values(UUID value1, String value2, String value3, String value4, UUID value5) {
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TagRuleRecord
     */
    public TagRuleRecord() {
        super(TagRule.TAG_RULE);
    }

    /**
     * Create a detached, initialised TagRuleRecord
     */
    public TagRuleRecord(UUID id, String tagkey, String description, String conditionexpression, UUID tagrulesetid) {
        super(TagRule.TAG_RULE);

        setId(id);
        setTagkey(tagkey);
        setDescription(description);
        setConditionexpression(conditionexpression);
        setTagrulesetid(tagrulesetid);
        // The five setters mark every column changed; this then clears the flag on null values of
        // non-nullable columns, so e.g. a null description is left out of an insert only if
        // DESCRIPTION is declared NOT NULL, and otherwise is written as null.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised TagRuleRecord
     */
    public TagRuleRecord(com.melsalor.fusion.db.tables.pojos.TagRule value) {
        super(TagRule.TAG_RULE);

        // A null pojo leaves every value null and skips the reset, the same state the no-argument
        // constructor gives.
        if (value != null) {
            setId(value.getId());
            setTagkey(value.getTagkey());
            setDescription(value.getDescription());
            setConditionexpression(value.getConditionexpression());
            setTagrulesetid(value.getTagrulesetid());
            resetChangedOnNotNull();
        }
    }
}
