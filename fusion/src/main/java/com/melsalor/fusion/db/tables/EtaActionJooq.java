/*
 * Describes the eta_action table to jOOQ so that queries against it are built from typed parts:
 * eight column fields, the primary key, one index and one foreign key to eta_action_set.
 * ETA_ACTION is the shared base instance. The as, rename and where methods each return a new
 * instance and leave the receiver unchanged; as and where link the new instance back to its source
 * through the aliased argument. EtaActionPath and etaActionSet() provide implicit join paths along
 * the foreign key. fieldsRow and the mapping methods expose the eight columns as one typed row in
 * declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaActionRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function8;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.JSON;
import org.jooq.Name;
import org.jooq.Path;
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
 * The table <code>eta_action</code>.
 */
public class EtaActionJooq extends TableImpl<EtaActionRecordJooq> {

    /**
     * TableImpl is serializable through jOOQ's QueryPart, so a fixed serial version is declared
     * for this subclass.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_action</code>
     */
    public static final EtaActionJooq ETA_ACTION = new EtaActionJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaActionRecordJooq> getRecordType() {
        // jOOQ instantiates this record class for every row it fetches from or stores into this
        // table.
        return EtaActionRecordJooq.class;
    }

    /**
     * The column <code>eta_action.ID</code>.
     */
    public final TableField<EtaActionRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_action.Name</code>.
     */
    public final TableField<EtaActionRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>eta_action.Description</code>.
     */
    public final TableField<EtaActionRecordJooq, String> DESCRIPTION = createField(DSL.name("Description"), SQLDataType.VARCHAR(500), this, "");

    /**
     * The column <code>eta_action.Metadata</code>.
     */
    public final TableField<EtaActionRecordJooq, JSON> METADATA = createField(DSL.name("Metadata"), SQLDataType.JSON, this, "");

