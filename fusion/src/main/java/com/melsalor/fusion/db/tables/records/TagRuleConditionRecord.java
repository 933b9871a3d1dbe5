/*
 * Holds one TAG_RULE_CONDITION row in memory as a jOOQ updatable record with six positional
 * values: a UUID, an Integer, three strings and a second UUID, at indexes 0 to 5. The named
 * setters and getters each read or write one index through the base class. The Record6 accessors
 * value1..value6, component1..component6 and values all delegate to them, so whichever API a
 * caller uses, the same slot and the same changed flag are touched. field1..field6 give the
 * matching TAG_RULE_CONDITION column constants, so the index in each setter, the type parameters
 * and the field numbers must all follow the table's column order.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.TagRuleCondition;

import java.util.UUID;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record6;
import org.jooq.Row6;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * Extends UpdatableRecordImpl, so once attached to a configuration the record can be stored,
 * refreshed or deleted by its primary key; the constructors below all produce a detached record.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class TagRuleConditionRecord extends UpdatableRecordImpl<TagRuleConditionRecord>
        implements Record6<UUID, Integer, String, String, String, UUID> {

    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>TAG_RULE_CONDITION.ID</code>.
     */
    public void setId(UUID value) {
        set(0, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.ID</code>.
     */
    public UUID getId() {
        return (UUID) get(0);
    }

    /**
     * Setter for <code>TAG_RULE_CONDITION.CONDITIONORDER</code>.
     */
    public void setConditionorder(Integer value) {
        set(1, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.CONDITIONORDER</code>.
     */
    public Integer getConditionorder() {
        // Returns a boxed Integer that is null when no order has been set, so unboxing it into an
        // int throws NullPointerException.
        return (Integer) get(1);
    }

    /**
     * Setter for <code>TAG_RULE_CONDITION.ATTRIBUTE</code>.
     */
    public void setAttribute(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.ATTRIBUTE</code>.
     */
    public String getAttribute() {
        return (String) get(2);
    }

    /**
     * Setter for <code>TAG_RULE_CONDITION.OPERATOR</code>.
     */
    public void setOperator(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.OPERATOR</code>.
     */
    public String getOperator() {
        // The operator and the attribute and value around it are plain strings here; nothing in
        // this record checks or parses them.
        return (String) get(3);
    }

    /**
     * Setter for <code>TAG_RULE_CONDITION.VALUE</code>.
     */
    public void setValue(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.VALUE</code>.
     */
    public String getValue() {
        // This no-argument getValue reads the VALUE column at index 4; it is a separate overload
        // from the base Record's getValue methods that take a field or index argument.
        return (String) get(4);
    }

    /**
     * Setter for <code>TAG_RULE_CONDITION.TAGRULEID</code>.
     */
    public void setTagruleid(UUID value) {
        set(5, value);
    }

    /**
     * Getter for <code>TAG_RULE_CONDITION.TAGRULEID</code>.
     */
    public UUID getTagruleid() {
        return (UUID) get(5);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<UUID> key() {
        // Narrows the base key to a one-column record; the cast is unchecked and holds only while
        // the table's primary key is a single UUID column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record6 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row6<UUID, Integer, String, String, String, UUID> fieldsRow() {
        // The unchecked cast to Row6 holds only while TAG_RULE_CONDITION has exactly these six
        // columns in this order; a mismatch surfaces only when a caller uses the row's typed
        // fields.
        return (Row6) super.fieldsRow();
    }

    @Override
    public Row6<UUID, Integer, String, String, String, UUID> valuesRow() {
        // Returns current values in the order of fieldsRow, so position 2 is the Integer order and
        // position 6 the second UUID.
        return (Row6) super.valuesRow();
    }

    // Field numbers are one-based and line up with zero-based indexes one lower: field1 is index
    // 0, field6 is index 5.
    public Field<UUID> field1() {
        return TagRuleCondition.TAG_RULE_CONDITION.ID;
    }

    public Field<Integer> field2() {
        return TagRuleCondition.TAG_RULE_CONDITION.CONDITIONORDER;
    }

    public Field<String> field3() {
        return TagRuleCondition.TAG_RULE_CONDITION.ATTRIBUTE;
    }

    public Field<String> field4() {
        return TagRuleCondition.TAG_RULE_CONDITION.OPERATOR;
    }

    public Field<String> field5() {
        return TagRuleCondition.TAG_RULE_CONDITION.VALUE;
    }

    public Field<UUID> field6() {
        // field6 and field1 are both UUID columns, so swapping their indexes in setId and
        // setTagruleid would still compile and silently store each value in the other column.
        return TagRuleCondition.TAG_RULE_CONDITION.TAGRULEID;
    }

    @Override
    public UUID component1() {
        return getId();
    }

    @Override
    public Integer component2() {
        return getConditionorder();
    }

    @Override
    public String component3() {
        return getAttribute();
    }

    @Override
    public String component4() {
        return getOperator();
    }

    @Override
    public String component5() {
        return getValue();
    }

    @Override
    public UUID component6() {
        return getTagruleid();
    }

    @Override
    public UUID value1() {
        return getId();
    }

    @Override
    public Integer value2() {
        return getConditionorder();
    }

    @Override
    public String value3() {
        return getAttribute();
    }

    @Override
    public String value4() {
        return getOperator();
    }

    @Override
    public String value5() {
        return getValue();
    }

    @Override
    public UUID value6() {
        return getTagruleid();
    }

    // Returns this so calls chain, e.g. record.value2(3).value5("x") sets indexes 1 and 4 and
    // leaves the rest unchanged.
    @Override
    public TagRuleConditionRecord value1(UUID value) {
        setId(value);
        return this;
    }

    @Override
    public TagRuleConditionRecord value2(Integer value) {
        setConditionorder(value);
        return this;
    }

    @Override
    public TagRuleConditionRecord value3(String value) {
        setAttribute(value);
        return this;
    }

    @Override
    public TagRuleConditionRecord value4(String value) {
        setOperator(value);
        return this;
    }

    @Override
    public TagRuleConditionRecord value5(String value) {
        setValue(value);
        return this;
    }

    @Override
    public TagRuleConditionRecord value6(UUID value) {
        setTagruleid(value);
        return this;
    }

    // Assigns all six values in index order 0 to 5 through the setters, so each column is marked
    // changed and included in the next store.
    @Override
    public TagRuleConditionRecord values(UUID value1, Integer value2, String value3, String value4, String value5,
            UUID value6) {
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached TagRuleConditionRecord
     */
    public TagRuleConditionRecord() {
        super(TagRuleCondition.TAG_RULE_CONDITION);
    }

    /**
     * Create a detached, initialised TagRuleConditionRecord
     */
    public TagRuleConditionRecord(UUID id, Integer conditionorder, String attribute, String operator, String value,
            UUID tagruleid) {
        super(TagRuleCondition.TAG_RULE_CONDITION);

        setId(id);
        setConditionorder(conditionorder);
        setAttribute(attribute);
        setOperator(operator);
        setValue(value);
        setTagruleid(tagruleid);
        // After the six setters mark every column changed, this clears the changed flag on null
        // values of non-nullable columns; e.g. passing a null id keeps index 0 out of an insert if
        // ID is declared NOT NULL, so the database can supply it.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised TagRuleConditionRecord
     */
    public TagRuleConditionRecord(com.melsalor.fusion.db.tables.pojos.TagRuleCondition value) {
        super(TagRuleCondition.TAG_RULE_CONDITION);

        // A null pojo leaves every value null and skips the changed-flag reset, matching the
        // no-argument constructor.
        if (value != null) {
            setId(value.getId());
            setConditionorder(value.getConditionorder());
            setAttribute(value.getAttribute());
            setOperator(value.getOperator());
            setValue(value.getValue());
            setTagruleid(value.getTagruleid());
            resetChangedOnNotNull();
        }
    }
}
