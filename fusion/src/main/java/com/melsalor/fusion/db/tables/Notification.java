/*
 * Describes the notification table to jOOQ. It has four columns: a required UUID ID, a required
 * Name of up to 255 characters, an optional Description of up to 2048 characters, and a required
 * integer IsEnabled that defaults to 1. It also carries the table's keys and three to-many join
 * paths to its action, condition and digest item rows. The static NOTIFICATION is the base
 * reference. The as, rename and where methods never change an instance; they build a new one
 * through the private constructors. The mapping helpers turn a selected four-column row into a
 * caller's own type.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.NotificationAction.NotificationActionPath;
import com.melsalor.fusion.db.tables.NotificationCondition.NotificationConditionPath;
import com.melsalor.fusion.db.tables.NotificationDigestItem.NotificationDigestItemPath;
import com.melsalor.fusion.db.tables.records.NotificationRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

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
import org.jooq.Stringly;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings("all")
public class Notification extends TableImpl<NotificationRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>notification</code>
     */
    public static final Notification NOTIFICATION = new Notification();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationRecord> getRecordType() {
        // jOOQ creates an instance of this class for each row fetched through this table.
        return NotificationRecord.class;
    }

    /**
     * The column <code>notification.ID</code>.
     */
    public final TableField<NotificationRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification.Name</code>.
     */
    public final TableField<NotificationRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>notification.Description</code>.
     */
    public final TableField<NotificationRecord, String> DESCRIPTION = createField(DSL.name("Description"), SQLDataType.VARCHAR(2048), this, "");

    /**
     * The column <code>notification.IsEnabled</code>.
     */
    public final TableField<NotificationRecord, Integer> ISENABLED = createField(DSL.name("IsEnabled"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    private Notification(Name alias, Table<NotificationRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * Every non-path constructor ends here. The schema argument is null, and getSchema reports the
     * schema instead. A null aliased table makes this the base table, and a non-null one makes it
     * an alias of that table. A non-null where turns it into an inline derived table filtered by
     * that condition.
     */
    private Notification(Name alias, Table<NotificationRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification</code> table reference
     */
    public Notification(String alias) {
        // The alias has NOTIFICATION as its source, so it stands for the same table with columns
        // qualified by the alias. For example, new Notification("n") exposes n.ID, n.Name and so
        // on.
        this(DSL.name(alias), NOTIFICATION);
    }

    /**
     * Create an aliased <code>notification</code> table reference
     */
    public Notification(Name alias) {
        this(alias, NOTIFICATION);
    }

    /**
     * Create a <code>notification</code> table reference
     */
    public Notification() {
        // A null source marks this as the base table named notification rather than an alias; the
        // static NOTIFICATION is built this way.
        this(DSL.name("notification"), null);
    }

    /**
     * Used when another table reaches notification through a key. childPath is the foreign key
     * followed from a child row, and parentPath is the inverse key followed from a parent.
     */
    public <O extends Record> Notification(Table<O> path, ForeignKey<O, NotificationRecord> childPath, InverseForeignKey<O, NotificationRecord> parentPath) {
        super(path, childPath, parentPath, NOTIFICATION);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class NotificationPath extends Notification implements Path<NotificationRecord> {

        private static final long serialVersionUID = 1L;
        public <O extends Record> NotificationPath(Table<O> path, ForeignKey<O, NotificationRecord> childPath, InverseForeignKey<O, NotificationRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private NotificationPath(Name alias, Table<NotificationRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Each as overload wraps this path rather than NOTIFICATION, so the alias keeps the route
         * the path was built with. It also stays a NotificationPath, so it still works where a
         * Path is required.
         */
        @Override
        public NotificationPath as(String alias) {
            return new NotificationPath(DSL.name(alias), this);
        }

        @Override
        public NotificationPath as(Name alias) {
            return new NotificationPath(alias, this);
        }

        @Override
        public NotificationPath as(Table<?> alias) {
            return new NotificationPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so SQL names it only by its alias. Base, renamed
        // and unaliased filtered references report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationRecord> getPrimaryKey() {
        return Keys.NOTIFICATION__PK_NOTIFICATION;
    }

    @Override
    public List<UniqueKey<NotificationRecord>> getUniqueKeys() {
        // One unique key is declared in addition to the primary key above.
        return Arrays.asList(Keys.NOTIFICATION__UK_NOTIFICATION_123293774);
    }

    /**
     * Cached join path. Because it is transient, a deserialized instance starts with null here and
     * rebuilds the path on the next call.
     */
    private transient NotificationActionPath _notificationAction;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_action</code> table
     */
    public NotificationActionPath notificationAction() {
        // Built on first use and then reused by this instance. The child key is null and the
        // inverse of the notification_action foreign key is given, so the path runs from one
        // notification to its many action rows. Each alias keeps its own cache.
        if (_notificationAction == null)
            _notificationAction = new NotificationActionPath(this, null, Keys.NOTIFICATION_ACTION__FK_NOTIFICATION_ACTION_PK_NOTIFICATION.getInverseKey());

        return _notificationAction;
    }

    private transient NotificationConditionPath _notificationCondition;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_condition</code> table
     */
    public NotificationConditionPath notificationCondition() {
        // Same lazy caching and inverse-key route as notificationAction, here leading to the
        // condition rows.
        if (_notificationCondition == null)
            _notificationCondition = new NotificationConditionPath(this, null, Keys.NOTIFICATION_CONDITION__FK_NOTIFICATION_CONDITION_PK_NOTIFICATION.getInverseKey());

        return _notificationCondition;
    }

    private transient NotificationDigestItemPath _notificationDigestItem;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_digest_item</code> table
     */
    public NotificationDigestItemPath notificationDigestItem() {
        if (_notificationDigestItem == null)
            _notificationDigestItem = new NotificationDigestItemPath(this, null, Keys.NOTIFICATION_DIGEST_ITEM__FK_NOTIFICATION_DIGEST_ITEM_PK_NOTIFICATION.getInverseKey());

        return _notificationDigestItem;
    }

    @Override
    public Notification as(String alias) {
        // The alias takes this instance as its source, so aliasing an alias builds on it rather
        // than on NOTIFICATION.
        return new Notification(DSL.name(alias), this);
    }

    @Override
    public Notification as(Name alias) {
        return new Notification(alias, this);
    }

    @Override
    public Notification as(Table<?> alias) {
        return new Notification(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public Notification rename(String name) {
        // A null source makes the result a standalone base table under the new name. Any alias,
        // filter or path this instance had is not carried over.
        return new Notification(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Notification rename(Name name) {
        return new Notification(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public Notification rename(Table<?> name) {
        return new Notification(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification where(Condition condition) {
        // Built from this instance's current name and only the given condition. When this is an
        // alias, the alias becomes the source; otherwise the source stays null, as for the base
        // table.
        return new Notification(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification where(Collection<? extends Condition> conditions) {
        // Every overload below reduces its input to one Condition and calls where(Condition). Here
        // the conditions are joined with AND, so a row must meet all of them.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Notification where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Notification where(@Stringly.SQL String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Notification where(@Stringly.SQL String condition, Object... binds) {
        // Each ? in the text takes the next bind value in order. For example, "IsEnabled = ?" with
        // 1 keeps rows whose IsEnabled is 1.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Notification where(@Stringly.SQL String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification whereExists(Select<?> select) {
        // Keeps only rows for which the subquery returns at least one row; whereNotExists below
        // keeps the rest.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Notification whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, Integer> fieldsRow() {
        // The raw cast matches Row4<UUID, String, String, Integer> only while the columns stay
        // declared in the order ID, Name, Description, IsEnabled.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // Records.mapping adapts the four-argument function to a whole record, and convertFrom
        // applies it to each fetched row. Selecting NOTIFICATION.mapping(f) therefore yields f(ID,
        // Name, Description, IsEnabled) per row instead of a NotificationRecord.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // Same conversion, with the target class passed explicitly for jOOQ to use as the field's
        // type.
        return convertFrom(toType, Records.mapping(from));
    }
}
