/*
 * Describes the eta_schedule_part_tag table to jOOQ: a non-null UUID ID, a non-null TagKey of up
 * to 128 characters, an optional TagValue of up to 128 characters, and a non-null integer
 * SchedulePartId, plus its primary key, one index and one foreign key. ETA_SCHEDULE_PART_TAG is
 * the shared base instance. The as, rename and where methods never change an instance; each builds
 * a new one through the private constructors, and as and where point back at the current
 * reference. The nested Path subtype and the cached etaSchedulePart() accessor let a query reach
 * the parent eta_schedule_part row through the foreign key without writing the join condition.
 * fieldsRow and the mapping methods expose the four columns as one typed row.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaSchedulePartTagRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function4;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row4;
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
 * The this-escape suppression covers the column initialisers below, which hand `this` to
 * createField while the object is still being built.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class EtaSchedulePartTag extends TableImpl<EtaSchedulePartTagRecord> {

    // The path cache below is transient, so a deserialized instance starts with it empty and
    // rebuilds it on first use.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_schedule_part_tag</code>
     */
    public static final EtaSchedulePartTag ETA_SCHEDULE_PART_TAG = new EtaSchedulePartTag();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaSchedulePartTagRecord> getRecordType() {
        return EtaSchedulePartTagRecord.class;
    }

    /**
     * The column <code>eta_schedule_part_tag.ID</code>.
     */
    public final TableField<EtaSchedulePartTagRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_schedule_part_tag.TagKey</code>.
     */
    public final TableField<EtaSchedulePartTagRecord, String> TAGKEY = createField(DSL.name("TagKey"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>eta_schedule_part_tag.TagValue</code>.
     */
    public final TableField<EtaSchedulePartTagRecord, String> TAGVALUE = createField(DSL.name("TagValue"), SQLDataType.VARCHAR(128), this, "");

    /**
     * The column <code>eta_schedule_part_tag.SchedulePartId</code>.
     */
    public final TableField<EtaSchedulePartTagRecord, Integer> SCHEDULEPARTID = createField(DSL.name("SchedulePartId"), SQLDataType.INTEGER.nullable(false), this, "");

    // Stays null until etaSchedulePart() is first called on this instance, so each alias keeps its
    // own join path.
    private transient EtaSchedulePart.EtaSchedulePartPath _etaSchedulePart;

    /**
     * The table <code>eta_schedule_part_tag</code>.
     */
    private EtaSchedulePartTag(Name alias, Table<EtaSchedulePartTagRecord> aliased) {
        // With no parameters and no condition, the result is a plain reference; a null `aliased`
        // means it is the base table itself.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private EtaSchedulePartTag(Name alias, Table<EtaSchedulePartTagRecord> aliased, Field<?>[] parameters, Condition where) {
        // The second argument is the schema and is left null here; getSchema() supplies
        // DEFAULT_SCHEMA for unaliased references instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_schedule_part_tag</code> table reference
     */
    public EtaSchedulePartTag(String alias) {
        // Wraps the base instance, so new EtaSchedulePartTag("t") renders as table
        // eta_schedule_part_tag under alias t.
        this(DSL.name(alias), ETA_SCHEDULE_PART_TAG);
    }

    /**
     * Create an aliased <code>eta_schedule_part_tag</code> table reference
     */
    public EtaSchedulePartTag(Name alias) {
        this(alias, ETA_SCHEDULE_PART_TAG);
    }

    /**
     * Create a <code>eta_schedule_part_tag</code> table reference
     */
    public EtaSchedulePartTag() {
        // Used once by the static ETA_SCHEDULE_PART_TAG field, giving the real table name and no
        // aliased target.
        this(DSL.name("eta_schedule_part_tag"), null);
    }

    public <O extends Record> EtaSchedulePartTag(Table<O> child, ForeignKey<O, EtaSchedulePartTagRecord> key, InverseForeignKey<O, EtaSchedulePartTagRecord> path) {
        // Path form: `child` is the table the navigation starts from, `key` is the foreign key
        // followed, and the base instance is the target table.
        super(child, key, path, ETA_SCHEDULE_PART_TAG);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaSchedulePartTagPath extends EtaSchedulePartTag implements Path<EtaSchedulePartTagRecord> {


        /**
         * Other tables' path accessors build this subtype when they navigate to
         * eta_schedule_part_tag.
         */
        public <O extends Record> EtaSchedulePartTagPath(Table<O> child, ForeignKey<O, EtaSchedulePartTagRecord> key, InverseForeignKey<O, EtaSchedulePartTagRecord> path) {
            super(child, key, path);
        }

        private EtaSchedulePartTagPath(Name alias, Table<EtaSchedulePartTagRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * These overrides keep the Path subtype when aliasing, so an aliased path can still be
         * used for path-based joins.
         */
        @Override
        public EtaSchedulePartTagPath as(String alias) {
            return new EtaSchedulePartTagPath(DSL.name(alias), this);
        }

        @Override
        public EtaSchedulePartTagPath as(Name alias) {
            return new EtaSchedulePartTagPath(alias, this);
        }

        @Override
        public EtaSchedulePartTagPath as(Table<?> alias) {
            // Only the given table's qualified name is taken as the alias; its columns and keys
            // are ignored.
            return new EtaSchedulePartTagPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so SQL names it by its alias alone; the base
        // reference belongs to DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.ETA_SCHEDULE_PART_TAG_SCHEDULEPARTID_TAGKEY_TAGVALUE_IDX);
    }

    @Override
    public UniqueKey<EtaSchedulePartTagRecord> getPrimaryKey() {
        return Keys.ETA_SCHEDULE_PART_TAG__PK_ETA_SCHEDULE_PART_TAG;
    }

    @Override
    public List<ForeignKey<EtaSchedulePartTagRecord, ?>> getReferences() {
        // The same key constant is used by etaSchedulePart(), so the declared reference and the
        // join path always agree.
        return Arrays.asList(Keys.ETA_SCHEDULE_PART_TAG__FK_ETA_SCHEDULE_PART_TAG_PK_ETA_SCHEDULE_PART);
    }

    /**
     * Get the implicit join path to the <code>eta_schedule_part</code>
     * table.
     */
    public EtaSchedulePart.EtaSchedulePartPath etaSchedulePart() {
        // The null inverse path marks this as child-to-parent navigation; the object is built once
        // and reused on later calls.
        if (_etaSchedulePart == null)
            _etaSchedulePart = new EtaSchedulePart.EtaSchedulePartPath(this, Keys.ETA_SCHEDULE_PART_TAG__FK_ETA_SCHEDULE_PART_TAG_PK_ETA_SCHEDULE_PART, null);

        return _etaSchedulePart;
    }

    @Override
    public EtaSchedulePartTag as(String alias) {
        // Wraps `this` rather than the base instance, so aliasing an existing alias keeps its
        // chain.
        return new EtaSchedulePartTag(DSL.name(alias), this);
    }

    @Override
    public EtaSchedulePartTag as(Name alias) {
        return new EtaSchedulePartTag(alias, this);
    }

    @Override
    public EtaSchedulePartTag as(Table<?> alias) {
        return new EtaSchedulePartTag(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaSchedulePartTag rename(String name) {
        // A null `aliased` makes the result a new base reference under another table name, unlike
        // as(), which keeps this table as its target.
        return new EtaSchedulePartTag(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaSchedulePartTag rename(Name name) {
        return new EtaSchedulePartTag(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaSchedulePartTag rename(Table<?> name) {
        return new EtaSchedulePartTag(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag where(Condition condition) {
        // The table name is kept. An aliased reference is wrapped so the alias survives, while an
        // unaliased one becomes a base reference carrying the condition.
        return new EtaSchedulePartTag(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag where(Collection<? extends Condition> conditions) {
        // DSL.and folds the conditions into one conjunction and passes it on to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaSchedulePartTag where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaSchedulePartTag where(String condition) {
        // The string is plain SQL and is inserted into the query as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaSchedulePartTag where(String condition, Object... binds) {
        // Each bind value fills one `?` placeholder in the string, in order, and is sent as a bind
        // variable.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaSchedulePartTag where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag whereExists(Select<?> select) {
        // Rows are kept only where the subquery returns at least one row; whereNotExists below
        // keeps the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaSchedulePartTag whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, Integer> fieldsRow() {
        // The unchecked cast holds because the four columns are declared in the order ID, TagKey,
        // TagValue, SchedulePartId; reordering the fields would break this typed row.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // Records.mapping turns a four-argument function into a record mapper; for example, (id,
        // k, v, p) -> new Tag(k, v) yields a select field that produces Tag objects.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // Same as above, but it also names the target class for the converter.
        return convertFrom(toType, Records.mapping(from));
    }
}
