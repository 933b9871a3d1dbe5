/*
 * Describes the eta_action_item table to the jOOQ query DSL: four UUID columns, a primary key,
 * three indexes and three foreign keys to the workflow, schedule and action set tables. The shared
 * ETA_ACTION_ITEM instance is the base that aliases and path instances point back to. Every as,
 * rename and where call returns a new table object and leaves the receiver unchanged. Join paths
 * to the three parent tables are built on first request and cached per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaActionItemRecordJooq;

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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EtaActionItemJooq extends TableImpl<EtaActionItemRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_action_item</code>
     */
    public static final EtaActionItemJooq ETA_ACTION_ITEM = new EtaActionItemJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaActionItemRecordJooq> getRecordType() {
        return EtaActionItemRecordJooq.class;
    }

    /**
     * The column <code>eta_action_item.ID</code>.
     */
    public final TableField<EtaActionItemRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_action_item.WorkflowId</code>.
     */
    public final TableField<EtaActionItemRecordJooq, UUID> WORKFLOWID = createField(DSL.name("WorkflowId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_action_item.ScheduleId</code>.
     */
    public final TableField<EtaActionItemRecordJooq, UUID> SCHEDULEID = createField(DSL.name("ScheduleId"), SQLDataType.UUID, this, "");

    /**
     * The column <code>eta_action_item.ActionSetId</code>.
     */
    public final TableField<EtaActionItemRecordJooq, UUID> ACTIONSETID = createField(DSL.name("ActionSetId"), SQLDataType.UUID, this, "");

    // Convenience form with no parameters and no filter, used by the alias constructors, as(),
    // rename() and the path subclass.
    private EtaActionItemJooq(Name alias, Table<EtaActionItemRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    // Every non-path constructor ends here. A null aliased makes this a base table with its own
    // name, not an alias. A non-null where makes it an inline derived table filtered by that
    // condition.
    private EtaActionItemJooq(Name alias, Table<EtaActionItemRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_action_item</code> table reference
     */
    public EtaActionItemJooq(String alias) {
        // Aliases the shared instance. For example, new EtaActionItemJooq("a") renders
        // eta_action_item under the name a, and because aliased() is true, getSchema() returns
        // null for it.
        this(DSL.name(alias), ETA_ACTION_ITEM);
    }

    /**
     * Create an aliased <code>eta_action_item</code> table reference
     */
    public EtaActionItemJooq(Name alias) {
        this(alias, ETA_ACTION_ITEM);
    }

    /**
     * Create a <code>eta_action_item</code> table reference
     */
    public EtaActionItemJooq() {
        // A null aliased gives a base table named eta_action_item, so getSchema() reports
        // DefaultSchema.DEFAULT_SCHEMA.
        this(DSL.name("eta_action_item"), null);
    }

    // Builds this table as the far end of a navigation from path over a foreign key. The join
    // accessors in this class pass the key as childPath and null as parentPath.
    public <O extends org.jooq.Record> EtaActionItemJooq(Table<O> path, ForeignKey<O, EtaActionItemRecordJooq> childPath, InverseForeignKey<O, EtaActionItemRecordJooq> parentPath) {
        super(path, childPath, parentPath, ETA_ACTION_ITEM);
    }

    /**
     * A subtype implementing {@link org.jooq.Path} for simplified path-based joins.
     */
    public static class EtaActionItemPath extends EtaActionItemJooq implements Path<EtaActionItemRecordJooq> {
        /**
         * Path-typed variant handed out when another table navigates to this one.
         */
        public <O extends org.jooq.Record> EtaActionItemPath(Table<O> path, ForeignKey<O, EtaActionItemRecordJooq> childPath, InverseForeignKey<O, EtaActionItemRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private EtaActionItemPath(Name alias, Table<EtaActionItemRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public EtaActionItemPath as(String alias) {
            // Returns the path subtype so that an aliased path can still be used for path-based
            // joins.
            return new EtaActionItemPath(DSL.name(alias), this);
        }

        @Override
        public EtaActionItemPath as(Name alias) {
            return new EtaActionItemPath(alias, this);
        }

        @Override
        public EtaActionItemPath as(Table<?> alias) {
            return new EtaActionItemPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Only base and renamed tables report a schema; an alias reports null.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns a new fixed-size list of the three index definitions from Indexes on each call.
        return Arrays.asList(Indexes.ETA_ACTION_ITEM_ACTION_SET_ID_IDX, Indexes.ETA_ACTION_ITEM_SCHEDULEID_IDX, Indexes.ETA_ACTION_ITEM_WORKFLOWID_IDX);
    }

    @Override
    public UniqueKey<EtaActionItemRecordJooq> getPrimaryKey() {
        return Keys.ETA_ACTION_ITEM__PK_ETA_ACTION_ITEM;
    }

    @Override
    public List<ForeignKey<EtaActionItemRecordJooq, ?>> getReferences() {
        // Lists the three outgoing keys in the same order as the accessors below: workflow,
        // schedule, action set.
        return Arrays.asList(Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_WORKFLOW, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_SCHEDULE, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_ACTION_SET);
    }

    // Transient, so serialization skips the cache; after deserialization it is null and
    // etaWorkflow() rebuilds it.
    private transient EtaWorkflowJooq.EtaWorkflowPath _etaWorkflow;

    /**
     * Get the implicit join path to the workflow table.
     */
    public EtaWorkflowJooq.EtaWorkflowPath etaWorkflow() {
        // Built once per table instance. An alias from as() is a separate object with its own
        // empty cache, so its path is rooted at that alias.
        if (_etaWorkflow == null)
            _etaWorkflow = new EtaWorkflowJooq.EtaWorkflowPath(this, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_WORKFLOW, null);

        return _etaWorkflow;
    }

    private transient EtaSchedule.EtaSchedulePath _etaSchedule;

    /**
     * Get the implicit join path to the schedule table.
     */
    public EtaSchedule.EtaSchedulePath etaSchedule() {
        // Same lazy caching as etaWorkflow(), keyed on the schedule foreign key.
        if (_etaSchedule == null)
            _etaSchedule = new EtaSchedule.EtaSchedulePath(this, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_SCHEDULE, null);

        return _etaSchedule;
    }

    private transient EtaActionSetJooq.EtaActionSetPath _etaActionSet;

    /**
     * Get the implicit join path to the action set table.
     */
    public EtaActionSetJooq.EtaActionSetPath etaActionSet() {
        // Same lazy caching, keyed on the action set foreign key.
        if (_etaActionSet == null)
            _etaActionSet = new EtaActionSetJooq.EtaActionSetPath(this, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_ACTION_SET, null);

        return _etaActionSet;
    }

    @Override
    public EtaActionItemJooq as(String alias) {
        // Aliases this instance, not the singleton, so an alias of a derived or renamed table
        // keeps that table as its source.
        return new EtaActionItemJooq(DSL.name(alias), this);
    }

    @Override
    public EtaActionItemJooq as(Name alias) {
        return new EtaActionItemJooq(alias, this);
    }

    @Override
    public EtaActionItemJooq as(Table<?> alias) {
        return new EtaActionItemJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionItemJooq rename(String name) {
        // A null aliased makes the result a standalone table of the new name. Any where condition
        // held by this instance is not passed on.
        return new EtaActionItemJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionItemJooq rename(Name name) {
        return new EtaActionItemJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaActionItemJooq rename(Table<?> name) {
        return new EtaActionItemJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq where(Condition condition) {
        // Keeps the current name, and for an alias also keeps the aliased source. For example,
        // ETA_ACTION_ITEM.as("x").where(c) is named x with aliased() true, so it passes itself as
        // the source. ETA_ACTION_ITEM.where(c) passes null and stays a base table.
        return new EtaActionItemJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq where(Collection<? extends Condition> conditions) {
        // Joins the conditions with AND, then goes through where(Condition) so its aliasing rule
        // applies.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq where(Condition... conditions) {
        // Varargs form of the AND combination above.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq where(Field<Boolean> condition) {
        // Wraps a boolean-valued field so it can act as a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionItemJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionItemJooq where(String condition) {
        // The string is inserted into the SQL as given, not as a bind value.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionItemJooq where(String condition, Object... binds) {
        // The values in binds fill the placeholders in the plain SQL string, in order, as bind
        // values.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaActionItemJooq where(String condition, QueryPart... parts) {
        // The given query parts are embedded into the plain SQL template.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq whereExists(Select<?> select) {
        // Keeps only the rows for which the given subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaActionItemJooq whereNotExists(Select<?> select) {
        // Keeps only the rows for which the given subquery returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, UUID, UUID, UUID> fieldsRow() {
        // The cast holds because exactly four fields are declared here: ID, WorkflowId, ScheduleId
        // and ActionSetId, in that order, which fixes the Row4 types.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Records.mapping passes each record's four values to the function in column order, so the
        // function's parameter order must follow ID, WorkflowId, ScheduleId, ActionSetId.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Same as above, but with an explicit target class for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
