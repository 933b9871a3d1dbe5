/*
 * Describes the recorder_directives table to jOOQ: five typed columns, its primary key, one index,
 * a foreign key toward EventUserReference, and to-many paths toward RecorderDirectivesOrchidState
 * and RecorderDirectivesTagRuleSet. The static RECORDER_DIRECTIVES instance is the unaliased base
 * that the public alias constructors and the path constructor point back to. Each alias, rename
 * and where call returns a new instance rather than changing the current one. Each instance lazily
 * builds and caches its own join path objects.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.RecorderDirectivesRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function5;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row5;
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

public class RecorderDirectives extends TableImpl<RecorderDirectivesRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>RecorderDirectives</code>
     */
    public static final RecorderDirectives RECORDER_DIRECTIVES = new RecorderDirectives();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RecorderDirectivesRecord> getRecordType() {
        return RecorderDirectivesRecord.class;
    }

    /**
     * The column <code>recorder_directives.ID</code>.
     */
    public final TableField<RecorderDirectivesRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>recorder_directives.Revision</code>.
     */
    public final TableField<RecorderDirectivesRecord, Integer> REVISION = createField(DSL.name("Revision"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>recorder_directives.Created</code>.
     */
    public final TableField<RecorderDirectivesRecord, LocalDateTime> CREATED = createField(DSL.name("Created"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    /**
     * The column <code>recorder_directives.CreatedBy</code>.
     */
    public final TableField<RecorderDirectivesRecord, UUID> CREATEDBY = createField(DSL.name("CreatedBy"), SQLDataType.UUID.defaultValue(DSL.field(DSL.raw("NULL"), SQLDataType.UUID)), this, "");

    /**
     * The column <code>recorder_directives.PropertyHash</code>.
     */
    public final TableField<RecorderDirectivesRecord, String> PROPERTYHASH = createField(DSL.name("PropertyHash"), SQLDataType.VARCHAR(256).defaultValue(DSL.field(DSL.raw("NULL"), SQLDataType.VARCHAR)), this, "");

    /**
     * Used for a plain alias or copy: it passes no table parameters and no filter condition, so
     * the result renders as an ordinary table reference.
     */
    private RecorderDirectives(Name alias, Table<RecorderDirectivesRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * All construction passes through here. The schema slot is null because getSchema below
     * decides the schema, the table comment is empty, and a non-null where turns the instance into
     * an inline derived table.
     */
    private RecorderDirectives(Name alias, Table<RecorderDirectivesRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>RecorderDirectives</code> table reference
     */
    public RecorderDirectives(String alias) {
        // Aliasing the static base instance makes aliased() true, so an alias built as new
        // RecorderDirectives("rd") reports no schema and its columns are qualified by rd instead
        // of the table name.
        this(DSL.name(alias), RECORDER_DIRECTIVES);
    }

    /**
     * Create an aliased <code>RecorderDirectives</code> table reference
     */
    public RecorderDirectives(Name alias) {
        this(alias, RECORDER_DIRECTIVES);
    }

    /**
     * Create a <code>RecorderDirectives</code> table reference
     */
    public RecorderDirectives() {
        // Used for the static RECORDER_DIRECTIVES field; with no aliased table, it stands for the
        // real table named recorder_directives.
        this(DSL.name("recorder_directives"), null);
    }

    public <O extends Record> RecorderDirectives(Table<O> path, ForeignKey<O, RecorderDirectivesRecord> childPath, InverseForeignKey<O, RecorderDirectivesRecord> parentPath) {
        // Builds this table as a join path from another table. A caller passes either a foreign
        // key for a to-one path or an inverse key for a to-many path and leaves the other argument
        // null, as the navigation methods below do for their target tables.
        super(path, childPath, parentPath, RECORDER_DIRECTIVES);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class RecorderDirectivesPath extends RecorderDirectives implements Path<RecorderDirectivesRecord> {

        public <O extends Record> RecorderDirectivesPath(Table<O> path, ForeignKey<O, RecorderDirectivesRecord> childPath, InverseForeignKey<O, RecorderDirectivesRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private RecorderDirectivesPath(Name alias, Table<RecorderDirectivesRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so that aliasing a path keeps the RecorderDirectivesPath type, which lets the
         * alias still be used wherever a Path is expected.
         */
        @Override
        public RecorderDirectivesPath as(String alias) {
            return new RecorderDirectivesPath(DSL.name(alias), this);
        }

        @Override
        public RecorderDirectivesPath as(Name alias) {
            return new RecorderDirectivesPath(alias, this);
        }

        @Override
        public RecorderDirectivesPath as(Table<?> alias) {
            return new RecorderDirectivesPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference belongs to no schema, so only the alias is rendered; the base table
        // and renamed copies report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.GLOBAL_CONFIGURATION_REVISION_IDX);
    }

    @Override
    public UniqueKey<RecorderDirectivesRecord> getPrimaryKey() {
        // Primary key metadata that jOOQ consults when it needs to identify a row by key.
        return Keys.RECORDER_DIRECTIVES__PK_RECORDER_DIRECTIVES;
    }

    @Override
    public List<ForeignKey<RecorderDirectivesRecord, ?>> getReferences() {
        // The single outgoing foreign key; the same constant drives the eventUserReference() join
        // path below.
        return Arrays.asList(Keys.RECORDER_DIRECTIVES__FK_RECORDER_DIRECTIVES_PK_EVENT_USER_REFERENCE);
    }

    /**
     * Transient, so the cached path is not serialized; a deserialized instance rebuilds it on
     * first use.
     */
    private transient EventUserReference.EventUserReferencePath _eventUserReference;

    /**
     * Get the implicit join path to the <code>EventUserReference</code>
     * table.
     */
    public EventUserReference.EventUserReferencePath eventUserReference() {
        // The first call builds a to-one path from this instance through the foreign key, and
        // later calls on the same instance return that object. An alias such as as("r") has its
        // own cache, so its path joins from r.
        if (_eventUserReference == null)
            _eventUserReference = new EventUserReference.EventUserReferencePath(this, Keys.RECORDER_DIRECTIVES__FK_RECORDER_DIRECTIVES_PK_EVENT_USER_REFERENCE, null);

        return _eventUserReference;
    }

    private transient RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath _recorderDirectivesOrchidState;

    /**
     * Get the implicit to-many join path to the
     * <code>RecorderDirectivesOrchidState</code> table
     */
    public RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath recorderDirectivesOrchidState() {
        // For this to-many path, the child table's foreign key into this table is flipped with
        // getInverseKey() and passed as the parent path, and the child path is left null.
        if (_recorderDirectivesOrchidState == null)
            _recorderDirectivesOrchidState = new RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath(this, null, Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_RECORDER_DIRECTIVES.getInverseKey());

        return _recorderDirectivesOrchidState;
    }

    private transient RecorderDirectivesTagRuleSet.RecorderDirectivesTagRuleSetPath _recorderDirectivesTagRuleSet;

    /**
     * Get the implicit to-many join path to the
     * <code>RecorderDirectivesTagRuleSet</code> table
     */
    public RecorderDirectivesTagRuleSet.RecorderDirectivesTagRuleSetPath recorderDirectivesTagRuleSet() {
        // Uses the same lazy pattern for the tag rule set children, keyed by the inverse of that
        // table's foreign key to this one.
        if (_recorderDirectivesTagRuleSet == null)
            _recorderDirectivesTagRuleSet = new RecorderDirectivesTagRuleSet.RecorderDirectivesTagRuleSetPath(this, null, Keys.RECORDER_DIRECTIVES_TAG_RULE_SET__FK_RECORDER_DIRECTIVES_TAG_RULE_SET_PK_RECORDER_DIRECTIVES.getInverseKey());

        return _recorderDirectivesTagRuleSet;
    }

    @Override
    public RecorderDirectives as(String alias) {
        // Passing this as the aliased table means an alias of an alias, or of a filtered table,
        // still points back to the instance it was made from.
        return new RecorderDirectives(DSL.name(alias), this);
    }

    @Override
    public RecorderDirectives as(Name alias) {
        return new RecorderDirectives(alias, this);
    }

    @Override
    public RecorderDirectives as(Table<?> alias) {
        return new RecorderDirectives(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectives rename(String name) {
        // Rename passes no aliased table and no condition, so the copy acts as a fresh base table
        // under the new name and reports the default schema.
        return new RecorderDirectives(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectives rename(Name name) {
        return new RecorderDirectives(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectives rename(Table<?> name) {
        return new RecorderDirectives(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives where(Condition condition) {
        // Keeps the current name and passes this as aliased only when this instance is already an
        // alias, so a filtered alias still renders under its alias. On the base table, the
        // condition attaches to a new unaliased copy named recorder_directives.
        return new RecorderDirectives(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives where(Collection<? extends Condition> conditions) {
        // The collection and varargs forms combine all the given conditions with AND before
        // delegating to the single-condition form.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectives where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectives where(String condition) {
        // Plain SQL: the text is inserted into the query as written, so it must be valid for the
        // target dialect.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectives where(String condition, Object... binds) {
        // Each ? in the text is bound to the next value in binds, in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectives where(String condition, QueryPart... parts) {
        // Placeholders such as {0} in the text are replaced by the given query parts, by index.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives whereExists(Select<?> select) {
        // The derived table keeps only the rows for which the subquery returns at least one row;
        // whereNotExists below keeps the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectives whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, Integer, LocalDateTime, UUID, String> fieldsRow() {
        // The unchecked cast matches because the five columns were created in the order ID,
        // Revision, Created, CreatedBy, PropertyHash, which lines up with the Row5 type arguments.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super Integer, ? super LocalDateTime, ? super UUID, ? super String, ? extends U> from) {
        // Records.mapping passes each record's five values to the function in that same column
        // order, for example (id, revision, created, createdBy, hash) -> new value.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super Integer, ? super LocalDateTime, ? super UUID, ? super String, ? extends U> from) {
        // Works the same as the mapping above, and the explicit target class also tells jOOQ the
        // result type.
        return convertFrom(toType, Records.mapping(from));
    }
}
