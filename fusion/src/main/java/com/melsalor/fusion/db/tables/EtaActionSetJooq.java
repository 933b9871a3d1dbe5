package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaActionSetRecordJooq;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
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
 * The table <code>eta_action_set</code>.
 */
public class EtaActionSetJooq extends TableImpl<EtaActionSetRecordJooq> {

    /**
     * The join path caches below are transient, so they are left out of serialization and rebuilt
     * lazily.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_action_set</code>
     */
    public static final EtaActionSetJooq ETA_ACTION_SET = new EtaActionSetJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaActionSetRecordJooq> getRecordType() {
        return EtaActionSetRecordJooq.class;
    }

    /**
     * The column <code>eta_action_set.ID</code>.
     */
    public final TableField<EtaActionSetRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_action_set.Name</code>.
     */
    public final TableField<EtaActionSetRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>eta_action_set.Description</code>.
     */
    public final TableField<EtaActionSetRecordJooq, String> DESCRIPTION = createField(DSL.name("Description"), SQLDataType.VARCHAR(500), this, "");

    private EtaActionSetJooq(Name alias, Table<EtaActionSetRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private EtaActionSetJooq(Name alias, Table<EtaActionSetRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_action_set</code> table reference
     */
    public EtaActionSetJooq(String alias) {
        // Aliases wrap the reference instance ETA_ACTION_SET.
        this(DSL.name(alias), ETA_ACTION_SET);
    }

    /**
     * Create an aliased <code>eta_action_set</code> table reference
     */
    public EtaActionSetJooq(Name alias) {
        this(alias, ETA_ACTION_SET);
    }

    /**
     * Create a <code>eta_action_set</code> table reference
     */
    public EtaActionSetJooq() {
        // ETA_ACTION_SET itself is built by this constructor, so it passes null here; the static
        // field is still null while it is being initialised.
        this(DSL.name("eta_action_set"), null);
    }

    /**
     * Constructor for join paths. childPath is set for to-one paths, parentPath for to-many paths.
     */
    public <O extends org.jooq.Record> EtaActionSetJooq(Table<O> path, ForeignKey<O, EtaActionSetRecordJooq> childPath, InverseForeignKey<O, EtaActionSetRecordJooq> parentPath) {
        super(path, childPath, parentPath, ETA_ACTION_SET);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaActionSetPath extends EtaActionSetJooq implements Path<EtaActionSetRecordJooq> {
        public <O extends org.jooq.Record> EtaActionSetPath(Table<O> path, ForeignKey<O, EtaActionSetRecordJooq> childPath, InverseForeignKey<O, EtaActionSetRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }

        private EtaActionSetPath(Name alias, Table<EtaActionSetRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * Keeps the path type when aliasing, so path joins still work on the alias.
         */
        @Override
        public EtaActionSetPath as(String alias) {
            return new EtaActionSetPath(DSL.name(alias), this);
        }

        @Override
        public EtaActionSetPath as(Name alias) {
            return new EtaActionSetPath(alias, this);
        }

        @Override
        public EtaActionSetPath as(Table<?> alias) {
            return new EtaActionSetPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so queries render the alias alone.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<EtaActionSetRecordJooq> getPrimaryKey() {
        return Keys.ETA_ACTION_SET__PK_ETA_ACTION_SET;
    }

    private transient EtaActionJooq.EtaActionPath _etaAction;

    /**
     * Get the implicit to-many join path to the
     * <code>DEFAULT_SCHEMA.eta_action</code> table
     */
    public EtaActionJooq.EtaActionPath etaAction() {
        // Built on the first call and reused, and rebuilt after deserialization because the field
        // is transient. It passes only the inverse key, so this is a to-many path from a set to
        // its actions. It is the reverse of EtaActionJooq.etaActionSet(), built on the same
        // foreign key.
        if (_etaAction == null)
            _etaAction = new EtaActionJooq.EtaActionPath(this, null, Keys.ETA_ACTION__FK_ETA_ACTION_PK_ETA_ACTION_SET.getInverseKey());

        return _etaAction;
    }

    private transient EtaActionItemJooq.EtaActionItemPath _etaActionItem;

    /**
     * Get the implicit to-many join path to the
     * <code>DEFAULT_SCHEMA.eta_action_item</code> table
     */
    public EtaActionItemJooq.EtaActionItemPath etaActionItem() {
        // Same pattern as etaAction(). Only the inverse of the eta_action_item foreign key is
        // passed, so one set row can match many item rows.
        if (_etaActionItem == null)
            _etaActionItem = new EtaActionItemJooq.EtaActionItemPath(this, null, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_ACTION_SET.getInverseKey());

        return _etaActionItem;
    }

    @Override
    public EtaActionSetJooq as(String alias) {
        return new EtaActionSetJooq(DSL.name(alias), this);
    }

    @Override
    public EtaActionSetJooq as(Name alias) {
        return new EtaActionSetJooq(alias, this);
    }

    @Override
    public EtaActionSetJooq as(Table<?> alias) {
        return new EtaActionSetJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionSetJooq rename(String name) {
        // This yields a new unaliased table under the given name, not an alias of this one.
        return new EtaActionSetJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionSetJooq rename(Name name) {
        return new EtaActionSetJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionSetJooq rename(Table<?> name) {
        return new EtaActionSetJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq where(Condition condition) {
        // An unaliased table keeps its base name with the condition attached; an aliased one keeps
        // its alias.
        return new EtaActionSetJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq where(Collection<? extends Condition> conditions) {
        // Joined with AND; an empty collection adds no filter.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionSetJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionSetJooq where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionSetJooq where(String condition, Object... binds) {
        // The string is inserted as SQL text; values go through binds, matched to its
        // placeholders.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionSetJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionSetJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // The unchecked cast relies on the column order ID, Name, Description. Adding or
        // reordering columns needs a matching change to the Row3 type.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
        // The function gets ID, Name and Description in that order. Only Description may be null.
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
