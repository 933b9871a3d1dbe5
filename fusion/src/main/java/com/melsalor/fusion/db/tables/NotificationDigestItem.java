/*
 * Describes the notification_digest_item table to jOOQ: a required NotificationID UUID, an
 * optional TimeSent timestamp with whole-second precision, and an optional TEXT column held as a
 * CLOB. The static NOTIFICATION_DIGEST_ITEM instance is the base table that aliases, join paths
 * and filtered copies refer back to. Each as, rename and where call returns a new instance and
 * leaves the receiver unchanged. A single foreign key to notification backs the lazily built
 * notification() join path, and the nested path subclass lets queries reach this table by walking
 * a foreign key from another table.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationDigestItemRecord;

import java.time.LocalDateTime;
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
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class NotificationDigestItem extends TableImpl<NotificationDigestItemRecord> {

    /**
     * The reference instance of <code>notification_digest_item</code>
     */
    public static final NotificationDigestItem NOTIFICATION_DIGEST_ITEM = new NotificationDigestItem();
    /**
     * The column <code>notification_digest_item.NotificationID</code>.
     */
    public final TableField<NotificationDigestItemRecord, UUID> NOTIFICATIONID = createField(DSL.name("NotificationID"), SQLDataType.UUID.nullable(false), this, "");
    /**
     * The column <code>notification_digest_item.TimeSent</code>.
     */
    public final TableField<NotificationDigestItemRecord, LocalDateTime> TIMESENT = createField(DSL.name("TimeSent"), SQLDataType.LOCALDATETIME(0), this, "");
    /**
     * The column <code>notification_digest_item.TEXT</code>.
     */
    public final TableField<NotificationDigestItemRecord, String> TEXT = createField(DSL.name("TEXT"), SQLDataType.CLOB, this, "");
    private static final long serialVersionUID = 1L;
    /**
     * Join path cache filled on the first notification() call; transient, so after deserialization
     * it is null and is rebuilt on demand.
     */
    private transient Notification.NotificationPath _notification;

    /**
     * Shorthand for a reference with no parameters and no filter; aliased is null for a base or
     * renamed table.
     */
    private NotificationDigestItem(Name alias, Table<NotificationDigestItemRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * All local constructors end here; no schema is passed, so getSchema() decides it, and where
     * is stored for filtered copies.
     */
    private NotificationDigestItem(Name alias, Table<NotificationDigestItemRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_digest_item</code> table reference
     *
     * @param alias
     */
    public NotificationDigestItem(String alias) {
        // Aliases the static base instance, so new NotificationDigestItem("ndi") refers to
        // notification_digest_item under the name ndi.
        this(DSL.name(alias), NOTIFICATION_DIGEST_ITEM);
    }

    /**
     * Create an aliased <code>notification_digest_item</code> table reference
     *
     * @param alias
     */
    public NotificationDigestItem(Name alias) {
        this(alias, NOTIFICATION_DIGEST_ITEM);
    }

    /**
     * Create a <code>notification_digest_item</code> table reference
     */
    public NotificationDigestItem() {
        // A null aliased table makes this the unaliased base table; the static instance is built
        // this way.
        this(DSL.name("notification_digest_item"), null);
    }

    /**
     * Builds the table as reached by an implicit join from path through childPath or parentPath,
     * aliased to the static base instance.
     */
    public <O extends Record> NotificationDigestItem(Table<O> path, ForeignKey<O, NotificationDigestItemRecord> childPath, InverseForeignKey<O, NotificationDigestItemRecord> parentPath) {
        super(path, childPath, parentPath, NOTIFICATION_DIGEST_ITEM);
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema; base, renamed and unaliased filtered copies report
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public Class<NotificationDigestItemRecord> getRecordType() {
        return NotificationDigestItemRecord.class;
    }

    @Override
    public List<ForeignKey<NotificationDigestItemRecord, ?>> getReferences() {
        // The only outgoing foreign key, to notification; notification() below uses the same Keys
        // constant.
        return Arrays.asList(Keys.NOTIFICATION_DIGEST_ITEM__FK_NOTIFICATION_DIGEST_ITEM_PK_NOTIFICATION);
    }

    /**
     * Get the implicit join path to the <code>notification</code> table.
     */
    public Notification.NotificationPath notification() {
        // Created once per table instance and reused, so repeated calls on one reference return
        // the same path object.
        if (_notification == null)
            _notification = new Notification.NotificationPath(this, Keys.NOTIFICATION_DIGEST_ITEM__FK_NOTIFICATION_DIGEST_ITEM_PK_NOTIFICATION, null);

        return _notification;
    }

    @Override
    public NotificationDigestItem as(String alias) {
        // Wraps this instance, so an alias of an alias still leads back to the same underlying
        // table.
        return new NotificationDigestItem(DSL.name(alias), this);
    }

    @Override
    public NotificationDigestItem as(Name alias) {
        return new NotificationDigestItem(alias, this);
    }

    @Override
    public NotificationDigestItem as(Table<?> alias) {
        // Only the qualified name of the given table is used as the alias.
        return new NotificationDigestItem(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationDigestItem rename(String name) {
        // No aliased table is passed, so the result is a base table under the new name.
        return new NotificationDigestItem(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationDigestItem rename(Name name) {
        return new NotificationDigestItem(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationDigestItem rename(Table<?> name) {
        return new NotificationDigestItem(name.getQualifiedName(), null);
    }

    @Override
    public NotificationDigestItem where(Condition condition) {
        // Keeps the current name; an aliased reference is wrapped so its alias carries over, while
        // an unaliased one becomes a filtered base table.
        return new NotificationDigestItem(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    @Override
    public NotificationDigestItem where(Collection<? extends Condition> conditions) {
        // The collection and varargs forms join their conditions with AND and pass the result to
        // where(Condition).
        return where(DSL.and(conditions));
    }

    @Override
    public NotificationDigestItem where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    @Override
    public NotificationDigestItem where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationDigestItem where(SQL condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationDigestItem where(String condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationDigestItem where(String condition, Object... binds) {
        // Each value in binds fills the next ? placeholder in condition as a bind value.
        return where(DSL.condition(condition, binds));
    }

    @Override
    @PlainSQL
    public NotificationDigestItem where(String condition, QueryPart... parts) {
        // The parts fill {0}, {1} and so on placeholders in condition.
        return where(DSL.condition(condition, parts));
    }

    @Override
    public NotificationDigestItem whereExists(Select<?> select) {
        // Keeps rows for which select returns at least one row; whereNotExists keeps rows for
        // which it returns none.
        return where(DSL.exists(select));
    }

    @Override
    public NotificationDigestItem whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Row3<UUID, LocalDateTime, String> fieldsRow() {
        // Narrows the untyped row to Row3 in column declaration order: NotificationID, TimeSent,
        // TEXT.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super LocalDateTime, ? super String, ? extends U> from) {
        // Passes a selected record's three values to from in column order, for example
        // (notificationId, timeSent, text), and returns its result as a field of type U.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super LocalDateTime, ? super String, ? extends U> from) {
        // Same mapping, but also names the result type U for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }

    /**
     * This class is used as the path for the
     * {@link ForeignKey#path(InverseForeignKey)}} method.
     */
    public static class NotificationDigestItemPath extends NotificationDigestItem implements Path<NotificationDigestItemRecord> {

        /**
         * Used when a query walks a foreign key to this table from another table; the key
         * arguments decide which join is rendered.
         */
        public <O extends Record> NotificationDigestItemPath(Table<O> path, ForeignKey<O, NotificationDigestItemRecord> childPath, InverseForeignKey<O, NotificationDigestItemRecord> parentPath) {
            super(path, childPath, parentPath);
        }

        private NotificationDigestItemPath(Name alias, Table<NotificationDigestItemRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationDigestItemPath as(String alias) {
            // The path subclass overrides as so an aliased path keeps the path type and can still
            // be used as a Path.
            return new NotificationDigestItemPath(DSL.name(alias), this);
        }

        @Override
        public NotificationDigestItemPath as(Name alias) {
            return new NotificationDigestItemPath(alias, this);
        }

        @Override
        public NotificationDigestItemPath as(Table<?> alias) {
            return new NotificationDigestItemPath(alias.getQualifiedName(), this);
        }
    }
}
