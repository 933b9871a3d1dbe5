/*
 * Holds one row of flyway_schema_history as a mutable jOOQ record of ten columns. The columns are
 * an Integer rank; version, description, type and script strings; an Integer checksum;
 * installed-by and installed-on strings; an Integer execution time; and a Boolean success flag.
 * Typed getters and setters address slots 0 to 9 by position, and every Record10 accessor
 * delegates to them, so slot i must stay the column that field(i+1) returns. Every constructor
 * binds the record to FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY. Two of them copy values in,
 * either from arguments or from the POJO of the same name in the pojos package. installed_on is
 * typed String here, so callers handle it as text.
 */
package com.melsalor.fusion.db.tables.records;

import com.melsalor.fusion.db.tables.FlywaySchemaHistory;

import org.jooq.Field;
import org.jooq.Record1;
import org.jooq.Record10;
import org.jooq.Row10;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * "all" also silences the raw-type warnings raised by the unchecked Record1 and Row10 casts below.
 */
@SuppressWarnings("all")
public class FlywaySchemaHistoryRecord extends UpdatableRecordImpl<FlywaySchemaHistoryRecord> implements Record10<Integer, String, String, String, String, Integer, String, String, Integer, Boolean> {

    /**
     * The record is Serializable through its jOOQ base. Declaring the UID explicitly means a
     * change to the column list does not by itself change the serialized class version.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Setter for <code>flyway_schema_history.installed_rank</code>.
     */
    public void setInstalledRank(Integer value) {
        set(0, value);
    }

    /**
     * Getter for <code>flyway_schema_history.installed_rank</code>.
     */
    public Integer getInstalledRank() {
        // get(0) returns Object. The Integer slots are 0, 5 and 8, and a value of another type
        // written into one of them through the untyped API would fail at a cast like this one.
        return (Integer) get(0);
    }

    /**
     * Setter for <code>flyway_schema_history.version</code>.
     */
    public void setVersion(String value) {
        set(1, value);
    }

    /**
     * Getter for <code>flyway_schema_history.version</code>.
     */
    public String getVersion() {
        return (String) get(1);
    }

    /**
     * Setter for <code>flyway_schema_history.description</code>.
     */
    public void setDescription(String value) {
        set(2, value);
    }

    /**
     * Getter for <code>flyway_schema_history.description</code>.
     */
    public String getDescription() {
        return (String) get(2);
    }

    /**
     * Setter for <code>flyway_schema_history.type</code>.
     */
    public void setType(String value) {
        set(3, value);
    }

    /**
     * Getter for <code>flyway_schema_history.type</code>.
     */
    public String getType() {
        return (String) get(3);
    }

    /**
     * Setter for <code>flyway_schema_history.script</code>.
     */
    public void setScript(String value) {
        set(4, value);
    }

    /**
     * Getter for <code>flyway_schema_history.script</code>.
     */
    public String getScript() {
        return (String) get(4);
    }

    /**
     * Setter for <code>flyway_schema_history.checksum</code>.
     */
    public void setChecksum(Integer value) {
        set(5, value);
    }

    /**
     * Getter for <code>flyway_schema_history.checksum</code>.
     */
    public Integer getChecksum() {
        // Returns a boxed Integer that is null when the column is null or was never set. Unboxing
        // it straight into int then throws NullPointerException.
        return (Integer) get(5);
    }

    /**
     * Setter for <code>flyway_schema_history.installed_by</code>.
     */
    public void setInstalledBy(String value) {
        set(6, value);
    }

    /**
     * Getter for <code>flyway_schema_history.installed_by</code>.
     */
    public String getInstalledBy() {
        return (String) get(6);
    }

    /**
     * Setter for <code>flyway_schema_history.installed_on</code>.
     */
    public void setInstalledOn(String value) {
        set(7, value);
    }

    /**
     * Getter for <code>flyway_schema_history.installed_on</code>.
     */
    public String getInstalledOn() {
        return (String) get(7);
    }

    /**
     * Setter for <code>flyway_schema_history.execution_time</code>.
     */
    public void setExecutionTime(Integer value) {
        set(8, value);
    }

    /**
     * Getter for <code>flyway_schema_history.execution_time</code>.
     */
    public Integer getExecutionTime() {
        // Like the checksum, this may be null, so check it before unboxing.
        return (Integer) get(8);
    }

    /**
     * Setter for <code>flyway_schema_history.success</code>.
     */
    public void setSuccess(Boolean value) {
        set(9, value);
    }

    /**
     * Getter for <code>flyway_schema_history.success</code>.
     */
    public Boolean getSuccess() {
        // Boolean rather than boolean, so an unset or null success value comes back as null, not
        // false.
        return (Boolean) get(9);
    }

    // -------------------------------------------------------------------------
    // Primary key information
    // -------------------------------------------------------------------------

    @Override
    public Record1<Integer> key() {
        // The key is narrowed to a single Integer column. Which column that is comes from the
        // table class, and the unchecked cast holds only while the key stays one Integer column.
        return (Record1) super.key();
    }

    // -------------------------------------------------------------------------
    // Record10 type implementation
    // -------------------------------------------------------------------------

    @Override
    public Row10<Integer, String, String, String, String, Integer, String, String, Integer, Boolean> fieldsRow() {
        // The unchecked cast to Row10 relies on the table declaring exactly these ten column types
        // in this order.
        return (Row10) super.fieldsRow();
    }

    @Override
    public Row10<Integer, String, String, String, String, Integer, String, String, Integer, Boolean> valuesRow() {
        // valuesRow returns the current values in the same order as fieldsRow, so the two rows
        // line up position by position.
        return (Row10) super.valuesRow();
    }

