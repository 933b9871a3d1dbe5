/*
 * Describes the event_subscription_tag table to jOOQ: four columns holding a subscription id and a
 * tag key, value and type, two indexes, and a foreign key to event_subscription. The static
 * EVENT_SUBSCRIPTION_TAG is the unaliased base, and as, rename and where return new instances
 * through the private four-argument constructor. eventSubscription() lazily builds and caches a
 * to-one join path over that foreign key, which is the reverse of
 * EventSubscription.eventSubscriptionTag. The declared order of the fields fixes the Row4 used by
 * fieldsRow and the mapping helpers.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EventSubscriptionTagRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function4;
import org.jooq.Index;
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
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * One reference to event_subscription_tag; aliasing, renaming and filtering return new instances,
 * so the shared EVENT_SUBSCRIPTION_TAG is never altered.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventSubscriptionTag extends TableImpl<EventSubscriptionTagRecord> {

    // Fixed serial id for the serializable table; the transient join-path cache is null again
    // after deserialization and is rebuilt on use.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>event_subscription_tag</code>
     */
    public static final EventSubscriptionTag EVENT_SUBSCRIPTION_TAG = new EventSubscriptionTag();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EventSubscriptionTagRecord> getRecordType() {
        return EventSubscriptionTagRecord.class;
    }

    /**
     * The column <code>event_subscription_tag.EventSubscriptionID</code>.
     */
    public final TableField<EventSubscriptionTagRecord, UUID> EVENTSUBSCRIPTIONID = createField(DSL.name("EventSubscriptionID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>event_subscription_tag.TagKey</code>.
     */
    public final TableField<EventSubscriptionTagRecord, String> TAGKEY = createField(DSL.name("TagKey"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>event_subscription_tag.TagValue</code>.
     */
    public final TableField<EventSubscriptionTagRecord, String> TAGVALUE = createField(DSL.name("TagValue"), SQLDataType.VARCHAR(128), this, "");

    /**
     * The column <code>event_subscription_tag.TagType</code>.
     */
    public final TableField<EventSubscriptionTagRecord, String> TAGTYPE = createField(DSL.name("TagType"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    // Plain reference with no parameters and no filter; aliased is null for the base or a rename
    // and the source table for an alias.
    private EventSubscriptionTag(Name alias, Table<EventSubscriptionTagRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // All variants end here; a null where gives the plain table, and a non-null one an inline
    // derived table filtered by it.
    private EventSubscriptionTag(Name alias, Table<EventSubscriptionTagRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>event_subscription_tag</code> table reference
     */
    public EventSubscriptionTag(String alias) {
        // Sets EVENT_SUBSCRIPTION_TAG as source, so aliased() is true and getSchema returns null;
        // new EventSubscriptionTag("t") has its columns qualified by t.
        this(DSL.name(alias), EVENT_SUBSCRIPTION_TAG);
    }

    /**
     * Create an aliased <code>event_subscription_tag</code> table reference
     */
    public EventSubscriptionTag(Name alias) {
        this(alias, EVENT_SUBSCRIPTION_TAG);
    }

    /**
     * Create a <code>event_subscription_tag</code> table reference
     */
    public EventSubscriptionTag() {
        // No source, so this is the unaliased base and reports DEFAULT_SCHEMA.
        this(DSL.name("event_subscription_tag"), null);
    }

    // Reference reached from another table: childPath for a key on path pointing here, parentPath
    // for the inverse of a key held here pointing at path.
    public <O extends Record> EventSubscriptionTag(Table<O> path, ForeignKey<O, EventSubscriptionTagRecord> childPath, InverseForeignKey<O, EventSubscriptionTagRecord> parentPath) {
        super(path, childPath, parentPath, EVENT_SUBSCRIPTION_TAG);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EventSubscriptionTagPath extends EventSubscriptionTag implements Path<EventSubscriptionTagRecord> {

        /**
         * Used by EventSubscription.eventSubscriptionTag, which passes the inverse of this table's
         * subscription key as parentPath to get a to-many path.
         */
        public <O extends Record> EventSubscriptionTagPath(Table<O> path, ForeignKey<O, EventSubscriptionTagRecord> childPath, InverseForeignKey<O, EventSubscriptionTagRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EventSubscriptionTagPath(Name alias, Table<EventSubscriptionTagRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Returns the Path subtype so an aliased path still supports path-based joins, using this
         * path as source.
         */
        @Override
        public EventSubscriptionTagPath as(String alias) {
            return new EventSubscriptionTagPath(DSL.name(alias), this);
        }

        @Override
        public EventSubscriptionTagPath as(Name alias) {
            return new EventSubscriptionTagPath(alias, this);
        }

        @Override
        public EventSubscriptionTagPath as(Table<?> alias) {
            return new EventSubscriptionTagPath(alias.getQualifiedName(), this);
        }
    }

    // Aliased references have no schema and render by alias only; others report DEFAULT_SCHEMA.
    @Override
    public Schema getSchema() {
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    // A new fixed-size list each call holding the two indexes listed for this table.
    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.EVENT_SUBSCRIPTION_TAG_SUBSCRIPTIONID_IDX, Indexes.EVENT_SUBSCRIPTION_TAG_TAGKEY_IDX);
    }

    // The only reference listed is the key to event_subscription that eventSubscription() follows.
    @Override
    public List<ForeignKey<EventSubscriptionTagRecord, ?>> getReferences() {
        return Arrays.asList(Keys.EVENT_SUBSCRIPTION_TAG__FK_EVENT_SUBSCRIPTION_TAG_PK_EVENT_SUBSCRIPTION);
    }

    // Cache for eventSubscription(); null until first call.
    private transient EventSubscription.EventSubscriptionPath _eventSubscription;

    /**
     * Get the implicit join path to the
     * <code>event_subscription</code> table.
     */
    public EventSubscription.EventSubscriptionPath eventSubscription() {
        // This table holds the key, so it is passed as childPath with parentPath null, giving a
        // to-one join where each tag row matches at most one subscription; later calls reuse the
        // cached path.
        if (_eventSubscription == null)
            _eventSubscription = new EventSubscription.EventSubscriptionPath(this, Keys.EVENT_SUBSCRIPTION_TAG__FK_EVENT_SUBSCRIPTION_TAG_PK_EVENT_SUBSCRIPTION, null);

        return _eventSubscription;
    }

    // The alias is built on this instance, so an alias of an alias or of a filtered reference
    // keeps that as its source.
    @Override
    public EventSubscriptionTag as(String alias) {
        return new EventSubscriptionTag(DSL.name(alias), this);
    }

    @Override
    public EventSubscriptionTag as(Name alias) {
        return new EventSubscriptionTag(alias, this);
    }

    @Override
    public EventSubscriptionTag as(Table<?> alias) {
        return new EventSubscriptionTag(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscriptionTag rename(String name) {
        // Null source yields an unaliased table under the new name, still in DEFAULT_SCHEMA with
        // the same columns, indexes and reference.
        return new EventSubscriptionTag(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscriptionTag rename(Name name) {
        return new EventSubscriptionTag(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventSubscriptionTag rename(Table<?> name) {
        return new EventSubscriptionTag(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag where(Condition condition) {
        // Keeps the current name; an aliased reference stays the source so the filter sits on the
        // alias, otherwise the result is unaliased and keeps DEFAULT_SCHEMA.
        return new EventSubscriptionTag(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag where(Collection<? extends Condition> conditions) {
        // Combines the conditions with AND, then delegates to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag where(Field<Boolean> condition) {
        // Turns a boolean column or expression into a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscriptionTag where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscriptionTag where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscriptionTag where(String condition, Object... binds) {
        // The string is inserted as SQL text and each ? placeholder takes the next bind value in
        // order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventSubscriptionTag where(String condition, QueryPart... parts) {
        // Each part replaces the matching {0}, {1} and later numbered placeholder in the text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventSubscriptionTag whereNotExists(Select<?> select) {
        // Keeps rows for which the subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // Valid because the fields are declared as EVENTSUBSCRIPTIONID, TAGKEY, TAGVALUE, TAGTYPE,
        // that is UUID then three Strings; changing that order breaks the cast.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // Each row's four values are passed to the function in column order; TagValue is the one
        // nullable column, so the third argument can be null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // As above, with the target class of the converted field given.
        return convertFrom(toType, Records.mapping(from));
    }
}
