/*
 * Describes the recorder_directives_tag_rule_set table to jOOQ: three non-null UUID columns, a
 * primary key, two indexes and two foreign keys, toward tag_rule_set and recorder_directives. The
 * shared RECORDER_DIRECTIVES_TAG_RULE_SET instance is the base table, and aliases wrap it. rename
 * and the where family each return a new object and leave this one unchanged. tagRuleSet() and
 * recorderDirectives() give implicit join paths over the keys that getReferences returns.
 * fieldsRow and mapping expose a row as three UUIDs in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.RecorderDirectivesTagRuleSetRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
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
 * Suppressed because the raw Row3 cast and the generic path constructors cannot be type-checked.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class RecorderDirectivesTagRuleSet extends TableImpl<RecorderDirectivesTagRuleSetRecord> {

    // Fixed serialization id for this serializable table; the transient path caches below are
    // rebuilt lazily after deserialization.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>recorder_directives_tag_rule_set</code>
     */
    public static final RecorderDirectivesTagRuleSet RECORDER_DIRECTIVES_TAG_RULE_SET = new RecorderDirectivesTagRuleSet();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RecorderDirectivesTagRuleSetRecord> getRecordType() {
        return RecorderDirectivesTagRuleSetRecord.class;
    }

    /**
     * The column <code>recorder_directives_tag_rule_set.ID</code>.
     */
    public final TableField<RecorderDirectivesTagRuleSetRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>recorder_directives_tag_rule_set.TagRuleSetId</code>.
     */
    public final TableField<RecorderDirectivesTagRuleSetRecord, UUID> TAGRULESETID = createField(DSL.name("TagRuleSetId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>recorder_directives_tag_rule_set.RecorderDirectivesId</code>.
     */
    public final TableField<RecorderDirectivesTagRuleSetRecord, UUID> RECORDERDIRECTIVESID = createField(DSL.name("RecorderDirectivesId"), SQLDataType.UUID.nullable(false), this, "");

    // Holds the tag_rule_set path once tagRuleSet() has built it; it is null before that.
    private transient TagRuleSet.TagRuleSetPath _tagRuleSet;

    /**
     * Get the implicit join path to the <code>tag_rule_set</code>
     * table.
     */
    public TagRuleSet.TagRuleSetPath tagRuleSet() {
        // The first call builds the path over the key from this table to tag_rule_set, which
        // getReferences also lists first. Later calls on the same object return the cached
        // instance.
        if (_tagRuleSet == null)
            _tagRuleSet = new TagRuleSet.TagRuleSetPath(this, Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_TAG_RULE_SET, null);

        return _tagRuleSet;
    }

    private transient RecorderDirectives.RecorderDirectivesPath _recorderDirectives;

    /**
     * Get the implicit join path to the
     * <code>recorder_directives</code> table.
     */
    public RecorderDirectives.RecorderDirectivesPath recorderDirectives() {
        // Lazily built path to recorder_directives over the second key in getReferences, cached in
        // the same way.
        if (_recorderDirectives == null)
            _recorderDirectives = new RecorderDirectives.RecorderDirectivesPath(this, Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_RECORDER_DIRECTIVES, null);

        return _recorderDirectives;
    }

    private RecorderDirectivesTagRuleSet(Name alias, Table<RecorderDirectivesTagRuleSetRecord> aliased) {
        // Delegates with no parameters and no where condition, giving a plain alias or base
        // reference.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private RecorderDirectivesTagRuleSet(Name alias, Table<RecorderDirectivesTagRuleSetRecord> aliased, Field<?>[] parameters, Condition where) {
        // The common end point for aliases, renames and derived tables. The schema is left null
        // here and reported by getSchema instead. aliased names the wrapped table, and where, when
        // non-null, filters the rows.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>recorder_directives_tag_rule_set</code> table reference
     */
    public RecorderDirectivesTagRuleSet(String alias) {
        // Wraps the shared base instance under the given alias, which keeps the original table
        // name and columns behind it.
        this(DSL.name(alias), RECORDER_DIRECTIVES_TAG_RULE_SET);
    }

    /**
     * Create an aliased <code>recorder_directives_tag_rule_set</code> table reference
     */
    public RecorderDirectivesTagRuleSet(Name alias) {
        this(alias, RECORDER_DIRECTIVES_TAG_RULE_SET);
    }

    /**
     * Create a <code>recorder_directives_tag_rule_set</code> table reference
     */
    public RecorderDirectivesTagRuleSet() {
        // Creates the base table itself; it is only reached through the static instance and has no
        // aliased source.
        this(DSL.name("recorder_directives_tag_rule_set"), null);
    }

    public <O extends org.jooq.Record> RecorderDirectivesTagRuleSet(Table<O> path, ForeignKey<O, RecorderDirectivesTagRuleSetRecord> childPath, InverseForeignKey<O, RecorderDirectivesTagRuleSetRecord> parentPath) {
        // Represents this table when a join arrives from path. childPath is a key on path's table
        // that refers here; parentPath is the inverse of a key on this table that refers to path's
        // table. The base instance supplies the columns.
        super(path, childPath, parentPath, RECORDER_DIRECTIVES_TAG_RULE_SET);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class RecorderDirectivesTagRuleSetPath extends RecorderDirectivesTagRuleSet implements Path<RecorderDirectivesTagRuleSetRecord> {
        public <O extends org.jooq.Record> RecorderDirectivesTagRuleSetPath(Table<O> path, ForeignKey<O, RecorderDirectivesTagRuleSetRecord> childPath, InverseForeignKey<O, RecorderDirectivesTagRuleSetRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private RecorderDirectivesTagRuleSetPath(Name alias, Table<RecorderDirectivesTagRuleSetRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Aliasing returns a path type, so an aliased path keeps its Path behaviour in path-based
         * joins.
         */
        @Override
        public RecorderDirectivesTagRuleSetPath as(String alias) {
            return new RecorderDirectivesTagRuleSetPath(DSL.name(alias), this);
        }

        @Override
        public RecorderDirectivesTagRuleSetPath as(Name alias) {
            return new RecorderDirectivesTagRuleSetPath(alias, this);
        }

        @Override
        public RecorderDirectivesTagRuleSetPath as(Table<?> alias) {
            return new RecorderDirectivesTagRuleSetPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Only the unaliased table is qualified with DEFAULT_SCHEMA; aliases report no schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // A new fixed-size list each time; it cannot be added to or removed from.
        return Arrays.asList(Indexes.RECORDER_DIRECTIVES_TAG_RULE_SET_RECORDERDIRECTIVESID_IDX, Indexes.RECORDER_DIRECTIVES_TAG_RULE_SET_TAGRULESETID_IDX);
    }

    @Override
    public UniqueKey<RecorderDirectivesTagRuleSetRecord> getPrimaryKey() {
        return Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__PK_RECORDER_DIRECTIVES_TAG_RULE_SET;
    }

    @Override
    public List<ForeignKey<RecorderDirectivesTagRuleSetRecord, ?>> getReferences() {
        // The key toward tag_rule_set comes first and the key toward recorder_directives second,
        // matching the two path methods.
        return Arrays.asList(Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_TAG_RULE_SET, Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_RECORDER_DIRECTIVES);
    }

    @Override
    public RecorderDirectivesTagRuleSet as(String alias) {
        // The new alias wraps this object and shares its columns.
        return new RecorderDirectivesTagRuleSet(DSL.name(alias), this);
    }

    @Override
    public RecorderDirectivesTagRuleSet as(Name alias) {
        return new RecorderDirectivesTagRuleSet(alias, this);
    }

    @Override
    public RecorderDirectivesTagRuleSet as(Table<?> alias) {
        // Uses just the other table's qualified name as the alias.
        return new RecorderDirectivesTagRuleSet(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesTagRuleSet rename(String name) {
        // Passes no aliased table, giving a base table under the new name, and drops any where
        // condition held by this object.
        return new RecorderDirectivesTagRuleSet(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesTagRuleSet rename(Name name) {
        return new RecorderDirectivesTagRuleSet(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesTagRuleSet rename(Table<?> name) {
        return new RecorderDirectivesTagRuleSet(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet where(Condition condition) {
        // For an aliased reference, the new object wraps this one; for the base table, aliased is
        // null and only the new condition is applied.
        return new RecorderDirectivesTagRuleSet(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet where(Collection<? extends Condition> conditions) {
        // The conditions are combined with AND and then applied as one.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet where(Field<Boolean> condition) {
        // Treats a boolean expression as the filter, keeping rows where it is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesTagRuleSet where(SQL condition) {
        // SQL text is inserted into the query unchanged and is not checked against the columns.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesTagRuleSet where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesTagRuleSet where(String condition, Object... binds) {
        // Question marks in the text take the values in binds, left to right: "TagRuleSetId = ?"
        // with one UUID binds that UUID.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesTagRuleSet where(String condition, QueryPart... parts) {
        // Each {n} in the text is replaced by the query part at index n.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet whereExists(Select<?> select) {
        // Keeps rows for which the subquery yields at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesTagRuleSet whereNotExists(Select<?> select) {
        // Keeps rows for which the subquery yields no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast matches the declared order ID, TagRuleSetId, RecorderDirectivesId, each a UUID.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Each row is passed to the function as (id, tagRuleSetId, recorderDirectivesId); none of
        // these columns is nullable.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Same conversion, with toType as the class of the mapped values.
        return convertFrom(toType, Records.mapping(from));
    }
}
