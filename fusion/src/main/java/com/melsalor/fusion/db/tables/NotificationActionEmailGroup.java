/*
 * Describes the notification_action_email_group table to jOOQ as three non-null UUID columns, a
 * primary key and two foreign keys, one to notification_action and one to security_group. A shared
 * reference instance stands for the plain table. Every alias, rename, filtered copy or join path
 * is a new instance built through the private constructors. Those constructors keep the reference
 * instance, or the instance being aliased, as the aliased target, so column lookups still resolve.
 * The Path subtype lets another table's join path arrive here, and notificationAction() and
 * securityGroup() walk from a row here to its parent rows.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationActionEmailGroupRecord;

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
 * The this-escape suppression covers the column initialisers below, which hand the instance still
 * under construction to createField.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class NotificationActionEmailGroup extends TableImpl<NotificationActionEmailGroupRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>notification_action_email_group</code>
     */
    public static final NotificationActionEmailGroup NOTIFICATION_ACTION_EMAIL_GROUP = new NotificationActionEmailGroup();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationActionEmailGroupRecord> getRecordType() {
        // jOOQ uses this class to create a record object for each row fetched from this table or
        // from any alias of it.
        return NotificationActionEmailGroupRecord.class;
    }

    /**
     * The column <code>notification_action_email_group.ID</code>.
     */
    public final TableField<NotificationActionEmailGroupRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action_email_group.NotificationActionID</code>.
     */
    public final TableField<NotificationActionEmailGroupRecord, UUID> NOTIFICATIONACTIONID = createField(DSL.name("NotificationActionID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_action_email_group.SecurityGroupID</code>.
     */
    public final TableField<NotificationActionEmailGroupRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    // Shortcut for a plain table or an alias: no parameters and no filter condition.
    private NotificationActionEmailGroup(Name alias, Table<NotificationActionEmailGroupRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private NotificationActionEmailGroup(Name alias, Table<NotificationActionEmailGroupRecord> aliased, Field<?>[] parameters, Condition where) {
        // A null path argument marks this as a standalone table rather than a join path. A
        // non-null where turns the instance into an inline derived table filtered by that
        // condition.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_action_email_group</code> table reference
     */
    public NotificationActionEmailGroup(String alias) {
        // Passing the reference instance as the aliased table makes queries name the real table
        // followed by the alias, so new NotificationActionEmailGroup("g") refers to
        // notification_action_email_group as g.
        this(DSL.name(alias), NOTIFICATION_ACTION_EMAIL_GROUP);
    }

    /**
     * Create an aliased <code>notification_action_email_group</code> table reference
     */
    public NotificationActionEmailGroup(Name alias) {
        this(alias, NOTIFICATION_ACTION_EMAIL_GROUP);
    }

    /**
     * Create a <code>notification_action_email_group</code> table reference
     */
    public NotificationActionEmailGroup() {
        // With no aliased table this instance is the table itself. The static reference instance
        // is created through this constructor, so this name must match the database table.
        this(DSL.name("notification_action_email_group"), null);
    }

    public <O extends org.jooq.Record> NotificationActionEmailGroup(Table<O> path, ForeignKey<O, NotificationActionEmailGroupRecord> childPath, InverseForeignKey<O, NotificationActionEmailGroupRecord> parentPath) {
        // Used when another table navigates here by a foreign key: childPath is set when coming
        // from a child row, parentPath when coming from a parent. The reference instance supplies
        // the column definitions.
        super(path, childPath, parentPath, NOTIFICATION_ACTION_EMAIL_GROUP);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class NotificationActionEmailGroupPath extends NotificationActionEmailGroup implements Path<NotificationActionEmailGroupRecord> {

        /**
         * Built by other tables' implicit-join methods. The Path marker lets jOOQ add the join on
         * its own when columns of this path appear in a query.
         */
        public <O extends org.jooq.Record> NotificationActionEmailGroupPath(Table<O> path, ForeignKey<O, NotificationActionEmailGroupRecord> childPath, InverseForeignKey<O, NotificationActionEmailGroupRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Backs the as() overrides below, so an alias of a path is still a path.
         */
        private NotificationActionEmailGroupPath(Name alias, Table<NotificationActionEmailGroupRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationActionEmailGroupPath as(String alias) {
            // Returns the Path subtype rather than the base class, so code that aliases a join
            // path can still use it for path-based joins.
            return new NotificationActionEmailGroupPath(DSL.name(alias), this);
        }

        @Override
        public NotificationActionEmailGroupPath as(Name alias) {
            return new NotificationActionEmailGroupPath(alias, this);
        }

        @Override
        public NotificationActionEmailGroupPath as(Table<?> alias) {
            // Only the qualified name of the given table is taken as the alias; its columns and
            // rows play no part.
            return new NotificationActionEmailGroupPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias is rendered without a schema prefix, so null is returned for it. The unaliased
        // table belongs to DEFAULT_SCHEMA and may be qualified by it.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationActionEmailGroupRecord> getPrimaryKey() {
        // jOOQ uses this key to locate a row when a fetched record is stored, deleted or
        // refreshed.
        return Keys.NOTIFICATION_ACTION_EMAIL_GROUP__PK_NOTIFICATION_ACTION_EMAIL_GROUP;
    }

    @Override
    public List<ForeignKey<NotificationActionEmailGroupRecord, ?>> getReferences() {
        // Lists both outgoing foreign keys, one towards notification_action and one towards
        // security_group. A new fixed-size list is built on each call.
        return Arrays.asList(Keys.NOTIFICATION_ACTION_EMAIL_GROUP__FK_NOTIFICATION_ACTION_EMAIL_GROUP_PK_NOTIFICATION_ACTION, Keys.NOTIFICATION_ACTION_EMAIL_GROUP__FK_NOTIFICATION_ACTION_EMAIL_GROUP_PK_SECURITY_GROUP);
    }

    // Cached join path, built on first use. Because it is transient, it is null after
    // deserialization and notificationAction() rebuilds it.
    private transient NotificationAction.NotificationActionPath _notificationAction;

    /**
     * Get the implicit join path to the <code>notification_action</code>
     * table.
     */
    public NotificationAction.NotificationActionPath notificationAction() {
        // The path is created once per table instance and then reused, so repeated calls refer to
        // the same joined table. This table is the child side of the key, so the key goes in
        // childPath and the inverse key is null.
        if (_notificationAction == null)
            _notificationAction = new NotificationAction.NotificationActionPath(this, Keys.NOTIFICATION_ACTION_EMAIL_GROUP__FK_NOTIFICATION_ACTION_EMAIL_GROUP_PK_NOTIFICATION_ACTION, null);

        return _notificationAction;
    }

    // Cached join path to security_group, handled like _notificationAction.
    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the <code>security_group</code>
     * table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Uses the same lazy build as notificationAction(), with the foreign key towards
        // security_group as the child path.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.NOTIFICATION_ACTION_EMAIL_GROUP__FK_NOTIFICATION_ACTION_EMAIL_GROUP_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    @Override
    public NotificationActionEmailGroup as(String alias) {
        // The current instance becomes the aliased table, so aliasing an alias still traces back
        // to the same columns.
        return new NotificationActionEmailGroup(DSL.name(alias), this);
    }

    @Override
    public NotificationActionEmailGroup as(Name alias) {
        return new NotificationActionEmailGroup(alias, this);
    }

    @Override
    public NotificationActionEmailGroup as(Table<?> alias) {
        return new NotificationActionEmailGroup(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmailGroup rename(String name) {
        // Unlike as(), this passes null for the aliased table. The result is a table under the new
        // name with the same columns, not an alias of this one, so getSchema() still reports
        // DEFAULT_SCHEMA for it.
        return new NotificationActionEmailGroup(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmailGroup rename(Name name) {
        return new NotificationActionEmailGroup(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationActionEmailGroup rename(Table<?> name) {
        return new NotificationActionEmailGroup(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup where(Condition condition) {
        // Keeps the current name. An aliased instance stays the aliased target, so the filtered
        // table still renders under its alias. An unaliased one passes null and stays the base
        // table with the condition attached.
        return new NotificationActionEmailGroup(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup where(Collection<? extends Condition> conditions) {
        // All conditions are joined with AND and handed to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup where(Condition... conditions) {
        // Varargs form of the same AND combination: where(a, b) keeps rows matching both a and b.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup where(Field<Boolean> condition) {
        // A Boolean column or expression is wrapped as a condition, so rows where it is true pass
        // the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmailGroup where(SQL condition) {
        // The SQL fragment is placed into the query as given, with no bind values.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmailGroup where(String condition) {
        // The string is placed into the query as written. Values that vary belong in the overload
        // that takes binds.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmailGroup where(String condition, Object... binds) {
        // Each ? in the string is bound, in order, to the next value in binds; for example,
        // where("x > ?", 5) binds 5.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationActionEmailGroup where(String condition, QueryPart... parts) {
        // The placeholders {0}, {1} and so on in the string are replaced by the matching entries
        // of parts.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup whereExists(Select<?> select) {
        // Keeps only rows for which the given subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationActionEmailGroup whereNotExists(Select<?> select) {
        // Opposite of whereExists: keeps only rows for which the subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast holds because exactly three UUID columns are declared, in the order ID,
        // NotificationActionID, SecurityGroupID.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convert and map the fields <code>notification_action_email_group.ID</code>,
     * <code>notification_action_email_group.NotificationActionID</code>,
     * <code>notification_action_email_group.SecurityGroupID</code> into
     * a mapped type.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Records.mapping spreads each fetched row into the three arguments in column order. For
        // example, mapping((id, action, group) -> new Link(id, action, group)) yields a field of
        // Link.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convert and map the fields <code>notification_action_email_group.ID</code>,
     * <code>notification_action_email_group.NotificationActionID</code>,
     * <code>notification_action_email_group.SecurityGroupID</code> into
     * a mapped type.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Same as the overload above, with toType naming the result class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
