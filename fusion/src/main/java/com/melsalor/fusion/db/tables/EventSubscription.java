/*
 * Describes the event_subscription table to jOOQ so queries can use its six columns with Java
 * types, and reports its primary key, one index and one foreign key to the orchid table. The
 * static EVENT_SUBSCRIPTION instance is the unaliased base. Aliases, renames and filtered derived
 * tables are new instances built through the private four-argument constructor, and aliases keep a
 * link back to their source. Join paths to orchid and event_subscription_tag are built on first
 * request and cached per instance. The order of the column fields fixes the Row6 that fieldsRow
 * and the mapping helpers depend on.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EventSubscriptionRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function6;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row6;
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
 * Metadata holder for one reference to event_subscription; as, rename and where never change the
 * receiver but return a new instance, so the shared EVENT_SUBSCRIPTION keeps its base name and
 * schema.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventSubscription extends TableImpl<EventSubscriptionRecord> {

    // Fixed serial id because TableImpl is serializable; the cached join paths below are
    // transient, so after deserialization they are null and are rebuilt on the next call.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>event_subscription</code>
     */
    public static final EventSubscription EVENT_SUBSCRIPTION = new EventSubscription();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EventSubscriptionRecord> getRecordType() {
        return EventSubscriptionRecord.class;
    }

    /**
     * The column <code>event_subscription.ID</code>.
     */
    public final TableField<EventSubscriptionRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>event_subscription.OrchidID</code>.
     */
    public final TableField<EventSubscriptionRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>event_subscription.SubscriptionID</code>.
     */
    public final TableField<EventSubscriptionRecord, Integer> SUBSCRIPTIONID = createField(DSL.name("SubscriptionID"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>event_subscription.Name</code>.
     */
    public final TableField<EventSubscriptionRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>event_subscription.Type</code>.
     */
    public final TableField<EventSubscriptionRecord, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(128), this, "");

    /**
     * The column <code>event_subscription.CategoryID</code>.
     */
    public final TableField<EventSubscriptionRecord, Integer> CATEGORYID = createField(DSL.name("CategoryID"), SQLDataType.INTEGER, this, "");

    // Shorthand for a plain reference with no parameters and no filter; aliased is null for the
    // base table or a rename, and the source table for an alias.
    private EventSubscription(Name alias, Table<EventSubscriptionRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // Every alias, rename and filter ends here. Null parameters keep this a plain table rather
    // than a table-valued call, and a non-null where turns it into an inline derived table
    // filtered by that condition.
    private EventSubscription(Name alias, Table<EventSubscriptionRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>event_subscription</code> table reference
     */
    public EventSubscription(String alias) {
        // Uses EVENT_SUBSCRIPTION as the source, so aliased() is true and getSchema returns null;
        // new EventSubscription("es") makes columns qualify by es instead of the schema-qualified
        // table name.
        this(DSL.name(alias), EVENT_SUBSCRIPTION);
    }

    /**
     * Create an aliased <code>event_subscription</code> table reference
     */
    public EventSubscription(Name alias) {
        this(alias, EVENT_SUBSCRIPTION);
    }

    /**
     * Create a <code>event_subscription</code> table reference
     */
    public EventSubscription() {
        // No source table, so aliased() is false and getSchema reports DEFAULT_SCHEMA.
        this(DSL.name("event_subscription"), null);
    }

    // Builds a reference reached from another table: childPath is a key held by path that points
    // at this table (to-one), parentPath is the inverse of a key held here that points at path
    // (to-many). The shown callers set exactly one of the two.
    public <O extends Record> EventSubscription(Table<O> path, ForeignKey<O, EventSubscriptionRecord> childPath, InverseForeignKey<O, EventSubscriptionRecord> parentPath) {
        super(path, childPath, parentPath, EVENT_SUBSCRIPTION);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EventSubscriptionPath extends EventSubscription implements Path<EventSubscriptionRecord> {

        /**
         * Called by join-path getters of related tables; EventSubscriptionTag.eventSubscription
         * passes the tag table's key to this table as childPath.
         */
        public <O extends Record> EventSubscriptionPath(Table<O> path, ForeignKey<O, EventSubscriptionRecord> childPath, InverseForeignKey<O, EventSubscriptionRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EventSubscriptionPath(Name alias, Table<EventSubscriptionRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Returning the Path subtype keeps an aliased path usable in path-based joins, with this
         * path as the alias source.
         */
        @Override
        public EventSubscriptionPath as(String alias) {
            return new EventSubscriptionPath(DSL.name(alias), this);
        }

        @Override
        public EventSubscriptionPath as(Name alias) {
            return new EventSubscriptionPath(alias, this);
        }

        @Override
        public EventSubscriptionPath as(Table<?> alias) {
            return new EventSubscriptionPath(alias.getQualifiedName(), this);
        }
    }

    // An aliased reference has no schema, so SQL names it only by its alias; the base table and
    // renames report DEFAULT_SCHEMA.
    @Override
    public Schema getSchema() {
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    // Builds a new fixed-size list each call holding the single index listed for this table.
    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.EVENT_SUBSCRIPTION_ORCHIDID_IDX);
    }

    @Override
    public UniqueKey<EventSubscriptionRecord> getPrimaryKey() {
        return Keys.EVENT_SUBSCRIPTION__PK_EVENT_SUBSCRIPTION;
    }

    // Holds the same key that orchid() follows, so the explicit reference list and the implicit
    // join agree.
    @Override
    public List<ForeignKey<EventSubscriptionRecord, ?>> getReferences() {
        return Arrays.asList(Keys.EVENT_SUBSCRIPTION__FK_EVENT_SUBSCRIPTION_PK_ORCHID);
    }

    // Cache for orchid(); null until first call.
    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the orchid table.
     */
    public Orchid.OrchidPath orchid() {
        // This table is the child holding the orchid key, so it is passed as childPath with no
        // parentPath, giving a to-one join; later calls return the same object.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.EVENT_SUBSCRIPTION__FK_EVENT_SUBSCRIPTION_PK_ORCHID, null);

        return _orchid;
    }

    private transient EventSubscriptionTag.EventSubscriptionTagPath _eventSubscriptionTag;

    /**
     * Get the implicit to-many join path to the
     * <code>event_subscription_tag</code> table
     */
    public EventSubscriptionTag.EventSubscriptionTagPath eventSubscriptionTag() {
        // Here the key lives on event_subscription_tag, so its inverse goes in as parentPath with
        // childPath null, giving a to-many join where one subscription row can match several tag
        // rows.
        if (_eventSubscriptionTag == null)
            _eventSubscriptionTag = new EventSubscriptionTag.EventSubscriptionTagPath(this, null, Keys.EVENT_SUBSCRIPTION_TAG__FK_EVENT_SUBSCRIPTION_TAG_PK_EVENT_SUBSCRIPTION.getInverseKey());

        return _eventSubscriptionTag;
    }

    // The alias wraps this instance, not the base, so aliasing an already aliased or filtered
    // reference builds on it.
    @Override
    public EventSubscription as(String alias) {
        return new EventSubscription(DSL.name(alias), this);
    }

    @Override
    public EventSubscription as(Name alias) {
        return new EventSubscription(alias, this);
    }

    // Takes the full qualified name of the given table as the new alias.
    @Override
    public EventSubscription as(Table<?> alias) {
        return new EventSubscription(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscription rename(String name) {
        // Passing null as source gives an unaliased table under the new name, so it keeps
        // DEFAULT_SCHEMA along with the same columns and keys.
        return new EventSubscription(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscription rename(Name name) {
        return new EventSubscription(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscription rename(Table<?> name) {
        return new EventSubscription(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription where(Condition condition) {
        // Keeps the current name; an aliased reference is kept as source so the filter applies to
        // the alias, while an unaliased one is rebuilt with no source and so keeps DEFAULT_SCHEMA.
        return new EventSubscription(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription where(Collection<? extends Condition> conditions) {
        // Joins the conditions with AND and hands the result to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription where(Field<Boolean> condition) {
        // Wraps a boolean column or expression as a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscription where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscription where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscription where(String condition, Object... binds) {
        // The text goes into the SQL as written; binds fill its ? placeholders in order, so two
        // placeholders need two values.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscription where(String condition, QueryPart... parts) {
        // Parts are rendered into {0}, {1} and further numbered placeholders of the text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription whereExists(Select<?> select) {
        // The filter keeps rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscription whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<UUID, UUID, Integer, String, String, Integer> fieldsRow() {
        // The cast holds because the columns are declared as ID, ORCHIDID, SUBSCRIPTIONID, NAME,
        // TYPE, CATEGORYID, that is UUID, UUID, Integer, String, String, Integer; reordering the
        // field declarations breaks it.
        return (Row6) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function6<? super UUID, ? super UUID, ? super Integer, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // Records.mapping spreads each row's six values into the function's arguments in column
        // order; Name, Type and CategoryID are nullable, so those arguments can be null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function6<? super UUID, ? super UUID, ? super Integer, ? super String, ? super String, ? super Integer, ? extends U> from) {
        // As above, but also tells jOOQ the target class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
