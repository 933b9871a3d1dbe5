/*
 * Describes the camera_tag_reserved table to jOOQ: three string columns, three indexes and one
 * unique key. CAMERA_TAG_RESERVED is the shared base instance. as() builds aliases over it,
 * rename() builds new base tables, and where() builds filtered copies. Unlike camera_tag, this
 * class declares no foreign keys and offers no path constructor or navigation method. The order of
 * the createField calls decides the column order used by fieldsRow and both mapping methods.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraTagReservedRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function3;
import org.jooq.Index;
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

public class CameraTagReserved extends TableImpl<CameraTagReservedRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared base instance, built with no aliased source; the public alias constructors wrap it.
     */
    public static final CameraTagReserved CAMERA_TAG_RESERVED
            = new CameraTagReserved();

    @Override
    public Class<CameraTagReservedRecord> getRecordType() {
        return CameraTagReservedRecord.class;
    }

    /**
     * Declared as VARCHAR with no length and not null, so every row needs a value here.
     */
    public final TableField<CameraTagReservedRecord, String> ORCHIDVERSIONNUM = createField(DSL.name("OrchidVersionNum"),
            SQLDataType.VARCHAR.nullable(false), this, "");

    /**
     * VARCHAR(128) and not null; the length is metadata only and jOOQ does not shorten longer
     * values.
     */
    public final TableField<CameraTagReservedRecord, String> TAGKEY = createField(DSL.name("TagKey"),
            SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * Nullable here, although the TagType column of camera_tag is declared not null.
     */
    public final TableField<CameraTagReservedRecord, String> TAGTYPE = createField(DSL.name("TagType"),
            SQLDataType.VARCHAR(128), this, "");

    private CameraTagReserved(Name alias, Table<CameraTagReservedRecord> aliased) {
        // Null parameters and a null condition give an alias with no table arguments and no
        // filter.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private CameraTagReserved(Name alias, Table<CameraTagReservedRecord> aliased, Field<?>[] parameters, Condition where) {
        // The null schema is covered by getSchema below; TableOptions.table() marks this as a
        // plain table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    public CameraTagReserved(String alias) {
        this(DSL.name(alias), CAMERA_TAG_RESERVED);
    }

    public CameraTagReserved(Name alias) {
        this(alias, CAMERA_TAG_RESERVED);
    }

    public CameraTagReserved() {
        // A null aliased source makes this the base table named camera_tag_reserved.
        this(DSL.name("camera_tag_reserved"), null);
    }

    // -------------------------------------------------------------------------
    // Schema
    // -------------------------------------------------------------------------
    @Override
    public Schema getSchema() {
        // Aliased copies report no schema, so the alias is rendered without a schema prefix.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    // -------------------------------------------------------------------------
    // Table metadata
    // -------------------------------------------------------------------------
    @Override
    public List<Index> getIndexes() {
        // Builds a new list on each call from the three Indexes constants.
        return Arrays.asList(Indexes.CAMERA_TAG_RESERVED_ORCHIDVERSIONNUM_IDX, Indexes.CAMERA_TAG_RESERVED_TAGKEY_IDX, Indexes.CAMERA_TAG_RESERVED_TAGTYPE_IDX);
    }

    @Override
    public List<UniqueKey<CameraTagReservedRecord>> getUniqueKeys() {
        // The only unique key listed; getPrimaryKey is not overridden here, so jOOQ's default
        // applies.
        return Arrays.asList(Keys.CAMERA_TAG_RESERVED__UK_CAMERA_TAG_RESERVED_41889843);
    }

    @Override
    public CameraTagReserved as(String alias) {
        // This instance becomes the aliased source, so alias "r" renders the table under the name
        // r.
        return new CameraTagReserved(DSL.name(alias), this);
    }

    @Override
    public CameraTagReserved as(Name alias) {
        return new CameraTagReserved(alias, this);
    }

    @Override
    public CameraTagReserved as(Table<?> alias) {
        return new CameraTagReserved(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTagReserved rename(String name) {
        // The null source makes the result a new base table under the new name rather than an
        // alias of this one.
        return new CameraTagReserved(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTagReserved rename(Name name) {
        return new CameraTagReserved(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTagReserved rename(Table<?> name) {
        return new CameraTagReserved(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------
    @Override
    public Row3<String, String, String> fieldsRow() {
        // This raw cast holds only while exactly three String fields exist.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super String, ? super String, ? super String, ? extends U> from) {
        // The lambda receives OrchidVersionNum, TagKey and TagType, in that order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super String, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }

    @Override
    public CameraTagReserved where(Condition condition) {
        // Keeps the qualified name and passes this as the source only when aliased; the given
        // condition is the only one passed to the new copy.
        return new CameraTagReserved(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    @Override
    public CameraTagReserved where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND; an empty collection gives jOOQ's no-condition, which
        // filters nothing.
        return where(DSL.and(conditions));
    }

    @Override
    public CameraTagReserved where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    @Override
    public CameraTagReserved where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTagReserved where(SQL condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTagReserved where(String condition) {
        // Plain SQL text goes into the query as written, with no escaping.
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTagReserved where(String condition, Object... binds) {
        // Each ? in the text takes the next value from binds as a bind value.
        return where(DSL.condition(condition, binds));
    }

    @Override
    @PlainSQL
    public CameraTagReserved where(String condition, QueryPart... parts) {
        // Placeholders such as {0} are replaced by the query part at that position.
        return where(DSL.condition(condition, parts));
    }

    @Override
    public CameraTagReserved whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    @Override
    public CameraTagReserved whereNotExists(Select<?> select) {
        // Keeps rows only when the subquery returns no rows.
        return where(DSL.notExists(select));
    }
}
