/*
 * Describes the eta.event_notification_digest table to jOOQ, with typed columns, key and index
 * metadata, and one implicit to-many join path to event_notification_digest_trigger.
 * EVENT_NOTIFICATION_DIGEST is the shared starting point. Aliasing, renaming and filtering each
 * return a fresh instance built from the current one, and every where() overload reaches
 * where(Condition). The join path is built lazily per instance and held in a transient field.
 */
package com.melsalor.fusion.postgres.jooq.tables;

import com.melsalor.fusion.postgres.jooq.Eta;
import com.melsalor.fusion.postgres.jooq.Indexes;
import com.melsalor.fusion.postgres.jooq.Keys;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationDigestTrigger.EventNotificationDigestTriggerPath;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationDigestRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.JSON;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.SQL;
import org.jooq.Schema;
import org.jooq.Select;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * Five of the six columns are declared non-null: ID, ORCHID_ID, WINDOW_START_MS, WINDOW_STOP_MS
 * and FUSION_RECEIVE_TIME_MS; only METADATA may be null. Column objects are made per instance with
 * this as their table, so an alias qualifies them by its own name.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotificationDigest extends TableImpl<EventNotificationDigestRecord> {

    // Tables are Serializable; the transient join-path cache is not written, so it comes back null
    // after deserialization and is rebuilt on demand.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta.event_notification_digest</code>
     */
    public static final EventNotificationDigest EVENT_NOTIFICATION_DIGEST = new EventNotificationDigest();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EventNotificationDigestRecord> getRecordType() {
        // jOOQ creates records of this class for rows fetched from this table.
        return EventNotificationDigestRecord.class;
    }

    /**
     * The column <code>eta.event_notification_digest.id</code>.
     */
    public final TableField<EventNotificationDigestRecord, UUID> ID = createField(DSL.name("id"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification_digest.orchid_id</code>.
     */
    public final TableField<EventNotificationDigestRecord, UUID> ORCHID_ID = createField(DSL.name("orchid_id"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification_digest.window_start_ms</code>.
     */
    public final TableField<EventNotificationDigestRecord, Long> WINDOW_START_MS = createField(DSL.name("window_start_ms"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification_digest.window_stop_ms</code>.
     */
    public final TableField<EventNotificationDigestRecord, Long> WINDOW_STOP_MS = createField(DSL.name("window_stop_ms"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification_digest.fusion_receive_time_ms</code>.
     */
    public final TableField<EventNotificationDigestRecord, Long> FUSION_RECEIVE_TIME_MS = createField(DSL.name("fusion_receive_time_ms"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification_digest.metadata</code>.
     */
    public final TableField<EventNotificationDigestRecord, JSON> METADATA = createField(DSL.name("metadata"), SQLDataType.JSON, this, "");

    // Cache for eventNotificationDigestTrigger(). It is held per instance, so an alias gets a path
    // rooted at the alias.
    private transient EventNotificationDigestTriggerPath _eventNotificationDigestTrigger;

    /**
     * Create an aliased <code>eta.event_notification_digest</code> table reference
     */
    private EventNotificationDigest(Name alias, Table<EventNotificationDigestRecord> aliased) {
        // Passes no parameters and no filter condition, giving a plain alias, or the base table
        // when aliased is null.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private EventNotificationDigest(Name alias, Table<EventNotificationDigestRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is left null; getSchema() reports eta for unaliased instances
        // instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta.event_notification_digest</code> table reference
     */
    public EventNotificationDigest(String alias) {
        // Wraps the shared base instance, so new EventNotificationDigest("d") renders its columns
        // as d.id, d.window_start_ms and so on.
        this(DSL.name(alias), EVENT_NOTIFICATION_DIGEST);
    }

    /**
     * Create an aliased <code>eta.event_notification_digest</code> table reference
     */
    public EventNotificationDigest(Name alias) {
        this(alias, EVENT_NOTIFICATION_DIGEST);
    }

    /**
     * Create a <code>eta.event_notification_digest</code> table reference
     */
    public EventNotificationDigest() {
        // A null aliased argument marks the base table; the shared static instance is made through
        // this constructor.
        this(DSL.name("event_notification_digest"), null);
    }

    public <O extends Record> EventNotificationDigest(Table<O> path, ForeignKey<O, EventNotificationDigestRecord> childPath, InverseForeignKey<O, EventNotificationDigestRecord> parentPath) {
        // Entry point for foreign-key navigation from another table: childPath is set for a to-one
        // hop and parentPath for a to-many hop, over EVENT_NOTIFICATION_DIGEST.
        super(path, childPath, parentPath, EVENT_NOTIFICATION_DIGEST);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EventNotificationDigestPath extends EventNotificationDigest implements Path<EventNotificationDigestRecord> {

        public <O extends Record> EventNotificationDigestPath(Table<O> path, ForeignKey<O, EventNotificationDigestRecord> childPath, InverseForeignKey<O, EventNotificationDigestRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EventNotificationDigestPath(Name alias, Table<EventNotificationDigestRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public EventNotificationDigestPath as(String alias) {
            // Aliasing a path returns a path again, wrapping this path instead of the base
            // instance.
            return new EventNotificationDigestPath(DSL.name(alias), this);
        }

        @Override
        public EventNotificationDigestPath as(Name alias) {
            return new EventNotificationDigestPath(alias, this);
        }

        @Override
        public EventNotificationDigestPath as(Table<?> alias) {
            return new EventNotificationDigestPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema so they render by alias only; base and renamed
        // instances report eta.
        return aliased() ? null : Eta.ETA;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns a new one-element list each time it is called.
        return Arrays.asList(Indexes.EVENT_NOTIFICATION_DIGEST_FUSION_RECEIVE_TIME_MS_IDX);
    }

    @Override
    public UniqueKey<EventNotificationDigestRecord> getPrimaryKey() {
        // The primary key is the one defined as Keys.CONSTRAINT_3.
        return Keys.CONSTRAINT_3;
    }

    @Override
    public List<UniqueKey<EventNotificationDigestRecord>> getUniqueKeys() {
        // Returns a new list holding the single key EVENT_NOTIFICATION_DIGEST_WINDOW_KEY.
        return Arrays.asList(Keys.EVENT_NOTIFICATION_DIGEST_WINDOW_KEY);
    }

    /**
     * Get the implicit to-many join path to the
     * <code>eta.event_notification_digest_trigger</code> table
     */
    public EventNotificationDigestTriggerPath eventNotificationDigestTrigger() {
        // Created on first call, then returned unchanged by this instance. Inverting the foreign
        // key EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_FKEY gives the parent-to-child direction,
        // so the path leads from this table to event_notification_digest_trigger rows.
        if (_eventNotificationDigestTrigger == null)
            _eventNotificationDigestTrigger = new EventNotificationDigestTriggerPath(this, null, Keys.EVENT_NOTIFICATION_DIGEST_TRIGGER_DIGEST_FKEY.getInverseKey());

        return _eventNotificationDigestTrigger;
    }

    @Override
    public EventNotificationDigest as(String alias) {
        // Wraps this object, not the base instance, so aliasing keeps any alias or filter already
        // applied.
        return new EventNotificationDigest(DSL.name(alias), this);
    }

    @Override
    public EventNotificationDigest as(Name alias) {
        return new EventNotificationDigest(alias, this);
    }

    @Override
    public EventNotificationDigest as(Table<?> alias) {
        // Uses the given table's full qualified name as the new alias.
        return new EventNotificationDigest(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotificationDigest rename(String name) {
        // Passing null as aliased yields a new base table named name, not an alias, so getSchema()
        // still reports eta.
        return new EventNotificationDigest(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotificationDigest rename(Name name) {
        return new EventNotificationDigest(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotificationDigest rename(Table<?> name) {
        return new EventNotificationDigest(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest where(Condition condition) {
        // Keeps this table's name, and keeps this as the wrapped table only when it is an alias,
        // so an alias stays in the filtered result. All other where overloads funnel into this
        // one.
        return new EventNotificationDigest(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest where(Collection<? extends Condition> conditions) {
        // ANDs the given conditions into one before filtering.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest where(Field<Boolean> condition) {
        // Turns a boolean field into a Condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotificationDigest where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotificationDigest where(String condition) {
        // Plain SQL: the text goes into the query verbatim.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotificationDigest where(String condition, Object... binds) {
        // Binds the values in binds, in order, to the ? placeholders in condition.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotificationDigest where(String condition, QueryPart... parts) {
        // Each {n} placeholder in condition is replaced by the part at index n.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest whereExists(Select<?> select) {
        // Filters to rows for which select yields at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotificationDigest whereNotExists(Select<?> select) {
        // Filters to rows for which select yields no row.
        return where(DSL.notExists(select));
    }
}