    /**
     * The column <code>eta_action.Type</code>.
     */
    public final TableField<EtaActionRecordJooq, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>eta_action.ActionSetId</code>.
     */
    public final TableField<EtaActionRecordJooq, UUID> ACTIONSETID = createField(DSL.name("ActionSetId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_action.ThrottleValueMs</code>.
     */
    public final TableField<EtaActionRecordJooq, Long> THROTTLEVALUEMS = createField(DSL.name("ThrottleValueMs"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta_action.ThrottleScope</code>.
     */
    public final TableField<EtaActionRecordJooq, String> THROTTLESCOPE = createField(DSL.name("ThrottleScope"), SQLDataType.VARCHAR(20), this, "");

    /**
     * Alias shortcut: it passes no parameters and no where-condition, so the result is a plain
     * renamed reference to the aliased table.
     */
    private EtaActionJooq(Name alias, Table<EtaActionRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * Every constructor except the path one ends up here. Schema is passed as null because
     * getSchema supplies it instead. A non-null where turns the instance into an inline derived
     * table.
     */
    private EtaActionJooq(Name alias, Table<EtaActionRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_action</code> table reference
     */
    public EtaActionJooq(String alias) {
        // ETA_ACTION is the aliased source, so new EtaActionJooq("a") makes SQL refer to
        // eta_action under the name a.
        this(DSL.name(alias), ETA_ACTION);
    }

    /**
     * Create an aliased <code>eta_action</code> table reference
     */
    public EtaActionJooq(Name alias) {
        this(alias, ETA_ACTION);
    }

    /**
     * Create a <code>eta_action</code> table reference
     */
    public EtaActionJooq() {
        // No aliased source is given, so this builds the base table named eta_action; ETA_ACTION
        // itself is created this way.
        this(DSL.name("eta_action"), null);
    }

    /**
     * Join-path constructor: path is the table the join starts from. childPath is a foreign key on
     * that table pointing here, and parentPath is the inverse key for a to-many join. The calls
     * shown pass exactly one of the two and null for the other.
     */
    public <O extends org.jooq.Record> EtaActionJooq(Table<O> path, ForeignKey<O, EtaActionRecordJooq> childPath, InverseForeignKey<O, EtaActionRecordJooq> parentPath) {
        super(path, childPath, parentPath, ETA_ACTION);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaActionPath extends EtaActionJooq implements Path<EtaActionRecordJooq> {
        /**
         * Same join-path construction as the outer class, typed as Path so jOOQ accepts it in
         * path-based joins.
         */
        public <O extends org.jooq.Record> EtaActionPath(Table<O> path, ForeignKey<O, EtaActionRecordJooq> childPath, InverseForeignKey<O, EtaActionRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }

        /**
         * Used only by the as overrides below, so that aliasing a path still yields an
         * EtaActionPath.
         */
        private EtaActionPath(Name alias, Table<EtaActionRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public EtaActionPath as(String alias) {
            // The result is an EtaActionPath, not the outer type, so an aliased path can still be
            // used where a Path is required.
            return new EtaActionPath(DSL.name(alias), this);
        }

        @Override
        public EtaActionPath as(Name alias) {
            return new EtaActionPath(alias, this);
        }

        @Override
        public EtaActionPath as(Table<?> alias) {
            return new EtaActionPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias reports no schema so that it is not rendered schema-qualified. The base table
        // and renamed instances, where aliased is null, report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Arrays.asList returns a fixed-size list, so callers cannot add or remove indexes through
        // it.
        return Arrays.asList(Indexes.ETA_ACTION_ACTIONSETID_IDX);
    }

    @Override
    public UniqueKey<EtaActionRecordJooq> getPrimaryKey() {
        // This key is what jOOQ uses to identify rows, for example when a record is updated or
        // deleted.
        return Keys.ETA_ACTION__PK_ETA_ACTION;
    }

    @Override
    public List<ForeignKey<EtaActionRecordJooq, ?>> getReferences() {
        // The only outgoing foreign key, and the same one etaActionSet() follows.
        return Arrays.asList(Keys.ETA_ACTION__FK_ETA_ACTION_PK_ETA_ACTION_SET);
    }

    /**
     * Cache for etaActionSet(). It is transient, so after deserialization it is null and is
     * rebuilt on the next call.
     */
    private transient EtaActionSetJooq.EtaActionSetPath _etaActionSet;

    /**
     * Get the implicit join path to the <code>DEFAULT_SCHEMA.eta_action_set</code>
     * table.
     */
    public EtaActionSetJooq.EtaActionSetPath etaActionSet() {
        // Built on first use and then reused, so repeated calls on one instance return the same
        // object. Passing the foreign key as childPath makes this a to-one join from eta_action to
        // eta_action_set.
        if (_etaActionSet == null)
            _etaActionSet = new EtaActionSetJooq.EtaActionSetPath(this, Keys.ETA_ACTION__FK_ETA_ACTION_PK_ETA_ACTION_SET, null);

        return _etaActionSet;
    }

    @Override
    public EtaActionJooq as(String alias) {
        // This instance becomes the aliased source, so the alias keeps all of its columns and
        // keys; the receiver is not modified.
        return new EtaActionJooq(DSL.name(alias), this);
    }

    @Override
    public EtaActionJooq as(Name alias) {
        return new EtaActionJooq(alias, this);
    }

    @Override
    public EtaActionJooq as(Table<?> alias) {
        return new EtaActionJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionJooq rename(String name) {
        // Passing null as aliased makes the result a base table under the new name rather than an
        // alias, so it still reports DEFAULT_SCHEMA.
        return new EtaActionJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionJooq rename(Name name) {
        return new EtaActionJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionJooq rename(Table<?> name) {
        return new EtaActionJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq where(Condition condition) {
        // The current name is kept. An alias stays linked to its source, while a base table gets
        // null, so ETA_ACTION.where(c) is eta_action filtered by c.
        return new EtaActionJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq where(Collection<? extends Condition> conditions) {
        // The conditions are combined with AND and then routed through the single-condition
        // overload.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq where(Field<Boolean> condition) {
        // A Boolean-valued field is wrapped as a condition before filtering.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionJooq where(String condition) {
        // The string is placed into the SQL as written, with no escaping by this method.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionJooq where(String condition, Object... binds) {
        // Each bind value fills a ? placeholder in the condition string, in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionJooq where(String condition, QueryPart... parts) {
        // The query parts are rendered into the numbered {0}, {1} placeholders of the condition
        // string.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq whereExists(Select<?> select) {
        // Rows are kept only when the given subquery returns at least one row; whereNotExists
        // below keeps only those where it returns none.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row8 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row8<UUID, String, String, JSON, String, UUID, Long, String> fieldsRow() {
        // The cast narrows the generic row to the eight column types, in field order: ID, Name,
        // Description, Metadata, Type, ActionSetId, ThrottleValueMs, ThrottleScope.
        return (Row8) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function8<? super UUID, ? super String, ? super String, ? super JSON, ? super String, ? super UUID, ? super Long, ? super String, ? extends U> from) {
        // Records.mapping spreads each record's eight values into the function's parameters in
        // that field order, for example (id, name, desc, meta, type, setId, ms, scope) -> an
        // object built from them.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function8<? super UUID, ? super String, ? super String, ? super JSON, ? super String, ? super UUID, ? super Long, ? super String, ? extends U> from) {
        // Like the overload above, but toType fixes the target class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
