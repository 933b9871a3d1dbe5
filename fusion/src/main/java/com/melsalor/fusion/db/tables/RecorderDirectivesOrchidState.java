/*
 * Describes the recorder_directives_orchid_state table to jOOQ: six typed columns, a primary key,
 * two indexes and two foreign keys, one toward orchid and one toward recorder_directives. Queries
 * start from the shared RECORDER_DIRECTIVES_ORCHID_STATE instance or an alias of it. The as,
 * rename and where methods each return a new table object and leave the current one unchanged, so
 * a reference can be reused across queries. The orchid() and recorderDirectives() paths build
 * implicit joins over the same keys that getReferences lists. fieldsRow and mapping expose the
 * columns as a typed six-value row in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.RecorderDirectivesOrchidStateRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function6;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row6;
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
 * Warnings are silenced because the raw Row6 cast in fieldsRow and the generic key and path
 * constructors cannot be checked for type safety.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class RecorderDirectivesOrchidState extends TableImpl<RecorderDirectivesOrchidStateRecord> {

    // A fixed serialization id, since TableImpl is serializable; the lazily built path fields
    // below are transient, so they come back null after deserialization and are rebuilt on their
    // next use.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>recorder_directives_orchid_state</code>
     */
    public static final RecorderDirectivesOrchidState RECORDER_DIRECTIVES_ORCHID_STATE = new RecorderDirectivesOrchidState();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<RecorderDirectivesOrchidStateRecord> getRecordType() {
        return RecorderDirectivesOrchidStateRecord.class;
    }

    /**
     * The column <code>recorder_directives_orchid_state.ID</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>recorder_directives_orchid_state.State</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, String> STATE = createField(DSL.name("State"), SQLDataType.VARCHAR(30).nullable(false), this, "");

    /**
     * The column <code>recorder_directives_orchid_state.LastUpdated</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, LocalDateTime> LASTUPDATED = createField(DSL.name("LastUpdated"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    /**
     * The column <code>recorder_directives_orchid_state.Error</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, String> ERROR = createField(DSL.name("Error"), SQLDataType.VARCHAR(256), this, "");

    /**
     * The column <code>recorder_directives_orchid_state.OrchidId</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, UUID> ORCHIDID = createField(DSL.name("OrchidId"), SQLDataType.UUID, this, "");

    /**
     * The column <code>recorder_directives_orchid_state.RecorderDirectivesId</code>.
     */
    public final TableField<RecorderDirectivesOrchidStateRecord, UUID> RECORDERDIRECTIVESID = createField(DSL.name("RecorderDirectivesId"), SQLDataType.UUID.nullable(false), this, "");

    // Cached join path to orchid; it stays null until orchid() is first called on this object.
    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the
     * <code>orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        // Built once per table object and then reused, so repeated calls return the same path
        // instance. The key passed leads from this table to orchid and is the first entry of
        // getReferences. OrchidId is nullable, so a row may have no orchid to reach.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_ORCHID, null);

        return _orchid;
    }

    private transient RecorderDirectives.RecorderDirectivesPath _recorderDirectives;

    /**
     * Get the implicit join path to the
     * <code>recorder_directives</code> table.
     */
    public RecorderDirectives.RecorderDirectivesPath recorderDirectives() {
        // Same lazy caching for the recorder_directives path, over the second key in
        // getReferences; RecorderDirectivesId is declared non-null, so every row holds a value for
        // it.
        if (_recorderDirectives == null)
            _recorderDirectives = new RecorderDirectives.RecorderDirectivesPath(this, Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_RECORDER_DIRECTIVES, null);

        return _recorderDirectives;
    }

    // Shorthand for an alias or plain reference that has no table parameters and no where
    // condition.
    private RecorderDirectivesOrchidState(Name alias, Table<RecorderDirectivesOrchidStateRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private RecorderDirectivesOrchidState(Name alias, Table<RecorderDirectivesOrchidStateRecord> aliased, Field<?>[] parameters, Condition where) {
        // Every constructor except the path constructor ends here. The schema argument is null
        // because getSchema supplies the schema. aliased is the table this object renames in SQL,
        // or null for the base table. A non-null where turns the reference into a filtered derived
        // table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>recorder_directives_orchid_state</code> table reference
     */
    public RecorderDirectivesOrchidState(String alias) {
        // The alias wraps the shared base instance, so the real table name and its columns stay
        // behind the new alias.
        this(DSL.name(alias), RECORDER_DIRECTIVES_ORCHID_STATE);
    }

    /**
     * Create an aliased <code>recorder_directives_orchid_state</code> table reference
     */
    public RecorderDirectivesOrchidState(Name alias) {
        this(alias, RECORDER_DIRECTIVES_ORCHID_STATE);
    }

    /**
     * Create a <code>recorder_directives_orchid_state</code> table reference
     */
    public RecorderDirectivesOrchidState() {
        // Used to build the shared instance itself: aliased is null, so this object is the base
        // table recorder_directives_orchid_state.
        this(DSL.name("recorder_directives_orchid_state"), null);
    }

    // Builds this table as the far end of a join that starts at path. childPath is a key held by
    // path's table that points here. parentPath is the inverse of a key held by this table that
    // points at path's table. RECORDER_DIRECTIVES_ORCHID_STATE supplies the column definitions.
    public <O extends org.jooq.Record> RecorderDirectivesOrchidState(Table<O> path, ForeignKey<O, RecorderDirectivesOrchidStateRecord> childPath, InverseForeignKey<O, RecorderDirectivesOrchidStateRecord> parentPath) {
        super(path, childPath, parentPath, RECORDER_DIRECTIVES_ORCHID_STATE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class RecorderDirectivesOrchidStatePath extends RecorderDirectivesOrchidState implements Path<RecorderDirectivesOrchidStateRecord> {
        public <O extends org.jooq.Record> RecorderDirectivesOrchidStatePath(Table<O> path, ForeignKey<O, RecorderDirectivesOrchidStateRecord> childPath, InverseForeignKey<O, RecorderDirectivesOrchidStateRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private RecorderDirectivesOrchidStatePath(Name alias, Table<RecorderDirectivesOrchidStateRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Aliasing a path returns another path that wraps this object, so the result still
         * implements Path and can keep serving in path-based joins.
         */
        @Override
        public RecorderDirectivesOrchidStatePath as(String alias) {
            return new RecorderDirectivesOrchidStatePath(DSL.name(alias), this);
        }

        @Override
        public RecorderDirectivesOrchidStatePath as(Name alias) {
            return new RecorderDirectivesOrchidStatePath(alias, this);
        }

        @Override
        public RecorderDirectivesOrchidStatePath as(Table<?> alias) {
            return new RecorderDirectivesOrchidStatePath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so only the base table is qualified with
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Arrays.asList builds a new fixed-size list on each call, so adding to or removing from
        // it throws UnsupportedOperationException.
        return Arrays.asList(Indexes.RECORDER_DIRECTIVES_ORCHID_STATE_ORCHIDID_IDX, Indexes.RECORDER_DIRECTIVES_ORCHID_STATE_RECORDERDIRECTIVESID_IDX);
    }

    @Override
    public UniqueKey<RecorderDirectivesOrchidStateRecord> getPrimaryKey() {
        return Keys.RECORDER_DIRECTIVES_ORCHID_STATE__PK_RECORDER_DIRECTIVES_ORCHID_STATE;
    }

    @Override
    public List<ForeignKey<RecorderDirectivesOrchidStateRecord, ?>> getReferences() {
        // Both foreign keys, in the same order that the orchid() and recorderDirectives() paths
        // use them.
        return Arrays.asList(Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_ORCHID, Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_RECORDER_DIRECTIVES);
    }

    @Override
    public RecorderDirectivesOrchidState as(String alias) {
        // Each alias wraps this object, so an alias of an alias still leads back to the same base
        // table and columns.
        return new RecorderDirectivesOrchidState(DSL.name(alias), this);
    }

    @Override
    public RecorderDirectivesOrchidState as(Name alias) {
        return new RecorderDirectivesOrchidState(alias, this);
    }

    @Override
    public RecorderDirectivesOrchidState as(Table<?> alias) {
        // Only the qualified name of the given table is used; its columns and conditions are not
        // copied.
        return new RecorderDirectivesOrchidState(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesOrchidState rename(String name) {
        // Unlike as, rename passes no aliased table, so the result is a base table under the new
        // name. Any where condition on this object is not carried over.
        return new RecorderDirectivesOrchidState(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesOrchidState rename(Name name) {
        return new RecorderDirectivesOrchidState(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public RecorderDirectivesOrchidState rename(Table<?> name) {
        return new RecorderDirectivesOrchidState(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState where(Condition condition) {
        // Keeps the current name. An aliased reference passes itself as the wrapped source, while
        // the base table passes null. For a base table, a condition set earlier on this object is
        // not handed on, because only the new condition reaches the constructor.
        return new RecorderDirectivesOrchidState(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState where(Collection<? extends Condition> conditions) {
        // All the conditions are joined with AND into one, then handled as a single condition.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState where(Field<Boolean> condition) {
        // A boolean column or expression becomes a condition that holds where its value is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesOrchidState where(SQL condition) {
        // The plain SQL text is placed into the query as written, without any check against this
        // table's columns.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesOrchidState where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesOrchidState where(String condition, Object... binds) {
        // Each ? in the text is bound, in order, to the next value in binds. For example, "State =
        // ?" with "ACTIVE" sends ACTIVE as a bind value.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public RecorderDirectivesOrchidState where(String condition, QueryPart... parts) {
        // Placeholders {0}, {1} and so on in the text are replaced by the rendered query parts at
        // those indexes.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState whereExists(Select<?> select) {
        // Keeps only the rows for which select returns at least one row; select may refer to this
        // table's columns so it is evaluated per row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public RecorderDirectivesOrchidState whereNotExists(Select<?> select) {
        // The reverse filter: keeps only the rows for which select returns nothing.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<UUID, String, LocalDateTime, String, UUID, UUID> fieldsRow() {
        // The raw cast holds because the six columns are declared in this order with these types:
        // ID, State, LastUpdated, Error, OrchidId, RecorderDirectivesId.
        return (Row6) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function6<? super UUID, ? super String, ? super LocalDateTime, ? super String, ? super UUID, ? super UUID, ? extends U> from) {
        // Records.mapping spreads each fetched row into the six function arguments in column
        // order, as in (id, state, lastUpdated, error, orchidId, directivesId) -> value. Error and
        // OrchidId may arrive as null, and LastUpdated is stored with zero fractional digits, so
        // it holds whole seconds.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function6<? super UUID, ? super String, ? super LocalDateTime, ? super String, ? super UUID, ? super UUID, ? extends U> from) {
        // The same mapping, with toType naming the class of the converted field's values.
        return convertFrom(toType, Records.mapping(from));
    }
}
