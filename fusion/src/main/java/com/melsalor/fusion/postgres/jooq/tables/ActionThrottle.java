package com.melsalor.fusion.postgres.jooq.tables;

import com.melsalor.fusion.postgres.jooq.Eta;
import com.melsalor.fusion.postgres.jooq.Indexes;
import com.melsalor.fusion.postgres.jooq.Keys;
import com.melsalor.fusion.postgres.jooq.tables.records.ActionThrottleRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.Stringly;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings("all")
public class ActionThrottle extends TableImpl<ActionThrottleRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta.action_throttle</code>
     */
    public static final ActionThrottle ACTION_THROTTLE = new ActionThrottle();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ActionThrottleRecord> getRecordType() {
        return ActionThrottleRecord.class;
    }

    /**
     * The column <code>eta.action_throttle.action_id</code>.
     */
    public final TableField<ActionThrottleRecord, UUID> ACTION_ID = createField(DSL.name("action_id"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta.action_throttle.scope_key</code>.
     */
    public final TableField<ActionThrottleRecord, String> SCOPE_KEY = createField(DSL.name("scope_key"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>eta.action_throttle.last_fired_ms</code>.
     */
    public final TableField<ActionThrottleRecord, Long> LAST_FIRED_MS = createField(DSL.name("last_fired_ms"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.action_throttle.prev_fired_ms</code>.
     */
    public final TableField<ActionThrottleRecord, Long> PREV_FIRED_MS = createField(DSL.name("prev_fired_ms"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.action_throttle.skipped_count</code>.
     */
    public final TableField<ActionThrottleRecord, Long> SKIPPED_COUNT = createField(DSL.name("skipped_count"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.action_throttle.last_skipped_ms</code>.
     */
    public final TableField<ActionThrottleRecord, Long> LAST_SKIPPED_MS = createField(DSL.name("last_skipped_ms"), SQLDataType.BIGINT, this, "");

    private ActionThrottle(Name alias, Table<ActionThrottleRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private ActionThrottle(Name alias, Table<ActionThrottleRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta.action_throttle</code> table reference
     */
    public ActionThrottle(String alias) {
        this(DSL.name(alias), ACTION_THROTTLE);
    }

    /**
     * Create an aliased <code>eta.action_throttle</code> table reference
     */
    public ActionThrottle(Name alias) {
        this(alias, ACTION_THROTTLE);
    }

    /**
     * Create a <code>eta.action_throttle</code> table reference
     */
    public ActionThrottle() {
        this(DSL.name("action_throttle"), null);
    }

    @Override
    public Schema getSchema() {
        return aliased() ? null : Eta.ETA;
    }

    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.ACTION_THROTTLE_LAST_FIRED_MS_IDX);
    }

    @Override
    public UniqueKey<ActionThrottleRecord> getPrimaryKey() {
        return Keys.CONSTRAINT_8;
    }

    @Override
    public ActionThrottle as(String alias) {
        return new ActionThrottle(DSL.name(alias), this);
    }

    @Override
    public ActionThrottle as(Name alias) {
        return new ActionThrottle(alias, this);
    }

    @Override
    public ActionThrottle as(Table<?> alias) {
        return new ActionThrottle(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ActionThrottle rename(String name) {
        return new ActionThrottle(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ActionThrottle rename(Name name) {
        return new ActionThrottle(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ActionThrottle rename(Table<?> name) {
        return new ActionThrottle(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle where(Condition condition) {
        return new ActionThrottle(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle where(Collection<? extends Condition> conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ActionThrottle where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ActionThrottle where(@Stringly.SQL String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ActionThrottle where(@Stringly.SQL String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ActionThrottle where(@Stringly.SQL String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ActionThrottle whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }
}
