/*
 * Describes the eta.event_notification table to jOOQ, so queries can be built with typed columns
 * instead of strings. Code starts from the shared EVENT_NOTIFICATION instance. as(), rename() and
 * where() each return a new table object built from the current one and never change it, and every
 * where() overload ends in where(Condition). The metadata getters report the schema, index and
 * keys held in Eta, Indexes and Keys. actionTaken() and eventNotificationSource() build implicit
 * to-many join paths once per instance and cache them in transient fields.
 */
package com.melsalor.fusion.postgres.jooq.tables;

import com.melsalor.fusion.postgres.jooq.Eta;
import com.melsalor.fusion.postgres.jooq.Indexes;
import com.melsalor.fusion.postgres.jooq.Keys;
import com.melsalor.fusion.postgres.jooq.tables.ActionTaken.ActionTakenPath;
import com.melsalor.fusion.postgres.jooq.tables.EventNotificationSource.EventNotificationSourcePath;
import com.melsalor.fusion.postgres.jooq.tables.records.EventNotificationRecord;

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
 * Each instance owns its own column objects, because the field initializers create them with this
 * as their table, so an aliased copy qualifies its columns by the alias. Only ID is declared
 * non-null; the other ten columns accept nulls, the BIGINT columns map to Long, and EVENT_TYPE is
 * limited to 100 characters.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventNotification extends TableImpl<EventNotificationRecord> {

    // Tables are Serializable, but the transient path caches below are skipped when serializing,
    // so after deserialization they are null and are rebuilt on next use.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta.event_notification</code>
     */
    public static final EventNotification EVENT_NOTIFICATION = new EventNotification();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EventNotificationRecord> getRecordType() {
        // jOOQ instantiates this record class for each fetched row of this table.
        return EventNotificationRecord.class;
    }

    /**
     * The column <code>eta.event_notification.id</code>.
     */
    public final TableField<EventNotificationRecord, UUID> ID = createField(DSL.name("id"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta.event_notification.event_id</code>.
     */
    public final TableField<EventNotificationRecord, Integer> EVENT_ID = createField(DSL.name("event_id"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>eta.event_notification.trigger_id</code>.
     */
    public final TableField<EventNotificationRecord, Integer> TRIGGER_ID = createField(DSL.name("trigger_id"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>eta.event_notification.event_type</code>.
     */
    public final TableField<EventNotificationRecord, String> EVENT_TYPE = createField(DSL.name("event_type"), SQLDataType.VARCHAR(100), this, "");

    /**
     * The column <code>eta.event_notification.event_time_ms</code>.
     */
    public final TableField<EventNotificationRecord, Long> EVENT_TIME_MS = createField(DSL.name("event_time_ms"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.event_notification.duration</code>.
     */
    public final TableField<EventNotificationRecord, Long> DURATION = createField(DSL.name("duration"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.event_notification.orchid_receive_time_ms</code>.
     */
    public final TableField<EventNotificationRecord, Long> ORCHID_RECEIVE_TIME_MS = createField(DSL.name("orchid_receive_time_ms"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.event_notification.fusion_receive_time_ms</code>.
     */
    public final TableField<EventNotificationRecord, Long> FUSION_RECEIVE_TIME_MS = createField(DSL.name("fusion_receive_time_ms"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>eta.event_notification.metadata</code>.
     */
    public final TableField<EventNotificationRecord, JSON> METADATA = createField(DSL.name("metadata"), SQLDataType.JSON, this, "");

    /**
     * The column <code>eta.event_notification.orchid_id</code>.
     */
    public final TableField<EventNotificationRecord, UUID> ORCHID_ID = createField(DSL.name("orchid_id"), SQLDataType.UUID, this, "");

    /**
     * The column <code>eta.event_notification.creation_time_ms</code>.
     */
    public final TableField<EventNotificationRecord, Long> CREATION_TIME_MS = createField(DSL.name("creation_time_ms"), SQLDataType.BIGINT, this, "");

    // Cache for actionTaken(). It is held per instance, so each alias or derived copy builds a
    // path rooted at itself rather than at the shared instance.
    private transient ActionTakenPath _actionTaken;
    private transient EventNotificationSourcePath _eventNotificationSource;

    /**
     * Create an aliased <code>eta.event_notification</code> table reference
     */
    private EventNotification(Name alias, Table<EventNotificationRecord> aliased) {
        // No table parameters and no filter condition, giving a plain alias of aliased, or the
        // base table itself when aliased is null.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private EventNotification(Name alias, Table<EventNotificationRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here; getSchema() supplies eta instead, and only when the
        // table is not aliased. The table comment is empty and the options mark an ordinary table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta.event_notification</code> table reference
     */
    public EventNotification(String alias) {
        // Wraps the shared base instance, so new EventNotification("en") yields a table whose
        // columns render as en.id, en.event_id and so on.
        this(DSL.name(alias), EVENT_NOTIFICATION);
    }

    /**
     * Create an aliased <code>eta.event_notification</code> table reference
     */
    public EventNotification(Name alias) {
        this(alias, EVENT_NOTIFICATION);
    }

    /**
     * Create a <code>eta.event_notification</code> table reference
     */
    public EventNotification() {
        // A null aliased argument makes this the base table itself; the shared EVENT_NOTIFICATION
        // instance is created this way.
        this(DSL.name("event_notification"), null);
    }

    // Used when another table navigates here through a foreign key: childPath is set for a to-one
    // hop and parentPath for a to-many hop, with EVENT_NOTIFICATION as the underlying table.
    public <O extends Record> EventNotification(Table<O> path, ForeignKey<O, EventNotificationRecord> childPath, InverseForeignKey<O, EventNotificationRecord> parentPath) {
        super(path, childPath, parentPath, EVENT_NOTIFICATION);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EventNotificationPath extends EventNotification implements Path<EventNotificationRecord> {

        public <O extends Record> EventNotificationPath(Table<O> path, ForeignKey<O, EventNotificationRecord> childPath, InverseForeignKey<O, EventNotificationRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EventNotificationPath(Name alias, Table<EventNotificationRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public EventNotificationPath as(String alias) {
            // Aliasing a path keeps the Path type and wraps this path, not the shared base
            // instance.
            return new EventNotificationPath(DSL.name(alias), this);
        }

        @Override
        public EventNotificationPath as(Name alias) {
            return new EventNotificationPath(alias, this);
        }

        @Override
        public EventNotificationPath as(Table<?> alias) {
            return new EventNotificationPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference renders under its alias alone and so reports no schema; the base
        // table and renamed copies report eta.
        return aliased() ? null : Eta.ETA;
    }

    @Override
    public List<Index> getIndexes() {
        // Returns a new one-element list on each call.
        return Arrays.asList(Indexes.EVENT_NOTIFICATION_FUSION_RECEIVE_TIME_MS_IDX);
    }

    @Override
    public UniqueKey<EventNotificationRecord> getPrimaryKey() {
        // The primary key is the one defined as Keys.CONSTRAINT_5.
        return Keys.CONSTRAINT_5;
    }

    @Override
    public List<UniqueKey<EventNotificationRecord>> getUniqueKeys() {
        return Arrays.asList(Keys.CONSTRAINT_55);
    }

    /**
     * Get the implicit to-many join path to the
     * <code>eta.action_taken</code> table
     */
    public ActionTakenPath actionTaken() {
        // Built on the first call and reused afterwards by this instance. The inverse of the
        // foreign key in Keys.CONSTRAINT_6E gives the parent-side direction, so the path runs from
        // this table out to action_taken rows, and childPath stays null.
        if (_actionTaken == null)
            _actionTaken = new ActionTakenPath(this, null, Keys.CONSTRAINT_6E.getInverseKey());

        return _actionTaken;
    }

    /**
     * Get the implicit to-many join path to the
     * <code>eta.event_notification_source</code> table
     */
    public EventNotificationSourcePath eventNotificationSource() {
        // Uses the same lazy caching as actionTaken(), with the inverse of Keys.CONSTRAINT_53F, to
        // reach event_notification_source.
        if (_eventNotificationSource == null)
            _eventNotificationSource = new EventNotificationSourcePath(this, null, Keys.CONSTRAINT_53F.getInverseKey());

        return _eventNotificationSource;
    }

    @Override
    public EventNotification as(String alias) {
        // Wraps this object rather than EVENT_NOTIFICATION, so aliasing a derived or already
        // aliased table keeps whatever it wraps.
        return new EventNotification(DSL.name(alias), this);
    }

    @Override
    public EventNotification as(Name alias) {
        return new EventNotification(alias, this);
    }

    @Override
    public EventNotification as(Table<?> alias) {
        // Takes the full qualified name of the given table as the alias.
        return new EventNotification(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotification rename(String name) {
        // A null aliased argument makes a new base table under the new name rather than an alias,
        // so rename("x") still reports schema eta.
        return new EventNotification(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotification rename(Name name) {
        return new EventNotification(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventNotification rename(Table<?> name) {
        return new EventNotification(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification where(Condition condition) {
        // Keeps the current name. If this is an alias, it keeps this as the wrapped table so the
        // alias survives; otherwise it filters the base table directly. Every other where overload
        // below reduces to this one.
        return new EventNotification(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification where(Collection<? extends Condition> conditions) {
        // The conditions are combined with AND before filtering.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification where(Field<Boolean> condition) {
        // Wraps a boolean column or expression as a Condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotification where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotification where(String condition) {
        // The string is placed into the SQL exactly as written, with no escaping.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotification where(String condition, Object... binds) {
        // Each ? placeholder in condition is bound, in order, to the next value in binds.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventNotification where(String condition, QueryPart... parts) {
        // The placeholders {0}, {1} and so on are replaced by the rendered parts at those
        // positions.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification whereExists(Select<?> select) {
        // Keeps only rows for which select returns at least one row; select may refer to this
        // table's columns to correlate.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventNotification whereNotExists(Select<?> select) {
        // Keeps only rows for which select returns no row at all.
        return where(DSL.notExists(select));
    }
}
