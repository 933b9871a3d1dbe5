/*
 * Describes the eta_schedule_trigger link table to jOOQ: a non-null UUID ID, a non-null UUID
 * ScheduleId and a non-null integer TriggerId, with a primary key, two indexes and two foreign
 * keys. The static ETA_SCHEDULE_TRIGGER is the base reference. The as, rename and where methods
 * return new instances through the private constructors instead of changing this one. Two lazily
 * cached paths, etaSchedule() and etaTrigger(), follow the foreign keys to eta_schedule and
 * eta_trigger, so one row of this table can join both sides of the link. fieldsRow and mapping
 * present the three columns as a typed row.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaScheduleTriggerRecord;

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

/**
 * The this-escape warning comes from the column initialisers, which pass `this` to createField
 * before construction finishes.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class EtaScheduleTrigger extends TableImpl<EtaScheduleTriggerRecord> {

    // The two path caches are transient, so after deserialization they start null and are rebuilt
    // when next requested.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_schedule_trigger</code>
     */
    public static final EtaScheduleTrigger ETA_SCHEDULE_TRIGGER = new EtaScheduleTrigger();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaScheduleTriggerRecord> getRecordType() {
        return EtaScheduleTriggerRecord.class;
    }

    /**
     * The column <code>eta_schedule_trigger.ID</code>.
     */
    public final TableField<EtaScheduleTriggerRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_schedule_trigger.ScheduleId</code>.
     */
    public final TableField<EtaScheduleTriggerRecord, UUID> SCHEDULEID = createField(DSL.name("ScheduleId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_schedule_trigger.TriggerId</code>.
     */
    public final TableField<EtaScheduleTriggerRecord, Integer> TRIGGERID = createField(DSL.name("TriggerId"), SQLDataType.INTEGER.nullable(false), this, "");

    // Cache for the eta_schedule path; it is null until etaSchedule() first runs on this instance.
    private transient EtaSchedule.EtaSchedulePath _etaSchedule;
    // Cache for the eta_trigger path, filled by etaTrigger() in the same way.
    private transient EtaTrigger.EtaTriggerPath _etaTrigger;

    /**
     * The table <code>eta_schedule_trigger</code>.
     */
    private EtaScheduleTrigger(Name alias, Table<EtaScheduleTriggerRecord> aliased) {
        // Delegates with no parameters and no filter; a null `aliased` denotes the base table
        // rather than an alias.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private EtaScheduleTrigger(Name alias, Table<EtaScheduleTriggerRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here; getSchema() answers DEFAULT_SCHEMA for unaliased
        // references instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_schedule_trigger</code> table reference
     */
    public EtaScheduleTrigger(String alias) {
        // Points the alias at the base instance; for example, new EtaScheduleTrigger("st") refers
        // to eta_schedule_trigger under alias st.
        this(DSL.name(alias), ETA_SCHEDULE_TRIGGER);
    }

    /**
     * Create an aliased <code>eta_schedule_trigger</code> table reference
     */
    public EtaScheduleTrigger(Name alias) {
        this(alias, ETA_SCHEDULE_TRIGGER);
    }

    /**
     * Create a <code>eta_schedule_trigger</code> table reference
     */
    public EtaScheduleTrigger() {
        // Builds the base reference under the real table name; the static ETA_SCHEDULE_TRIGGER
        // field is created this way.
        this(DSL.name("eta_schedule_trigger"), null);
    }

    public <O extends Record> EtaScheduleTrigger(Table<O> child, ForeignKey<O, EtaScheduleTriggerRecord> key, InverseForeignKey<O, EtaScheduleTriggerRecord> path) {
        // Path form: `child` is where navigation starts, `key` is the foreign key followed, and
        // the base instance is the target.
        super(child, key, path, ETA_SCHEDULE_TRIGGER);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaScheduleTriggerPath extends EtaScheduleTrigger implements Path<EtaScheduleTriggerRecord> {


        /**
         * The path accessors of other tables build this subtype when they navigate into
         * eta_schedule_trigger.
         */
        public <O extends Record> EtaScheduleTriggerPath(Table<O> child, ForeignKey<O, EtaScheduleTriggerRecord> key, InverseForeignKey<O, EtaScheduleTriggerRecord> path) {
            super(child, key, path);
        }

        private EtaScheduleTriggerPath(Name alias, Table<EtaScheduleTriggerRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Returning the Path subtype means an aliased path still works for implicit joins.
         */
        @Override
        public EtaScheduleTriggerPath as(String alias) {
            return new EtaScheduleTriggerPath(DSL.name(alias), this);
        }

        @Override
        public EtaScheduleTriggerPath as(Name alias) {
            return new EtaScheduleTriggerPath(alias, this);
        }

        @Override
        public EtaScheduleTriggerPath as(Table<?> alias) {
            // Uses only the qualified name of the given table as the alias.
            return new EtaScheduleTriggerPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference has no schema and is rendered by alias alone; the base reference
        // sits in DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Two indexes are declared, one named for ScheduleId and one for TriggerId, so lookups
        // from either side of the link have an index to use.
        return Arrays.asList(Indexes.ETA_SCHEDULE_TRIGGER_SCHEDULEID_IDX, Indexes.IDX_ETA_SCHEDULE_TRIGGER_TRIGGERID);
    }

    @Override
    public UniqueKey<EtaScheduleTriggerRecord> getPrimaryKey() {
        return Keys.ETA_SCHEDULE_TRIGGER__PK_ETA_SCHEDULE_TRIGGER;
    }

    @Override
    public List<ForeignKey<EtaScheduleTriggerRecord, ?>> getReferences() {
        // Both foreign keys are listed in the same order as the two path accessors below use them.
        return Arrays.asList(Keys.ETA_SCHEDULE_TRIGGER__FK_ETA_SCHEDULE_TRIGGER_PK_ETA_SCHEDULE, Keys.ETA_SCHEDULE_TRIGGER__FK_ETA_SCHEDULE_TRIGGER_PK_ETA_TRIGGER);
    }

    /**
     * Get the implicit join path to the <code>eta_schedule</code> table.
     */
    public EtaSchedule.EtaSchedulePath etaSchedule() {
        // Built on first call, tied to this instance and its alias, then reused; the null inverse
        // path means navigation runs from child to parent.
        if (_etaSchedule == null)
            _etaSchedule = new EtaSchedule.EtaSchedulePath(this, Keys.ETA_SCHEDULE_TRIGGER__FK_ETA_SCHEDULE_TRIGGER_PK_ETA_SCHEDULE, null);

        return _etaSchedule;
    }

    /**
     * Get the implicit join path to the <code>eta_trigger</code> table.
     */
    public EtaTrigger.EtaTriggerPath etaTrigger() {
        // Same lazy pattern as etaSchedule(), but it follows the trigger foreign key; the two
        // caches are independent, so either may exist without the other.
        if (_etaTrigger == null)
            _etaTrigger = new EtaTrigger.EtaTriggerPath(this, Keys.ETA_SCHEDULE_TRIGGER__FK_ETA_SCHEDULE_TRIGGER_PK_ETA_TRIGGER, null);

        return _etaTrigger;
    }

    @Override
    public EtaScheduleTrigger as(String alias) {
        // Wraps `this`, so aliasing an already aliased reference keeps that reference as the
        // target.
        return new EtaScheduleTrigger(DSL.name(alias), this);
    }

    @Override
    public EtaScheduleTrigger as(Name alias) {
        return new EtaScheduleTrigger(alias, this);
    }

    @Override
    public EtaScheduleTrigger as(Table<?> alias) {
        return new EtaScheduleTrigger(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaScheduleTrigger rename(String name) {
        // A null `aliased` gives a fresh base reference under the new table name instead of an
        // alias of this one.
        return new EtaScheduleTrigger(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaScheduleTrigger rename(Name name) {
        return new EtaScheduleTrigger(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaScheduleTrigger rename(Table<?> name) {
        // Only the qualified name of the given table is used as the new table name.
        return new EtaScheduleTrigger(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger where(Condition condition) {
        // The name is kept. If this reference is aliased it is wrapped so the alias stays in the
        // derived table; otherwise the condition goes onto a base reference.
        return new EtaScheduleTrigger(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger where(Collection<? extends Condition> conditions) {
        // DSL.and merges the conditions into one conjunction before it reaches where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger where(Field<Boolean> condition) {
        // Wraps the boolean field as a condition, so any boolean-valued expression can filter the
        // table.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaScheduleTrigger where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaScheduleTrigger where(String condition) {
        // The string is taken as plain SQL and is not parsed or checked.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaScheduleTrigger where(String condition, Object... binds) {
        // The bind values replace the `?` placeholders one by one, in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaScheduleTrigger where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger whereExists(Select<?> select) {
        // Keeps only rows for which the subquery yields a row; whereNotExists keeps the rest.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaScheduleTrigger whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, Integer> fieldsRow() {
        // The cast depends on the column order ID, ScheduleId, TriggerId; adding or reordering
        // columns would break this typed row.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Records.mapping adapts a three-argument function; for example, (id, s, t) -> new Link(s,
        // t) gives a select field that produces Link values.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Like the overload above, but it also names the target class for the conversion.
        return convertFrom(toType, Records.mapping(from));
    }
}
