/*
 * Describes the notification_condition table to jOOQ's query builder through five typed columns,
 * its primary key, two outgoing foreign keys, and join paths to notification, schedule and the two
 * tables that refer back to it. NOTIFICATION_CONDITION is the unaliased base instance. The
 * aliasing, renaming and filtering methods return new instances and leave the current one
 * unchanged. Each instance creates its own column objects bound to itself, so columns must come
 * from the same instance that appears in the FROM clause. Join-path objects are built lazily and
 * cached per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationConditionRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function5;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row5;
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
public class NotificationCondition extends TableImpl<NotificationConditionRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>notification_condition</code>
     */
    public static final NotificationCondition NOTIFICATION_CONDITION = new NotificationCondition();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationConditionRecord> getRecordType() {
        // jOOQ creates records of this class for rows fetched through this table or any alias of
        // it.
        return NotificationConditionRecord.class;
    }

    /**
     * The column <code>notification_condition.ID</code>.
     */
    public final TableField<NotificationConditionRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_condition.NotificationID</code>.
     */
    public final TableField<NotificationConditionRecord, UUID> NOTIFICATIONID = createField(DSL.name("NotificationID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_condition.Type</code>.
     */
    public final TableField<NotificationConditionRecord, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>notification_condition.Configuration</code>.
     */
    public final TableField<NotificationConditionRecord, String> CONFIGURATION = createField(DSL.name("Configuration"), SQLDataType.CLOB, this, "");

    /**
     * The column <code>notification_condition.ScheduleID</code>.
     */
    public final TableField<NotificationConditionRecord, UUID> SCHEDULEID = createField(DSL.name("ScheduleID"), SQLDataType.UUID, this, "");

    private NotificationCondition(Name alias, Table<NotificationConditionRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private NotificationCondition(Name alias, Table<NotificationConditionRecord> aliased, Field<?>[] parameters, Condition where) {
        // Every name-based constructor ends here. After this super call the column initialisers
        // run for the new instance, so an alias or filtered copy gets its own ID, NotificationID,
        // Type, Configuration and ScheduleID fields, qualified by its own name. The schema is not
        // passed here; getSchema reports it instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_condition</code> table reference
     */
    public NotificationCondition(String alias) {
        // Wraps the base instance as the aliased table. For example, new
        // NotificationCondition("nc") renders the real table under the alias nc, and its columns
        // as nc.ID and so on.
        this(DSL.name(alias), NOTIFICATION_CONDITION);
    }

    /**
     * Create an aliased <code>notification_condition</code> table reference
     */
    public NotificationCondition(Name alias) {
        this(alias, NOTIFICATION_CONDITION);
    }

    /**
     * Create a <code>notification_condition</code> table reference
     */
    public NotificationCondition() {
        this(DSL.name("notification_condition"), null);
    }

    public <O extends Record> NotificationCondition(Table<O> child, ForeignKey<O, NotificationConditionRecord> key, InverseForeignKey<O, NotificationConditionRecord> path) {
        // Join-path form. It records the child table the path starts from and either a forward key
        // (to-one) or an inverse key (to-many), resolving to NOTIFICATION_CONDITION.
        super(child, key, path, NOTIFICATION_CONDITION);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class NotificationConditionPath extends NotificationCondition implements Path<NotificationConditionRecord> {

        public <O extends Record> NotificationConditionPath(Table<O> child, ForeignKey<O, NotificationConditionRecord> key, InverseForeignKey<O, NotificationConditionRecord> inversePath) {
            // NotificationConditionCamera.notificationCondition() calls this with itself, its
            // foreign key and a null inverse path.
            super(child, key, inversePath);
        }

        private NotificationConditionPath(Name alias, Table<NotificationConditionRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationConditionPath as(String alias) {
            // Aliasing a path keeps the Path subtype and wraps this path as the aliased table, so
            // the result can still be used where a Path is expected.
            return new NotificationConditionPath(DSL.name(alias), this);
        }

        @Override
        public NotificationConditionPath as(Name alias) {
            return new NotificationConditionPath(alias, this);
        }

        @Override
        public NotificationConditionPath as(Table<?> alias) {
            return new NotificationConditionPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias renders without a schema qualifier. The base table and renamed copies report
        // the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationConditionRecord> getPrimaryKey() {
        return Keys.NOTIFICATION_CONDITION__PK_NOTIFICATION_CONDITION;
    }

    @Override
    public List<ForeignKey<NotificationConditionRecord, ?>> getReferences() {
        // The two outgoing keys, to notification and to schedule. notification() and schedule()
        // build their paths from these same key objects. A new list is created on each call.
        return Arrays.asList(Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_NOTIFICATION, Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_SCHEDULE);
    }

    // Holds the path once built, so repeated notification() calls on one instance return the same
    // object. It is transient, so it is rebuilt on demand instead of being serialized.
    private transient Notification.NotificationPath _notification;

    /**
     * Get the implicit join path to the <code>notification</code> table.
     */
    public Notification.NotificationPath notification() {
        // Built on first use with this instance as the child, so the join starts from this alias.
        // The null inverse path makes it a to-one path that follows the foreign key.
        if (_notification == null)
            _notification = new Notification.NotificationPath(this, Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_NOTIFICATION, null);

        return _notification;
    }

    private transient ScheduleJooq.SchedulePath _schedule;

    /**
     * Get the implicit join path to the <code>schedule</code> table.
     */
    public ScheduleJooq.SchedulePath schedule() {
        // Same lazy to-one pattern along the key to schedule. ScheduleID may be null, and such
        // rows have no schedule row to reach.
        if (_schedule == null)
            _schedule = new ScheduleJooq.SchedulePath(this, Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_SCHEDULE, null);

        return _schedule;
    }

    private transient NotificationConditionCamera.NotificationConditionCameraPath _notificationConditionCamera;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_condition_camera</code> table
     */
    public NotificationConditionCamera.NotificationConditionCameraPath notificationConditionCamera() {
        // To-many path: the key argument is null and the inverse of
        // notification_condition_camera's foreign key is passed, so the path runs from this row to
        // the camera rows that refer to it through that key.
        if (_notificationConditionCamera == null)
            _notificationConditionCamera = new NotificationConditionCamera.NotificationConditionCameraPath(this, null, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_NOTIFICATION_CONDITION.getInverseKey());

        return _notificationConditionCamera;
    }

    private transient NotificationConditionOrchid.NotificationConditionOrchidPath _notificationConditionOrchid;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_condition_orchid</code> table
     */
    public NotificationConditionOrchid.NotificationConditionOrchidPath notificationConditionOrchid() {
        if (_notificationConditionOrchid == null)
            _notificationConditionOrchid = new NotificationConditionOrchid.NotificationConditionOrchidPath(this, null, Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_NOTIFICATION_CONDITION.getInverseKey());

        return _notificationConditionOrchid;
    }

    @Override
    public NotificationCondition as(String alias) {
        return new NotificationCondition(DSL.name(alias), this);
    }

    @Override
    public NotificationCondition as(Name alias) {
        return new NotificationCondition(alias, this);
    }

    @Override
    public NotificationCondition as(Table<?> alias) {
        return new NotificationCondition(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationCondition rename(String name) {
        // Because no aliased table is passed, the result is a table of its own under the new name,
        // not an alias, and it reports the default schema.
        return new NotificationCondition(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationCondition rename(Name name) {
        return new NotificationCondition(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationCondition rename(Table<?> name) {
        return new NotificationCondition(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition where(Condition condition) {
        // Every other where overload ends here. It keeps the current name, keeps this instance as
        // the aliased table only when it is already an alias, and stores the condition in the new
        // instance.
        return new NotificationCondition(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition where(Collection<? extends Condition> conditions) {
        // Joins all given conditions with AND before filtering.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationCondition where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationCondition where(String condition) {
        // Plain SQL: the text is inserted into the query as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationCondition where(String condition, Object... binds) {
        // Values in binds fill the text's ? placeholders in order as bind parameters; for example,
        // where("Type = ?", t) binds t.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationCondition where(String condition, QueryPart... parts) {
        // The text's {0}, {1}, … placeholders are replaced by the rendered parts.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationCondition whereNotExists(Select<?> select) {
        // Keeps rows for which the subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, String, String, UUID> fieldsRow() {
        // Columns in declaration order: ID, NotificationID, Type, Configuration, ScheduleID. The
        // first three are declared NOT NULL. Configuration (a CLOB) and ScheduleID may be null.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super String, ? super String, ? super UUID, ? extends U> from) {
        // Records.mapping spreads each record into the function's five arguments in fieldsRow
        // order, for example (id, notificationId, type, configuration, scheduleId) -> …. A null
        // Configuration or ScheduleID arrives as null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super String, ? super String, ? super UUID, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
