/*
 * Describes the event_user_reference table to jOOQ: four non-null columns, an id plus three
 * variable-length strings for user id, user name and provider type, and a primary key. The static
 * EVENT_USER_REFERENCE is the unaliased base, and aliases, renames and filtered derived tables are
 * new instances built through the private four-argument constructor. recorderDirectives() lazily
 * builds a to-many join path to recorder directives over a key held by that table. The field
 * declaration order fixes the Row4 used by fieldsRow and the mapping helpers.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EventUserReferenceRecord;

import java.util.Collection;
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

/**
 * One reference to event_user_reference; as, rename and where return new instances and leave
 * EVENT_USER_REFERENCE unchanged.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class EventUserReference extends TableImpl<EventUserReferenceRecord> {

    // Fixed serial id for the serializable table; the transient join-path cache is rebuilt on
    // first use after deserialization.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>event_user_reference</code>
     */
    public static final EventUserReference EVENT_USER_REFERENCE = new EventUserReference();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EventUserReferenceRecord> getRecordType() {
        return EventUserReferenceRecord.class;
    }

    /**
     * The column <code>event_user_reference.ID</code>.
     */
    public final TableField<EventUserReferenceRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>event_user_reference.UserId</code>.
     */
    public final TableField<EventUserReferenceRecord, String> USERID = createField(DSL.name("UserId"), SQLDataType.VARCHAR.nullable(false), this, "");

    /**
     * The column <code>event_user_reference.UserName</code>.
     */
    public final TableField<EventUserReferenceRecord, String> USERNAME = createField(DSL.name("UserName"), SQLDataType.VARCHAR.nullable(false), this, "");

    /**
     * The column <code>event_user_reference.ProviderType</code>.
     */
    public final TableField<EventUserReferenceRecord, String> PROVIDERTYPE = createField(DSL.name("ProviderType"), SQLDataType.VARCHAR.nullable(false), this, "");

    // Plain reference without parameters or filter; aliased is null for the base or a rename,
    // otherwise the table the alias stands for.
    private EventUserReference(Name alias, Table<EventUserReferenceRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // All variants are built here; a non-null where makes an inline derived table with that
    // filter, and null parameters keep it a plain table.
    private EventUserReference(Name alias, Table<EventUserReferenceRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>event_user_reference</code> table reference
     */
    public EventUserReference(String alias) {
        // EVENT_USER_REFERENCE becomes the source, so aliased() is true and getSchema returns
        // null; new EventUserReference("u") has columns qualified by u.
        this(DSL.name(alias), EVENT_USER_REFERENCE);
    }

    /**
     * Create an aliased <code>event_user_reference</code> table reference
     */
    public EventUserReference(Name alias) {
        this(alias, EVENT_USER_REFERENCE);
    }

    /**
     * Create a <code>event_user_reference</code> table reference
     */
    public EventUserReference() {
        // No source, so this is the base table in DEFAULT_SCHEMA.
        this(DSL.name("event_user_reference"), null);
    }

    // Reference reached from another table; childPath is a key on path pointing here, parentPath
    // the inverse of a key held here pointing at path.
    public <O extends Record> EventUserReference(Table<O> path, ForeignKey<O, EventUserReferenceRecord> childPath, InverseForeignKey<O, EventUserReferenceRecord> parentPath) {
        super(path, childPath, parentPath, EVENT_USER_REFERENCE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EventUserReferencePath extends EventUserReference implements Path<EventUserReferenceRecord> {

        /**
         * Built by join-path getters of tables that hold or are targeted by a key involving this
         * table.
         */
        public <O extends Record> EventUserReferencePath(Table<O> path, ForeignKey<O, EventUserReferenceRecord> childPath, InverseForeignKey<O, EventUserReferenceRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private EventUserReferencePath(Name alias, Table<EventUserReferenceRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Keeps the Path subtype through aliasing, with this path as the alias source.
         */
        @Override
        public EventUserReferencePath as(String alias) {
            return new EventUserReferencePath(DSL.name(alias), this);
        }

        @Override
        public EventUserReferencePath as(Name alias) {
            return new EventUserReferencePath(alias, this);
        }

        @Override
        public EventUserReferencePath as(Table<?> alias) {
            return new EventUserReferencePath(alias.getQualifiedName(), this);
        }
    }

    // Aliases have no schema and render by alias alone; the base and renames report
    // DEFAULT_SCHEMA.
    @Override
    public Schema getSchema() {
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<EventUserReferenceRecord> getPrimaryKey() {
        return Keys.EVENT_USER_REFERENCE__PK_EVENT_USER_REFERENCE;
    }

    // Cache for recorderDirectives(); null until the first call.
    private transient RecorderDirectives.RecorderDirectivesPath _recorderDirectives;

    /**
     * Get the implicit to-many join path to the recorder directives table
     */
    public RecorderDirectives.RecorderDirectivesPath recorderDirectives() {
        // The key lives on the recorder directives table and points here, so its inverse is passed
        // as parentPath with childPath null, giving a to-many join; later calls reuse the same
        // path.
        if (_recorderDirectives == null)
            _recorderDirectives = new RecorderDirectives.RecorderDirectivesPath(this, null, Keys.RECORDER_DIRECTIVES__FK_RECORDER_DIRECTIVES_PK_EVENT_USER_REFERENCE.getInverseKey());

        return _recorderDirectives;
    }

    // The alias wraps this instance, so an existing alias or filter carries through.
    @Override
    public EventUserReference as(String alias) {
        return new EventUserReference(DSL.name(alias), this);
    }

    @Override
    public EventUserReference as(Name alias) {
        return new EventUserReference(alias, this);
    }

    @Override
    public EventUserReference as(Table<?> alias) {
        return new EventUserReference(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EventUserReference rename(String name) {
        // Null source gives an unaliased table with the new name, still in DEFAULT_SCHEMA and with
        // the same primary key.
        return new EventUserReference(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventUserReference rename(Name name) {
        return new EventUserReference(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EventUserReference rename(Table<?> name) {
        return new EventUserReference(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference where(Condition condition) {
        // Keeps the current name; an aliased instance stays the source so the filter applies to
        // the alias, otherwise the result is unaliased in DEFAULT_SCHEMA.
        return new EventUserReference(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference where(Collection<? extends Condition> conditions) {
        // ANDs the conditions together and delegates to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference where(Field<Boolean> condition) {
        // Wraps a boolean column or expression as a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventUserReference where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventUserReference where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventUserReference where(String condition, Object... binds) {
        // The text goes into the SQL unchanged, with binds filling its ? placeholders in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EventUserReference where(String condition, QueryPart... parts) {
        // Parts fill the numbered {0}, {1} placeholders of the text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EventUserReference whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // The cast holds because the fields are declared ID, USERID, USERNAME, PROVIDERTYPE, a
        // UUID then three Strings; reordering them breaks it.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // Passes each row's four values to the function in column order; all four columns are
        // non-null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // Same as above, also naming the target class for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
