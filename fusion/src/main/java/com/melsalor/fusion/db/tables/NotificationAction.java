/*
 * Describes the notification_action table to jOOQ's query DSL: ID and NotificationID as non-null
 * UUIDs, Type as a non-null VARCHAR(255), and Configuration as a nullable CLOB, together with its
 * primary key, one foreign key to notification and join paths to notification and three child
 * tables. The reference instance NOTIFICATION_ACTION is the base table that aliases and join paths
 * point at. The as, rename and where methods each return a new instance and leave the receiver
 * unchanged. Each join path object is built on first request and then cached on that instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationActionRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationAction extends TableImpl<NotificationActionRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>notification_action</code>
     */
    public static final NotificationAction NOTIFICATION_ACTION = new NotificationAction();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationActionRecord> getRecordType() {
        return NotificationActionRecord.class;
    }

    /**
     * The column <code>notification_action.ID</code>.
     */
    public final TableField<NotificationActionRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action.NotificationID</code>.
     */
    public final TableField<NotificationActionRecord, UUID> NOTIFICATIONID = createField(DSL.name("NotificationID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action.Type</code>.
     */
    public final TableField<NotificationActionRecord, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>notification_action.Configuration</code>.
     */
    public final TableField<NotificationActionRecord, String> CONFIGURATION = createField(DSL.name("Configuration"), SQLDataType.CLOB, this, "");

    // Used by the public constructors and by as: a null aliased argument gives a base table under
    // the given name, and a non-null one gives an alias of that table.
    private NotificationAction(Name alias, Table<NotificationActionRecord> aliased) {
        this(alias, aliased, null, null);
    }

    private NotificationAction(Name alias, Table<NotificationActionRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here because getSchema supplies it. Parameters and the
        // condition stay null unless where passes a condition in.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_action</code> table reference
     */
    public NotificationAction(String alias) {
        // Aliases the shared reference instance, so new NotificationAction("na") refers to
        // notification_action under the alias na, with the same four columns.
        this(DSL.name(alias), NOTIFICATION_ACTION);
    }

    /**
     * Create an aliased <code>notification_action</code> table reference
     */
    public NotificationAction(Name alias) {
        this(alias, NOTIFICATION_ACTION);
    }

    /**
     * Create a <code>notification_action</code> table reference
     */
    public NotificationAction() {
        // Passing null as the aliased table makes this the unaliased base table.
        // NOTIFICATION_ACTION is built this way, so the constructors that alias that constant are
        // never reached while it is being created.
        this(DSL.name("notification_action"), null);
    }

    // Builds the table as reached from table path. childPath is set when path holds a foreign key
    // pointing here, and parentPath when this table holds the key pointing back at path. The
    // reference instance supplies the columns.
    public <O extends Record> NotificationAction(Table<O> path, ForeignKey<O, NotificationActionRecord> childPath, InverseForeignKey<O, NotificationActionRecord> parentPath) {
        super(path, childPath, parentPath, NOTIFICATION_ACTION);
    }

    /**
     * A subclass to represent a table for query path.
     */
    @SuppressWarnings("hiding")
    public static class NotificationActionPath extends NotificationAction implements Path<NotificationActionRecord> {

        /**
         * The join accessors of related tables return this variant, which also implements Path so
         * jOOQ can add the join implicitly.
         */
        public <O extends Record> NotificationActionPath(Table<O> path, ForeignKey<O, NotificationActionRecord> childPath, InverseForeignKey<O, NotificationActionRecord> parentPath) { super(path, childPath, parentPath); }
        private NotificationActionPath(Name alias, Table<NotificationActionRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationActionPath as(String alias) {
            // Overridden so an aliased join path keeps the NotificationActionPath type instead of
            // becoming a plain table.
            return new NotificationActionPath(DSL.name(alias), this);
        }

        @Override
        public NotificationActionPath as(Name alias) {
            return new NotificationActionPath(alias, this);
        }

        @Override
        public NotificationActionPath as(Table<?> alias) {
            return new NotificationActionPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so it is rendered by its alias alone. The base
        // table and renamed copies report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationActionRecord> getPrimaryKey() {
        return Keys.NOTIFICATION_ACTION__PK_NOTIFICATION_ACTION;
    }

    @Override
    public List<ForeignKey<NotificationActionRecord, ?>> getReferences() {
        // Lists the one foreign key this table holds, toward notification. The notification() path
        // below uses the same key constant.
        return Arrays.asList(Keys.NOTIFICATION_ACTION__FK_NOTIFICATION_ACTION_PK_NOTIFICATION);
    }

    // Transient, so a cached path is not serialised; after deserialisation the field is null and
    // the accessor builds the path again.
    private transient Notification.NotificationPath _notification;

    /**
     * Get the implicit join path to the <code>notification</code> table.
     */
    public Notification.NotificationPath notification() {
        // Built on the first call and reused afterwards. The key goes in as childPath because this
        // table holds it and notification is the parent.
        if (_notification == null)
            _notification = new Notification.NotificationPath(this, Keys.NOTIFICATION_ACTION__FK_NOTIFICATION_ACTION_PK_NOTIFICATION, null);

        return _notification;
    }

    private transient NotificationActionEmail.NotificationActionEmailPath _notificationActionEmail;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_action_email</code> table
     */
    public NotificationActionEmail.NotificationActionEmailPath notificationActionEmail() {
        // To-many direction: the child table holds the key, so childPath stays null and only the
        // inverse of its foreign key is passed. One notification_action row may match several
        // notification_action_email rows.
        if (_notificationActionEmail == null)
            _notificationActionEmail = new NotificationActionEmail.NotificationActionEmailPath(this, null, Keys.NOTIFICATION_ACTION_EMAIL__FK_NOTIFICATION_ACTION_EMAIL_PK_NOTIFICATION_ACTION.getInverseKey());

        return _notificationActionEmail;
    }

    private transient NotificationActionEmailGroup.NotificationActionEmailGroupPath _notificationActionEmailGroup;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_action_email_group</code> table
     */
    public NotificationActionEmailGroup.NotificationActionEmailGroupPath notificationActionEmailGroup() {
        // Same to-many construction, using the inverse of the key held by
        // notification_action_email_group.
        if (_notificationActionEmailGroup == null)
            _notificationActionEmailGroup = new NotificationActionEmailGroup.NotificationActionEmailGroupPath(this, null, Keys.NOTIFICATION_ACTION_EMAIL_GROUP__FK_NOTIFICATION_ACTION_EMAIL_GROUP_PK_NOTIFICATION_ACTION.getInverseKey());

        return _notificationActionEmailGroup;
    }

    private transient NotificationActionEmailUser.NotificationActionEmailUserPath _notificationActionEmailUser;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_action_email_user</code> table
     */
    public NotificationActionEmailUser.NotificationActionEmailUserPath notificationActionEmailUser() {
        if (_notificationActionEmailUser == null)
            _notificationActionEmailUser = new NotificationActionEmailUser.NotificationActionEmailUserPath(this, null, Keys.NOTIFICATION_ACTION_EMAIL_USER__FK_NOTIFICATION_ACTION_EMAIL_USER_PK_NOTIFICATION_ACTION.getInverseKey());

        return _notificationActionEmailUser;
    }

    @Override
    public NotificationAction as(String alias) {
        // Aliases this instance rather than the reference instance, so aliasing an alias wraps the
        // alias itself.
        return new NotificationAction(DSL.name(alias), this);
    }

    @Override
    public NotificationAction as(Name alias) {
        return new NotificationAction(alias, this);
    }

    @Override
    public NotificationAction as(Table<?> alias) {
        return new NotificationAction(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationAction rename(String name) {
        // A null aliased table makes the result a base table under the new name rather than an
        // alias, so getSchema still reports the default schema for it.
        return new NotificationAction(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationAction rename(Name name) {
        return new NotificationAction(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationAction rename(Table<?> name) {
        return new NotificationAction(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction where(Condition condition) {
        // Keeps the current qualified name and links back to this instance only when it is itself
        // an alias. A base table therefore yields a derived table that still renders under
        // notification_action.
        return new NotificationAction(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction where(Collection<? extends Condition> conditions) {
        // Joins every condition with AND before delegating, so where(List.of(a, b)) behaves like
        // where(a.and(b)).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction where(Field<Boolean> condition) {
        // Wraps the boolean field as a condition so the Condition overload handles it.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationAction where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationAction where(String condition) {
        // The string is placed into the query as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationAction where(String condition, Object... binds) {
        // Each bind value fills the string's ? placeholders in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationAction where(String condition, QueryPart... parts) {
        // The parts fill numbered placeholders such as {0} and {1} in the string.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction whereExists(Select<?> select) {
        // Keeps only rows for which the subquery returns at least one row; whereNotExists below
        // keeps the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationAction whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, UUID, String, String> fieldsRow() {
        // The cast holds because the table declares exactly four columns, in the order ID,
        // NotificationID, Type and Configuration, matching Row4<UUID, UUID, String, String>.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super UUID, ? super String, ? super String, ? extends U> from) {
        // Records.mapping spreads each four-column record into the function's arguments in column
        // order. For example, mapping((id, notificationId, type, config) -> ...) yields one mapped
        // value per row.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super UUID, ? super String, ? super String, ? extends U> from) {
        // Same as above, with toType naming the Java type of the resulting field.
        return convertFrom(toType, Records.mapping(from));
    }
}
