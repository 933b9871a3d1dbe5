package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.LayoutRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function8;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row8;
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
 * Maps the layout table, with ID as its primary key. Shared is a non-null integer whose column
 * default is the raw SQL literal 0. UserId, ExpirationMs and PlaybackStartTimeMs are nullable and
 * read back as Java null.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Layout extends TableImpl<LayoutRecord> {

    // Instances are serializable through TableImpl, so changing this value stops previously
    // serialized instances from being read back.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>layout</code>
     */
    public static final Layout LAYOUT = new Layout();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<LayoutRecord> getRecordType() {
        return LayoutRecord.class;
    }

    /**
     * The column <code>layout.ID</code>.
     */
    public final TableField<LayoutRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>layout.Name</code>.
     */
    public final TableField<LayoutRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>layout.Shared</code>.
     */
    public final TableField<LayoutRecord, Integer> SHARED = createField(DSL.name("Shared"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>layout.UserId</code>.
     */
    public final TableField<LayoutRecord, String> USERID = createField(DSL.name("UserId"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>layout.StageMatrix</code>.
     */
    public final TableField<LayoutRecord, String> STAGEMATRIX = createField(DSL.name("StageMatrix"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>layout.Cameras</code>.
     */
    public final TableField<LayoutRecord, String> CAMERAS = createField(DSL.name("Cameras"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>layout.ExpirationMs</code>.
     */
    public final TableField<LayoutRecord, Long> EXPIRATIONMS = createField(DSL.name("ExpirationMs"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>layout.PlaybackStartTimeMs</code>.
     */
    public final TableField<LayoutRecord, Long> PLAYBACKSTARTTIMEMS = createField(DSL.name("PlaybackStartTimeMs"), SQLDataType.BIGINT, this, "");

    private Layout(Name alias, Table<LayoutRecord> aliased) {
        // A plain alias carries no table-function parameters and no filter.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private Layout(Name alias, Table<LayoutRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here; getSchema decides the schema instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>layout</code> table reference
     */
    public Layout(String alias) {
        // Aliases point back to the static LAYOUT instance, which already exists once the class is
        // initialised.
        this(DSL.name(alias), LAYOUT);
    }

    /**
     * Create an aliased <code>layout</code> table reference
     */
    public Layout(Name alias) {
        this(alias, LAYOUT);
    }

    /**
     * Create a <code>layout</code> table reference
     */
    public Layout() {
        // A null aliased table marks this as the base reference, so aliased() is false.
        this(DSL.name("layout"), null);
    }

    @Override
    public Schema getSchema() {
        // An alias renders without a schema qualifier; only the base reference reports the default
        // schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // ExpirationMs is the only indexed column besides the primary key.
        return Arrays.asList(Indexes.LAYOUT_EXPIRATIONMS_INDEX);
    }

    @Override
    public UniqueKey<LayoutRecord> getPrimaryKey() {
        // Rows are identified by ID alone.
        return Keys.LAYOUT__PK_LAYOUT;
    }

    @Override
    public Layout as(String alias) {
        return new Layout(DSL.name(alias), this);
    }

    @Override
    public Layout as(Name alias) {
        return new Layout(alias, this);
    }

    @Override
    public Layout as(Table<?> alias) {
        return new Layout(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public Layout rename(String name) {
        // Passing null as the aliased table gives a new base table under another name, not an
        // alias of this one.
        return new Layout(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Layout rename(Name name) {
        return new Layout(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public Layout rename(Table<?> name) {
        return new Layout(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout where(Condition condition) {
        // An aliased reference wraps itself so the filter applies under its alias. The base table
        // passes null and keeps the plain name.
        return new Layout(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout where(Collection<? extends Condition> conditions) {
        // An empty collection becomes jOOQ's no-op condition and filters nothing.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Layout where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Layout where(String condition) {
        // The string is placed verbatim into the rendered SQL.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Layout where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Layout where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Layout whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row8 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row8<UUID, String, Integer, String, String, String, Long, Long> fieldsRow() {
        // This cast depends on exactly eight fields declared in this order: ID, Name, Shared,
        // UserId, StageMatrix, Cameras, ExpirationMs, PlaybackStartTimeMs. Adding, removing or
        // reordering a column breaks it.
        return (Row8) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function8<? super UUID, ? super String, ? super Integer, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? extends U> from) {
        // The function arguments arrive in the same order as fieldsRow. Any of the three nullable
        // columns may arrive as null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function8<? super UUID, ? super String, ? super Integer, ? super String, ? super String, ? super String, ? super Long, ? super Long, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
