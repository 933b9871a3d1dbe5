/*
 * Describes the eta_workflow table to jOOQ: four columns (a non-null UUID key, a required name of
 * up to 255 characters, an optional description of up to 500, and a non-null enabled flag that
 * defaults to FALSE), its primary key, and join paths to the ETA_ACTION_ITEM and
 * eta_workflow_trigger tables that reference it. The paths are built on first use. The static
 * ETA_WORKFLOW instance is the unaliased base. as(), rename() and where() each return a new
 * instance and leave the current one unchanged. EtaWorkflowPath is the same table typed as a Path
 * so it can appear in path-based joins.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaWorkflowRecordJooq;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function4;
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

public class EtaWorkflowJooq extends TableImpl<EtaWorkflowRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_workflow</code>
     */
    public static final EtaWorkflowJooq ETA_WORKFLOW = new EtaWorkflowJooq();

    @Override
    public Class<EtaWorkflowRecordJooq> getRecordType() {
        return EtaWorkflowRecordJooq.class;
    }

    /**
     * The column <code>eta_workflow.ID</code>.
     */
    public final TableField<EtaWorkflowRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_workflow.Name</code>.
     */
    public final TableField<EtaWorkflowRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>eta_workflow.Description</code>.
     */
    public final TableField<EtaWorkflowRecordJooq, String> DESCRIPTION = createField(DSL.name("Description"), SQLDataType.VARCHAR(500), this, "");

    /**
     * The column <code>eta_workflow.IsEnabled</code>.
     */
    public final TableField<EtaWorkflowRecordJooq, Boolean> ISENABLED = createField(DSL.name("IsEnabled"), SQLDataType.BOOLEAN.nullable(false).defaultValue(DSL.field(DSL.raw("FALSE"), SQLDataType.BOOLEAN)), this, "");

    /**
     * Cached to-many path, set on the first call of etaActionItem(). Because it is transient, a
     * deserialized instance starts with null here and rebuilds the path on demand.
     */
    private transient EtaActionItemJooq.EtaActionItemPath _etaActionItem;

    /**
     * Get the implicit to-many join path to the
     * <code>ETA_ACTION_ITEM</code> table
     */
    public EtaActionItemJooq.EtaActionItemPath etaActionItem() {
        // The path is rooted at this instance with no child key and the inverse of the
        // ETA_ACTION_ITEM foreign key as parent key, so joining through it goes from a workflow
        // row to each action item row that references it.
        if (_etaActionItem == null)
            _etaActionItem = new EtaActionItemJooq.EtaActionItemPath(this, null, Keys.ETA_ACTION_ITEM__FK_ETA_ACTION_ITEM_PK_ETA_WORKFLOW.getInverseKey());

        return _etaActionItem;
    }

    private transient EtaWorkflowTrigger.EtaWorkflowTriggerPath _etaWorkflowTrigger;

    /**
     * Get the implicit to-many join path to the
     * <code>eta_workflow_trigger</code> table
     */
    public EtaWorkflowTrigger.EtaWorkflowTriggerPath etaWorkflowTrigger() {
        // Same pattern as etaActionItem(): the inverse key makes this a to-many join from a
        // workflow to its eta_workflow_trigger rows.
        if (_etaWorkflowTrigger == null)
            _etaWorkflowTrigger = new EtaWorkflowTrigger.EtaWorkflowTriggerPath(this, null, Keys.ETA_WORKFLOW_TRIGGER__FK_ETA_WORKFLOW_TRIGGER_PK_ETA_WORKFLOW.getInverseKey());

        return _etaWorkflowTrigger;
    }

    /**
     * Aliasing constructor: aliased is the table this name stands for, or null when the name is
     * the table's own name, as in the no-arg constructor and rename().
     */
    private EtaWorkflowJooq(Name alias, Table<EtaWorkflowRecordJooq> aliased) {
        this(alias, aliased, null, null);
    }

    private EtaWorkflowJooq(Name alias, Table<EtaWorkflowRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        // Passes no schema, an empty comment and plain table options; parameters and where stay
        // null except when where() builds a filtered copy.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_workflow</code> table reference
     */
    public EtaWorkflowJooq(String alias) {
        // The string is wrapped into a Name and the alias refers to ETA_WORKFLOW, so new
        // EtaWorkflowJooq("w") is the same four columns under the name w.
        this(DSL.name(alias), ETA_WORKFLOW);
    }

    /**
     * Create an aliased <code>eta_workflow</code> table reference
     */
    public EtaWorkflowJooq(Name alias) {
        this(alias, ETA_WORKFLOW);
    }

    /**
     * Create a <code>eta_workflow</code> table reference
     */
    public EtaWorkflowJooq() {
        // Builds ETA_WORKFLOW itself, so it cannot use that static field, which is still unset
        // while this runs; it passes null as the aliased table instead.
        this(DSL.name("eta_workflow"), null);
    }

    /**
     * Path constructor: the calls shown set exactly one of childPath or parentPath, which picks a
     * to-one or a to-many join from the table path; ETA_WORKFLOW supplies the column set.
     */
    public <O extends Record> EtaWorkflowJooq(Table<O> path, ForeignKey<O, EtaWorkflowRecordJooq> childPath, InverseForeignKey<O, EtaWorkflowRecordJooq> parentPath) {
        super(path, childPath, parentPath, ETA_WORKFLOW);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaWorkflowPath extends EtaWorkflowJooq implements Path<EtaWorkflowRecordJooq> {

        public <O extends Record> EtaWorkflowPath(Table<O> path, ForeignKey<O, EtaWorkflowRecordJooq> childPath, InverseForeignKey<O, EtaWorkflowRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private EtaWorkflowPath(Name alias, Table<EtaWorkflowRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public EtaWorkflowPath as(String alias) {
            // Overridden so that an aliased path stays an EtaWorkflowPath; the inherited as()
            // would return a plain EtaWorkflowJooq, which does not implement Path.
            return new EtaWorkflowPath(DSL.name(alias), this);
        }

        @Override
        public EtaWorkflowPath as(Name alias) {
            return new EtaWorkflowPath(alias, this);
        }

        @Override
        public EtaWorkflowPath as(Table<?> alias) {
            return new EtaWorkflowPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so the alias is not qualified with
        // DEFAULT_SCHEMA; the base instance and renamed copies do report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<EtaWorkflowRecordJooq> getPrimaryKey() {
        return Keys.ETA_WORKFLOW__PK_ETA_WORKFLOW;
    }

    @Override
    public EtaWorkflowJooq as(String alias) {
        // Each call builds a new instance aliased over this one.
        return new EtaWorkflowJooq(DSL.name(alias), this);
    }

    @Override
    public EtaWorkflowJooq as(Name alias) {
        return new EtaWorkflowJooq(alias, this);
    }

    @Override
    public EtaWorkflowJooq as(Table<?> alias) {
        return new EtaWorkflowJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowJooq rename(String name) {
        // Unlike as(), this passes null as the aliased table, so the result is the same column set
        // under a different table name rather than an alias of eta_workflow.
        return new EtaWorkflowJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowJooq rename(Name name) {
        return new EtaWorkflowJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaWorkflowJooq rename(Table<?> name) {
        return new EtaWorkflowJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq where(Condition condition) {
        // Keeps the current name. An aliased instance also passes itself as the aliased table, so
        // the filtered copy still refers to the alias's source; an unaliased one passes null. The
        // condition is stored on the copy, which is used as an inline derived table.
        return new EtaWorkflowJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq where(Collection<? extends Condition> conditions) {
        // Every other where overload ends here: collections and varargs are combined with AND,
        // boolean fields and plain SQL are wrapped as conditions, and whereExists and
        // whereNotExists wrap a subselect.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowJooq where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowJooq where(String condition, Object... binds) {
        // The binds are passed to DSL.condition with the SQL text, so values need not be written
        // into the string itself.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaWorkflowJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaWorkflowJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, Boolean> fieldsRow() {
        // The unchecked cast holds because exactly four columns are declared above, in the order
        // ID, NAME, DESCRIPTION, ISENABLED. Adding or reordering columns means this Row4 type has
        // to change with them.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super Boolean, ? extends U> from) {
        // Records.mapping turns the four-argument function into a record mapper, so the lambda
        // receives ID, Name, Description and IsEnabled in column order. Description may be null,
        // because it is the only nullable column.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super Boolean, ? extends U> from) {
        // Same as above, but toType is passed to convertFrom as the target type of the mapped
        // field.
        return convertFrom(toType, Records.mapping(from));
    }
}
