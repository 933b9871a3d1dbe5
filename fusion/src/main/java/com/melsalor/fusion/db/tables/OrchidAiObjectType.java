package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.OrchidAiObjectTypeRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function3;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row3;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.SelectField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * Table definition for orchid_ai_object_type. ID and Model are required and Type may be null;
 * Model and Type each hold at most 128 characters. No join paths are declared, so joins to this
 * table need explicit conditions.
 */
public class OrchidAiObjectType extends TableImpl<OrchidAiObjectTypeRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>orchid_ai_object_type</code>
     */
    public static final OrchidAiObjectType ORCHID_AI_OBJECT_TYPE = new OrchidAiObjectType();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<OrchidAiObjectTypeRecord> getRecordType() {
        return OrchidAiObjectTypeRecord.class;
    }

    /**
     * The column <code>orchid_ai_object_type.ID</code>.
     */
    public final TableField<OrchidAiObjectTypeRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_ai_object_type.Model</code>.
     */
    public final TableField<OrchidAiObjectTypeRecord, String> MODEL = createField(DSL.name("Model"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>orchid_ai_object_type.Type</code>.
     */
    public final TableField<OrchidAiObjectTypeRecord, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(128), this, "");

    private OrchidAiObjectType(Name alias, Table<OrchidAiObjectTypeRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private OrchidAiObjectType(Name alias, Table<OrchidAiObjectTypeRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>orchid_ai_object_type</code> table reference
     */
    public OrchidAiObjectType(String alias) {
        // An alias always wraps the base ORCHID_AI_OBJECT_TYPE instance.
        this(DSL.name(alias), ORCHID_AI_OBJECT_TYPE);
    }

    /**
     * Create an aliased <code>orchid_ai_object_type</code> table reference
     */
    public OrchidAiObjectType(Name alias) {
        this(alias, ORCHID_AI_OBJECT_TYPE);
    }

    /**
     * Create a <code>orchid_ai_object_type</code> table reference
     */
    public OrchidAiObjectType() {
        this(DSL.name("orchid_ai_object_type"), null);
    }

    @Override
    public Schema getSchema() {
        // An aliased reference has no schema, so SQL names it by the alias alone.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<OrchidAiObjectTypeRecord> getPrimaryKey() {
        return Keys.ORCHID_AI_OBJECT_TYPE__PK_ORCHID_AI_OBJECT_TYPE;
    }

    @Override
    public List<UniqueKey<OrchidAiObjectTypeRecord>> getUniqueKeys() {
        // One unique key applies in addition to the primary key.
        return Arrays.asList(Keys.ORCHID_AI_OBJECT_TYPE__UK_ORCHID_AI_OBJECT_TYPE_85213589);
    }

    @Override
    public OrchidAiObjectType as(String alias) {
        return new OrchidAiObjectType(DSL.name(alias), this);
    }

    @Override
    public OrchidAiObjectType as(Name alias) {
        return new OrchidAiObjectType(alias, this);
    }

    @Override
    public OrchidAiObjectType as(Table<?> alias) {
        return new OrchidAiObjectType(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidAiObjectType rename(String name) {
        // With no aliased base, the result is an independent table under the new name, not an
        // alias.
        return new OrchidAiObjectType(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidAiObjectType rename(Name name) {
        return new OrchidAiObjectType(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidAiObjectType rename(Table<?> name) {
        return new OrchidAiObjectType(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType where(Condition condition) {
        // Returns a new filtered instance under the same name. The aliased link is kept only for
        // an aliased instance, and this instance stays unfiltered.
        return new OrchidAiObjectType(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType where(Collection<? extends Condition> conditions) {
        // An empty collection yields no filter.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidAiObjectType where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidAiObjectType where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidAiObjectType where(String condition, Object... binds) {
        // Bind values fill ? placeholders in order and are sent as parameters, not spliced into
        // the text.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidAiObjectType where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidAiObjectType whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // The cast is correct only while the fields keep the order ID, Model, Type with types
        // UUID, String, String. The compiler would not catch a mismatch.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
        // The function receives ID, Model and Type, in that order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
