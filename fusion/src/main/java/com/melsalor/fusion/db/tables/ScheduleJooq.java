/*
 * Describes the schedule table to jOOQ: a non-null UUID ID and a non-null Name stored as CLOB
 * text, with a primary key and one more unique key. The SCHEDULE instance is the base that
 * aliases, join paths and filtered copies refer to, and as(), rename() and where() each return a
 * new instance. Here schedule is the referenced side of its relations. notificationCondition() and
 * scheduleTimeRange() reach the child tables through the inverse of foreign keys those tables
 * hold, and each path is cached on the instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ScheduleRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function2;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row2;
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
 * The suppression covers the raw Row2 cast in fieldsRow and the Field array cast in the alias
 * constructor.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ScheduleJooq extends TableImpl<ScheduleRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>schedule</code>
     */
    public static final ScheduleJooq SCHEDULE = new ScheduleJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ScheduleRecordJooq> getRecordType() {
        return ScheduleRecordJooq.class;
    }

    /**
     * The column <code>schedule.ID</code>.
     */
    public final TableField<ScheduleRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>schedule.Name</code>.
     */
    public final TableField<ScheduleRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.CLOB.nullable(false), this, "");

    // Join path to notification conditions, null until notificationCondition() first runs; being
    // transient, it is rebuilt on demand after deserialization.
    private transient NotificationCondition.NotificationConditionPath _notificationCondition;

    // Join path to schedule time ranges, cached and rebuilt in the same way as
    // _notificationCondition.
    private transient ScheduleTimeRangeJooq.ScheduleTimeRangePath _scheduleTimeRange;

    /**
     * Create an aliased <code>schedule</code> table reference
     */
    private ScheduleJooq(Name alias, Table<ScheduleRecordJooq> aliased) {
        // Null parameters and a null condition give a plain alias, not a filtered copy.
        this(alias, aliased, (Field[]) null, null);
    }

    // The null schema argument is never used directly, because getSchema decides the schema from
    // whether this instance is aliased.
    private ScheduleJooq(Name alias, Table<ScheduleRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>schedule</code> table reference
     */
    public ScheduleJooq(String alias) {
        // Refers to SCHEDULE under the given alias; the alias does not change the columns or keys.
        this(DSL.name(alias), SCHEDULE);
    }

    /**
     * Create an aliased <code>schedule</code> table reference
     */
    public ScheduleJooq(Name alias) {
        this(alias, SCHEDULE);
    }

    /**
     * Create a <code>schedule</code> table reference
     */
    public ScheduleJooq() {
        // With no aliased table the name is the real table name, and the SCHEDULE instance is
        // created this way.
        this(DSL.name("schedule"), null);
    }

    // Used for implicit joins: childPath is set when path holds a foreign key pointing here, and
    // parentPath is set when this table's key is reached through an inverse key.
    public <O extends org.jooq.Record> ScheduleJooq(Table<O> path, ForeignKey<O, ScheduleRecordJooq> childPath, InverseForeignKey<O, ScheduleRecordJooq> parentPath) {
        super(path, childPath, parentPath, SCHEDULE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class SchedulePath extends ScheduleJooq implements Path<ScheduleRecordJooq> {

        public <O extends org.jooq.Record> SchedulePath(Table<O> path, ForeignKey<O, ScheduleRecordJooq> childPath, InverseForeignKey<O, ScheduleRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Private so that only the as() overrides below can create aliased paths.
         */
        private SchedulePath(Name alias, Table<ScheduleRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * Keeps the SchedulePath subtype when a path is aliased, so the result can still be used
         * in path joins.
         */
        @Override
        public SchedulePath as(String alias) {
            return new SchedulePath(DSL.name(alias), this);
        }

        @Override
        public SchedulePath as(Name alias) {
            return new SchedulePath(alias, this);
        }

        @Override
        public SchedulePath as(Table<?> alias) {
            return new SchedulePath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references render without a schema qualifier; base and renamed tables use the
        // default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<ScheduleRecordJooq> getPrimaryKey() {
        return Keys.SCHEDULE__PK_SCHEDULE;
    }

    @Override
    public List<UniqueKey<ScheduleRecordJooq>> getUniqueKeys() {
        // This extra unique key is listed apart from the primary key; its columns are defined with
        // the constant in Keys.
        return Arrays.asList(Keys.SCHEDULE__UK_SCHEDULE_107335418);
    }

    // The foreign key belongs to notification_condition, so this method passes its inverse as
    // parentPath and leaves childPath null. The path is built once and then reused.
    public NotificationCondition.NotificationConditionPath notificationCondition() {
        if (_notificationCondition == null)
            _notificationCondition = new NotificationCondition.NotificationConditionPath(this, null, Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_SCHEDULE.getInverseKey());

        return _notificationCondition;
    }

    // Follows the same pattern as notificationCondition(), through the inverse of the schedule
    // time range foreign key.
    public ScheduleTimeRangeJooq.ScheduleTimeRangePath scheduleTimeRange() {
        if (_scheduleTimeRange == null)
            _scheduleTimeRange = new ScheduleTimeRangeJooq.ScheduleTimeRangePath(this, null, Keys.SCHEDULE_TIME_RANGE__FK_SCHEDULE_TIME_RANGE_PK_SCHEDULE.getInverseKey());

        return _scheduleTimeRange;
    }

    @Override
    public ScheduleJooq as(String alias) {
        // Wraps this instance, so aliasing an alias stacks names while the columns stay the same.
        return new ScheduleJooq(DSL.name(alias), this);
    }

    @Override
    public ScheduleJooq as(Name alias) {
        return new ScheduleJooq(alias, this);
    }

    @Override
    public ScheduleJooq as(Table<?> alias) {
        return new ScheduleJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ScheduleJooq rename(String name) {
        // Passes no aliased table, so the result is a separate table named name with the same
        // columns, not an alias of schedule.
        return new ScheduleJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ScheduleJooq rename(Name name) {
        return new ScheduleJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ScheduleJooq rename(Table<?> name) {
        return new ScheduleJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq where(Condition condition) {
        // All where overloads end here. An aliased instance is wrapped so the copy keeps its
        // alias, while an unaliased one becomes the plain schedule table with the condition
        // attached.
        return new ScheduleJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq where(Collection<? extends Condition> conditions) {
        // An empty collection gives jOOQ's no-op condition, so the table stays unfiltered.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq where(Field<Boolean> condition) {
        // Turns a boolean field into a condition and reuses the overload above.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ScheduleJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ScheduleJooq where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ScheduleJooq where(String condition, Object... binds) {
        // Each ? is filled by the next bind value, so where("Name = ?", n) binds n.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ScheduleJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq whereExists(Select<?> select) {
        // A row is kept while the subquery returns any row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ScheduleJooq whereNotExists(Select<?> select) {
        // A row is kept only when the subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, String> fieldsRow() {
        // Safe as a cast because the table declares exactly two columns, ID as UUID and then Name
        // as String.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super String, ? extends U> from) {
        // For a row (id, name), the mapped value is from.apply(id, name).
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super String, ? extends U> from) {
        // The Class argument states U explicitly, because jOOQ cannot read it from the function at
        // runtime.
        return convertFrom(toType, Records.mapping(from));
    }
}
