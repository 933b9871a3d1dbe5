/*
 * Describes the eta_workflow_trigger table to jOOQ. Each row holds its own non-null UUID key, a
 * non-null UUID WorkflowId and a non-null integer TriggerId. The table declares two foreign keys:
 * one to eta_workflow and one to ETA_TRIGGER. The static ETA_WORKFLOW_TRIGGER instance is the
 * unaliased base, and as(), rename() and where() return new instances instead of altering it.
 * etaWorkflow() and etaTrigger() build to-one join paths along the two keys on first use, while
 * EtaWorkflowJooq builds an EtaWorkflowTriggerPath in the opposite, to-many direction.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaWorkflowTriggerRecord;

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
import org.jooq.Record;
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

public class EtaWorkflowTrigger extends TableImpl<EtaWorkflowTriggerRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_workflow_trigger</code>
     */
    public static final EtaWorkflowTrigger ETA_WORKFLOW_TRIGGER = new EtaWorkflowTrigger();

    @Override
    public Class<EtaWorkflowTriggerRecord> getRecordType() {
        return EtaWorkflowTriggerRecord.class;
    }

    /**
     * The column <code>eta_workflow_trigger.ID</code>.
     */
    public final TableField<EtaWorkflowTriggerRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_workflow_trigger.WorkflowId</code>.
     */
    public final TableField<EtaWorkflowTriggerRecord, UUID> WORKFLOWID = createField(DSL.name("WorkflowId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_workflow_trigger.TriggerId</code>.
     */
    public final TableField<EtaWorkflowTriggerRecord, Integer> TRIGGERID = createField(DSL.name("TriggerId"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * Aliasing constructor: a null aliased means the name is the table's own, as for the base
     * instance and rename().
     */
    private EtaWorkflowTrigger(Name alias, Table<EtaWorkflowTriggerRecord> aliased) {
        this(alias, aliased, null, null);
    }

    private EtaWorkflowTrigger(Name alias, Table<EtaWorkflowTriggerRecord> aliased, Field<?>[] parameters, Condition where) {
        // No schema, an empty comment and plain table options are passed; parameters and where
        // stay null unless where() creates a filtered copy.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_workflow_trigger</code> table reference
     */
    public EtaWorkflowTrigger(String alias) {
        // The string becomes a Name, and the alias refers to ETA_WORKFLOW_TRIGGER, whose three
        // columns the new instance repeats under that name.
        this(DSL.name(alias), ETA_WORKFLOW_TRIGGER);
    }

    /**
     * Create an aliased <code>eta_workflow_trigger</code> table reference
     */
    public EtaWorkflowTrigger(Name alias) {
        this(alias, ETA_WORKFLOW_TRIGGER);
    }

    /**
     * Create a <code>eta_workflow_trigger</code> table reference
     */
    public EtaWorkflowTrigger() {
        // Builds ETA_WORKFLOW_TRIGGER itself, so it passes null as the aliased table; the static
        // field is not yet assigned while this runs.
        this(DSL.name("eta_workflow_trigger"), null);
    }

    public <O extends Record> EtaWorkflowTrigger(Table<O> path, ForeignKey<O, EtaWorkflowTriggerRecord> childPath, InverseForeignKey<O, EtaWorkflowTriggerRecord> parentPath) {
        // Path constructor: EtaWorkflowJooq.etaWorkflowTrigger() reaches it through the Path
        // subtype, with only the inverse key set, which gives a to-many join from a workflow to
        // its link rows.
        super(path, childPath, parentPath, ETA_WORKFLOW_TRIGGER);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaWorkflowTriggerPath extends EtaWorkflowTrigger implements Path<EtaWorkflowTriggerRecord> {

        public <O extends Record> EtaWorkflowTriggerPath(Table<O> path, ForeignKey<O, EtaWorkflowTriggerRecord> childPath, InverseForeignKey<O, EtaWorkflowTriggerRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EtaWorkflowTriggerPath(Name alias, Table<EtaWorkflowTriggerRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public EtaWorkflowTriggerPath as(String alias) {
            // Overridden so that aliasing a path keeps the Path subtype; the inherited as() would
            // return a plain EtaWorkflowTrigger.
            return new EtaWorkflowTriggerPath(DSL.name(alias), this);
        }

        @Override
        public EtaWorkflowTriggerPath as(Name alias) {
            return new EtaWorkflowTriggerPath(alias, this);
        }

        @Override
        public EtaWorkflowTriggerPath as(Table<?> alias) {
            return new EtaWorkflowTriggerPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema, so the alias is used without the DEFAULT_SCHEMA
        // qualifier.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Both indexes come from Indexes. Each call builds a new fixed-size list, as Arrays.asList
        // returns, so callers cannot add to it.
        return Arrays.asList(Indexes.ETA_WORKFLOW_TRIGGER_TRIGGERID_WORKFLOWID_IDX, Indexes.IDX_ETA_WORKFLOW_TRIGGER_WORKFLOWID_TRIGGERID);
    }

    @Override
    public UniqueKey<EtaWorkflowTriggerRecord> getPrimaryKey() {
        return Keys.ETA_WORKFLOW_TRIGGER__PK_ETA_WORKFLOW_TRIGGER;
    }

    @Override
    public List<ForeignKey<EtaWorkflowTriggerRecord, ?>> getReferences() {
        // These two keys, to eta_workflow and to ETA_TRIGGER, are the ones that etaWorkflow() and
        // etaTrigger() below join along.
        return Arrays.asList(Keys.ETA_WORKFLOW_TRIGGER__FK_ETA_WORKFLOW_TRIGGER_PK_ETA_WORKFLOW, Keys.ETA_WORKFLOW_TRIGGER__FK_ETA_WORKFLOW_TRIGGER_PK_ETA_TRIGGER);
    }

    /**
     * Cached to-one path. Because it is transient, it is null after deserialization and rebuilt on
     * the next call.
     */
    private transient EtaWorkflowJooq.EtaWorkflowPath _etaWorkflow;

    /**
     * Get the implicit join path to the <code>eta_workflow</code> table.
     */
    public EtaWorkflowJooq.EtaWorkflowPath etaWorkflow() {
        // The foreign key is passed as child path and null as parent, the reverse of
        // EtaWorkflowJooq.etaWorkflowTrigger(). The join therefore goes from each link row to the
        // workflow it refers to.
        if (_etaWorkflow == null)
            _etaWorkflow = new EtaWorkflowJooq.EtaWorkflowPath(this, Keys.ETA_WORKFLOW_TRIGGER__FK_ETA_WORKFLOW_TRIGGER_PK_ETA_WORKFLOW, null);

        return _etaWorkflow;
    }

    private transient EtaTrigger.EtaTriggerPath _etaTrigger;

    /**
     * Get the implicit join path to the <code>ETA_TRIGGER</code> table.
     */
    public EtaTrigger.EtaTriggerPath etaTrigger() {
        // Same pattern toward ETA_TRIGGER, using the second foreign key from getReferences().
        if (_etaTrigger == null)
            _etaTrigger = new EtaTrigger.EtaTriggerPath(this, Keys.ETA_WORKFLOW_TRIGGER__FK_ETA_WORKFLOW_TRIGGER_PK_ETA_TRIGGER, null);

        return _etaTrigger;
    }

    @Override
    public EtaWorkflowTrigger as(String alias) {
        // Each call creates a new instance aliased over this one; this instance is not changed.
        return new EtaWorkflowTrigger(DSL.name(alias), this);
    }

    @Override
    public EtaWorkflowTrigger as(Name alias) {
        return new EtaWorkflowTrigger(alias, this);
    }

    @Override
    public EtaWorkflowTrigger as(Table<?> alias) {
        return new EtaWorkflowTrigger(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowTrigger rename(String name) {
        // Passes null as the aliased table, so the result carries these three columns under a new
        // table name instead of aliasing eta_workflow_trigger.
        return new EtaWorkflowTrigger(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowTrigger rename(Name name) {
        return new EtaWorkflowTrigger(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowTrigger rename(Table<?> name) {
        return new EtaWorkflowTrigger(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger where(Condition condition) {
        // Keeps the current name. An aliased instance passes itself along, so the filtered copy
        // still points at the alias's source; an unaliased one passes null. The condition is
        // carried as the copy's filter.
        return new EtaWorkflowTrigger(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger where(Collection<? extends Condition> conditions) {
        // Every other where overload funnels into where(Condition): lists and varargs are ANDed,
        // boolean fields and plain SQL are wrapped as conditions, and EXISTS and NOT EXISTS wrap a
        // subselect.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowTrigger where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowTrigger where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowTrigger where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowTrigger where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowTrigger whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, Integer> fieldsRow() {
        // The cast to Row3 relies on exactly three columns declared in the order ID, WORKFLOWID,
        // TRIGGERID. Any column change has to be reflected in this row type.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Records.mapping hands the lambda ID, WorkflowId and TriggerId in column order. All three
        // columns are declared non-null, and TriggerId arrives as an Integer.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // As above, with toType passed to convertFrom as the target type.
        return convertFrom(toType, Records.mapping(from));
    }
}
