/*
 * Describes the notification_action_email table to jOOQ: three UUID columns, with ID and
 * NotificationActionID non-null and SmtpServerId nullable, a primary key, and two foreign keys
 * toward notification_action and smtp_server. The reference instance NOTIFICATION_ACTION_EMAIL is
 * the base that every alias and join path points at. The as, rename and where methods build new
 * instances and leave the receiver unchanged. Both join accessors go from this child table up to a
 * parent, and each one caches its path in a transient field on first use.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationActionEmailRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationActionEmail extends TableImpl<NotificationActionEmailRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>notification_action_email</code>
     */
    public static final NotificationActionEmail NOTIFICATION_ACTION_EMAIL = new NotificationActionEmail();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationActionEmailRecord> getRecordType() {
        return NotificationActionEmailRecord.class;
    }

    /**
     * The column <code>notification_action_email.ID</code>.
     */
    public final TableField<NotificationActionEmailRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action_email.NotificationActionID</code>.
     */
    public final TableField<NotificationActionEmailRecord, UUID> NOTIFICATIONACTIONID = createField(DSL.name("NotificationActionID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action_email.SmtpServerId</code>.
     */
    public final TableField<NotificationActionEmailRecord, UUID> SMTPSERVERID = createField(DSL.name("SmtpServerId"), SQLDataType.UUID, this, "");

    // A null aliased argument gives a base table under alias, and a non-null one gives an alias of
    // that table.
    private NotificationActionEmail(Name alias, Table<NotificationActionEmailRecord> aliased) {
        this(alias, aliased, null, null);
    }

    private NotificationActionEmail(Name alias, Table<NotificationActionEmailRecord> aliased, Field<?>[] parameters, Condition where) {
        // No schema or parameters are passed, because getSchema supplies the schema. The where
        // condition is non-null only when where() builds the instance.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_action_email</code> table reference
     */
    public NotificationActionEmail(String alias) {
        // Points the alias at the shared reference instance, so new NotificationActionEmail("e")
        // refers to notification_action_email as e.
        this(DSL.name(alias), NOTIFICATION_ACTION_EMAIL);
    }

    /**
     * Create an aliased <code>notification_action_email</code> table reference
     */
    public NotificationActionEmail(Name alias) {
        this(alias, NOTIFICATION_ACTION_EMAIL);
    }

    /**
     * Create a <code>notification_action_email</code> table reference
     */
    public NotificationActionEmail() {
        // With no aliased table this is the unaliased base table. The static reference instance is
        // created this way.
        this(DSL.name("notification_action_email"), null);
    }

    // Used when this table is reached through a foreign key from path. The reference instance
    // provides the three columns.
    public <O extends Record> NotificationActionEmail(Table<O> path, ForeignKey<O, NotificationActionEmailRecord> childPath, InverseForeignKey<O, NotificationActionEmailRecord> parentPath) {
        super(path, childPath, parentPath, NOTIFICATION_ACTION_EMAIL);
    }

    /**
     * A subclass to represent a table for query path.
     */
    @SuppressWarnings("hiding")
    public static class NotificationActionEmailPath extends NotificationActionEmail implements Path<NotificationActionEmailRecord> {

        /**
         * Returned by the join accessors of other tables, and marked as a Path so the join can be
         * added implicitly.
         */
        public <O extends Record> NotificationActionEmailPath(Table<O> path, ForeignKey<O, NotificationActionEmailRecord> childPath, InverseForeignKey<O, NotificationActionEmailRecord> parentPath) { super(path, childPath, parentPath); }
        private NotificationActionEmailPath(Name alias, Table<NotificationActionEmailRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationActionEmailPath as(String alias) {
            // Keeps the path type after aliasing, so the result can still be used where a Path is
            // expected.
            return new NotificationActionEmailPath(DSL.name(alias), this);
        }

        @Override
        public NotificationActionEmailPath as(Name alias) {
            return new NotificationActionEmailPath(alias, this);
        }

        @Override
        public NotificationActionEmailPath as(Table<?> alias) {
            return new NotificationActionEmailPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases render without a schema. Base and renamed tables belong to the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationActionEmailRecord> getPrimaryKey() {
        return Keys.NOTIFICATION_ACTION_EMAIL__PK_NOTIFICATION_ACTION_EMAIL;
    }

    @Override
    public List<ForeignKey<NotificationActionEmailRecord, ?>> getReferences() {
        // Both keys this table holds, the one toward notification_action first and then the one
        // toward smtp_server. The two accessors below use these same constants.
        return Arrays.asList(Keys.NOTIFICATION_ACTION_EMAIL__FK_NOTIFICATION_ACTION_EMAIL_PK_NOTIFICATION_ACTION, Keys.NOTIFICATION_ACTION_EMAIL__FK_NOTIFICATION_ACTION_EMAIL_PK_SMTP_SERVER);
    }

    // Not serialised. After deserialisation, notificationAction() rebuilds the path on its next
    // call.
    private transient NotificationAction.NotificationActionPath _notificationAction;

    /**
     * Get the implicit join path to the
     * <code>notification_action</code> table.
     */
    public NotificationAction.NotificationActionPath notificationAction() {
        // To-one direction: this table holds the key, so it is passed as childPath and parentPath
        // stays null.
        if (_notificationAction == null)
            _notificationAction = new NotificationAction.NotificationActionPath(this, Keys.NOTIFICATION_ACTION_EMAIL__FK_NOTIFICATION_ACTION_EMAIL_PK_NOTIFICATION_ACTION, null);

        return _notificationAction;
    }

    private transient SmtpServer.SmtpServerPath _smtpServer;

    /**
     * Get the implicit join path to the <code>smtp_server</code> table.
     */
    public SmtpServer.SmtpServerPath smtpServer() {
        // Same construction over the key toward smtp_server. The cache belongs to this instance,
        // so each alias builds its own path.
        if (_smtpServer == null)
            _smtpServer = new SmtpServer.SmtpServerPath(this, Keys.NOTIFICATION_ACTION_EMAIL__FK_NOTIFICATION_ACTION_EMAIL_PK_SMTP_SERVER, null);

        return _smtpServer;
    }

    @Override
    public NotificationActionEmail as(String alias) {
        // Wraps this instance, so an existing alias becomes the aliased table of the new one.
        return new NotificationActionEmail(DSL.name(alias), this);
    }

    @Override
    public NotificationActionEmail as(Name alias) {
        return new NotificationActionEmail(alias, this);
    }

    @Override
    public NotificationActionEmail as(Table<?> alias) {
        return new NotificationActionEmail(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmail rename(String name) {
        // A null aliased table yields a base table with the new name, not an alias.
        return new NotificationActionEmail(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmail rename(Name name) {
        return new NotificationActionEmail(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmail rename(Table<?> name) {
        return new NotificationActionEmail(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail where(Condition condition) {
        // Passes this as the aliased table only when this is an alias; otherwise the derived table
        // keeps the base name notification_action_email.
        return new NotificationActionEmail(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail where(Collection<? extends Condition> conditions) {
        // ANDs all conditions into one before using the single-condition form.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmail where(SQL condition) {
        // The SQL fragment is used as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmail where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmail where(String condition, Object... binds) {
        // The binds fill ? placeholders from left to right.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmail where(String condition, QueryPart... parts) {
        // The query parts fill {0}, {1} and further placeholders by index.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail whereExists(Select<?> select) {
        // EXISTS filter on the subquery.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmail whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast is valid because exactly three UUID columns are declared: ID,
        // NotificationActionID and SmtpServerId.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Each record's three values are passed to from in column order, giving one mapped value
        // per row.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Like the previous mapping, but toType sets the resulting field's Java type.
        return convertFrom(toType, Records.mapping(from));
    }
}