    @Override
    public Field<Integer> field1() {
        // field1 to field10 must follow slot order; reordering them would make valueN() and
        // fieldN() describe different columns.
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_RANK;
    }

    @Override
    public Field<String> field2() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.VERSION;
    }

    @Override
    public Field<String> field3() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.DESCRIPTION;
    }

    @Override
    public Field<String> field4() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.TYPE;
    }

    @Override
    public Field<String> field5() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.SCRIPT;
    }

    @Override
    public Field<Integer> field6() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.CHECKSUM;
    }

    @Override
    public Field<String> field7() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_BY;
    }

    @Override
    public Field<String> field8() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.INSTALLED_ON;
    }

    @Override
    public Field<Integer> field9() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.EXECUTION_TIME;
    }

    @Override
    public Field<Boolean> field10() {
        return FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY.SUCCESS;
    }

    /**
     * component1 to component10 repeat the getters one to one and let Kotlin code destructure the
     * record in slot order.
     */
    @Override
    public Integer component1() {
        return getInstalledRank();
    }

    @Override
    public String component2() {
        return getVersion();
    }

    @Override
    public String component3() {
        return getDescription();
    }

    @Override
    public String component4() {
        return getType();
    }

    @Override
    public String component5() {
        return getScript();
    }

    @Override
    public Integer component6() {
        return getChecksum();
    }

    @Override
    public String component7() {
        return getInstalledBy();
    }

    @Override
    public String component8() {
        return getInstalledOn();
    }

    @Override
    public Integer component9() {
        return getExecutionTime();
    }

    @Override
    public Boolean component10() {
        return getSuccess();
    }

    /**
     * value1 to value10 return exactly what the matching componentN and named getters return.
     */
    @Override
    public Integer value1() {
        return getInstalledRank();
    }

    @Override
    public String value2() {
        return getVersion();
    }

    @Override
    public String value3() {
        return getDescription();
    }

    @Override
    public String value4() {
        return getType();
    }

    @Override
    public String value5() {
        return getScript();
    }

    @Override
    public Integer value6() {
        return getChecksum();
    }

    @Override
    public String value7() {
        return getInstalledBy();
    }

    @Override
    public String value8() {
        return getInstalledOn();
    }

    @Override
    public Integer value9() {
        return getExecutionTime();
    }

    @Override
    public Boolean value10() {
        return getSuccess();
    }

    /**
     * Each single-value setter returns this so calls chain, e.g. record.value2("2").value10(false)
     * changes slots 1 and 9 only.
     */
    @Override
    public FlywaySchemaHistoryRecord value1(Integer value) {
        setInstalledRank(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value2(String value) {
        setVersion(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value3(String value) {
        setDescription(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value4(String value) {
        setType(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value5(String value) {
        setScript(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value6(Integer value) {
        setChecksum(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value7(String value) {
        setInstalledBy(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value8(String value) {
        setInstalledOn(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value9(Integer value) {
        setExecutionTime(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord value10(Boolean value) {
        setSuccess(value);
        return this;
    }

    @Override
    public FlywaySchemaHistoryRecord values(Integer value1, String value2, String value3, String value4, String value5, Integer value6, String value7, String value8, Integer value9, Boolean value10) {
        // Fills slots 0 to 9 in order through the single setters. For example, values(1, "1",
        // "init", "SQL", "V1__init.sql", null, "app", null, 42, true) leaves checksum and
        // installed_on null.
        value1(value1);
        value2(value2);
        value3(value3);
        value4(value4);
        value5(value5);
        value6(value6);
        value7(value7);
        value8(value8);
        value9(value9);
        value10(value10);
        return this;
    }

    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Create a detached FlywaySchemaHistoryRecord
     */
    public FlywaySchemaHistoryRecord() {
        // Binding to FLYWAY_SCHEMA_HISTORY supplies the field list and key. No configuration is
        // attached, so store, update or delete need an attach first.
        super(FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY);
    }

    /**
     * Create a detached, initialised FlywaySchemaHistoryRecord
     */
    public FlywaySchemaHistoryRecord(Integer installedRank, String version, String description, String type, String script, Integer checksum, String installedBy, String installedOn, Integer executionTime, Boolean success) {
        // The parameters follow slot order 0 to 9, so two String arguments given in the wrong
        // order compile silently and land in the wrong columns.
        super(FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY);

        setInstalledRank(installedRank);
        setVersion(version);
        setDescription(description);
        setType(type);
        setScript(script);
        setChecksum(checksum);
        setInstalledBy(installedBy);
        setInstalledOn(installedOn);
        setExecutionTime(executionTime);
        setSuccess(success);
        // Runs after all ten setters. It clears the changed flag on NOT NULL columns that received
        // null, so an insert can leave them out instead of sending null.
        resetChangedOnNotNull();
    }

    /**
     * Create a detached, initialised FlywaySchemaHistoryRecord
     */
    public FlywaySchemaHistoryRecord(com.melsalor.fusion.db.tables.pojos.FlywaySchemaHistory value) {
        super(FlywaySchemaHistory.FLYWAY_SCHEMA_HISTORY);

        // A null POJO leaves every slot unset and skips the flag reset, the same state as the
        // no-argument constructor.
        if (value != null) {
            setInstalledRank(value.getInstalledRank());
            setVersion(value.getVersion());
            setDescription(value.getDescription());
            setType(value.getType());
            setScript(value.getScript());
            setChecksum(value.getChecksum());
            setInstalledBy(value.getInstalledBy());
            setInstalledOn(value.getInstalledOn());
            setExecutionTime(value.getExecutionTime());
            setSuccess(value.getSuccess());
            resetChangedOnNotNull();
        }
    }
}
