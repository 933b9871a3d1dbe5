/*
 * Describes the notification_condition_orchid table to jOOQ: four non-null columns that link a
 * notification condition to an orchid, plus an integer IsExcluded flag that defaults to 0. The
 * static NOTIFICATION_CONDITION_ORCHID instance is the base table that aliases, join paths and
 * filtered copies refer back to. Each as, rename and where call returns a new instance and leaves
 * the receiver unchanged. Foreign keys from Keys back the lazily built join paths to
 * notification_condition and orchid, and the nested path subclass lets queries reach this table by
 * walking a foreign key from another table.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationConditionOrchidRecord;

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

public class NotificationConditionOrchid extends TableImpl<NotificationConditionOrchidRecord> {

    /**
     * The reference instance of <code>notification_condition_orchid</code>
     */
    public static final NotificationConditionOrchid NOTIFICATION_CONDITION_ORCHID = new NotificationConditionOrchid();
    /**
     * The column <code>notification_condition_orchid.ID</code>.
     */
    public final TableField<NotificationConditionOrchidRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");
    /**
     * The column <code>notification_condition_orchid.NotificationConditionID</code>.
     */
    public final TableField<NotificationConditionOrchidRecord, UUID> NOTIFICATIONCONDITIONID = createField(DSL.name("NotificationConditionID"), SQLDataType.UUID.nullable(false), this, "");
    /**
     * The column <code>notification_condition_orchid.OrchidID</code>.
     */
    public final TableField<NotificationConditionOrchidRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");
    /**
     * The column <code>notification_condition_orchid.IsExcluded</code>.
     */
    public final TableField<NotificationConditionOrchidRecord, Integer> ISEXCLUDED = createField(DSL.name("IsExcluded"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");
    private static final long serialVersionUID = 1L;
    /**
     * Join path cache filled on the first notificationCondition() call; transient, so after
     * deserialization it is null and is rebuilt on the next call.
     */
    private transient NotificationCondition.NotificationConditionPath _notificationCondition;
    /**
     * Same lazy cache for the orchid() join path.
     */
    private transient Orchid.OrchidPath _orchid;

    /**
     * Shorthand for a reference with no parameters and no filter; aliased is null for a base or
     * renamed table, and otherwise the table being aliased.
     */
    private NotificationConditionOrchid(Name alias, Table<NotificationConditionOrchidRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * All local constructors end here; no schema is passed, so getSchema() below decides it, and
     * where is stored so that a filtered copy carries its condition.
     */
    private NotificationConditionOrchid(Name alias, Table<NotificationConditionOrchidRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_condition_orchid</code> table reference
     *
     * @param alias
     */
    public NotificationConditionOrchid(String alias) {
        // Aliases the static base instance, so new NotificationConditionOrchid("nco") refers to
        // notification_condition_orchid under the name nco.
        this(DSL.name(alias), NOTIFICATION_CONDITION_ORCHID);
    }

    /**
     * Create an aliased <code>notification_condition_orchid</code> table reference
     *
     * @param alias
     */
    public NotificationConditionOrchid(Name alias) {
        this(alias, NOTIFICATION_CONDITION_ORCHID);
    }

    /**
     * Create a <code>notification_condition_orchid</code> table reference
     */
    public NotificationConditionOrchid() {
        // A null aliased table makes this the unaliased base table; the static instance is built
        // through this constructor.
        this(DSL.name("notification_condition_orchid"), null);
    }

    /**
     * Builds the table as reached by an implicit join from path through childPath or parentPath,
     * aliased to the static base instance.
     */
    public <O extends Record> NotificationConditionOrchid(Table<O> path, ForeignKey<O, NotificationConditionOrchidRecord> childPath, InverseForeignKey<O, NotificationConditionOrchidRecord> parentPath) {
        super(path, childPath, parentPath, NOTIFICATION_CONDITION_ORCHID);
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema; base, renamed and unaliased filtered copies report
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public Class<NotificationConditionOrchidRecord> getRecordType() {
        return NotificationConditionOrchidRecord.class;
    }

    @Override
    public UniqueKey<NotificationConditionOrchidRecord> getPrimaryKey() {
        return Keys.NOTIFICATION_CONDITION_ORCHID__PK_NOTIFICATION_CONDITION_ORCHID;
    }

    @Override
    public List<ForeignKey<NotificationConditionOrchidRecord, ?>> getReferences() {
        // Two outgoing foreign keys, to notification_condition and to orchid;
        // notificationCondition() and orchid() below use the same Keys constants.
        return Arrays.asList(Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_NOTIFICATION_CONDITION, Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_ORCHID);
    }

    /**
     * Get the implicit join path to the <code>notification_condition</code> table.
     */
    public NotificationCondition.NotificationConditionPath notificationCondition() {
        // Created once per table instance and then reused, so repeated calls on one reference
        // return the same path object; an alias is a separate instance and keeps its own cache.
        if (_notificationCondition == null)
            _notificationCondition = new NotificationCondition.NotificationConditionPath(this, Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_NOTIFICATION_CONDITION, null);

        return _notificationCondition;
    }

    /**
     * Get the implicit join path to the <code>orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_ORCHID, null);

        return _orchid;
    }

    @Override
    public NotificationConditionOrchid as(String alias) {
        // Wraps this instance rather than the static one, so an alias of an alias still leads back
        // to the same underlying table.
        return new NotificationConditionOrchid(DSL.name(alias), this);
    }

    @Override
    public NotificationConditionOrchid as(Name alias) {
        return new NotificationConditionOrchid(alias, this);
    }

    @Override
    public NotificationConditionOrchid as(Table<?> alias) {
        // Only the qualified name of the given table is taken as the alias; its columns and record
        // type play no part.
        return new NotificationConditionOrchid(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionOrchid rename(String name) {
        // Unlike as, no aliased table is passed, so the result is a base table under the new name
        // and reports DEFAULT_SCHEMA.
        return new NotificationConditionOrchid(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionOrchid rename(Name name) {
        return new NotificationConditionOrchid(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionOrchid rename(Table<?> name) {
        return new NotificationConditionOrchid(name.getQualifiedName(), null);
    }

    @Override
    public NotificationConditionOrchid where(Condition condition) {
        // Keeps the current name; an aliased reference is wrapped so the alias carries over, while
        // an unaliased one becomes a filtered base table.
        return new NotificationConditionOrchid(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    @Override
    public NotificationConditionOrchid where(Collection<? extends Condition> conditions) {
        // Joins all the conditions with AND and passes the result to where(Condition).
        return where(DSL.and(conditions));
    }

    @Override
    public NotificationConditionOrchid where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    @Override
    public NotificationConditionOrchid where(Field<Boolean> condition) {
        // Wraps the Boolean field as a Condition and reuses where(Condition).
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationConditionOrchid where(SQL condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationConditionOrchid where(String condition) {
        // The text is inserted into the SQL as written.
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public NotificationConditionOrchid where(String condition, Object... binds) {
        // Each value in binds fills the next ? placeholder in condition as a bind value.
        return where(DSL.condition(condition, binds));
    }

    @Override
    @PlainSQL
    public NotificationConditionOrchid where(String condition, QueryPart... parts) {
        // The parts fill {0}, {1} and so on placeholders in condition.
        return where(DSL.condition(condition, parts));
    }

    @Override
    public NotificationConditionOrchid whereExists(Select<?> select) {
        // Keeps rows for which select returns at least one row; whereNotExists keeps rows for
        // which it returns none.
        return where(DSL.exists(select));
    }

    @Override
    public NotificationConditionOrchid whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Row4<UUID, UUID, UUID, Integer> fieldsRow() {
        // Narrows the untyped row to Row4 in column declaration order: ID,
        // NotificationConditionID, OrchidID, IsExcluded.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Passes a selected record's four values to from in column order, for example (id,
        // conditionId, orchidId, excluded), and returns its result as a field of type U.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Same mapping, but also names the result type U for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }

    /**
     * This class is used as the path for the
     * {@link ForeignKey#path(InverseForeignKey)}} method.
     */
    public static class NotificationConditionOrchidPath extends NotificationConditionOrchid implements Path<NotificationConditionOrchidRecord> {

        /**
         * Used when a query walks a foreign key to this table from another table; the key
         * arguments decide which join is rendered.
         */
        public <O extends Record> NotificationConditionOrchidPath(Table<O> path, ForeignKey<O, NotificationConditionOrchidRecord> childPath, InverseForeignKey<O, NotificationConditionOrchidRecord> parentPath) {
            super(path, childPath, parentPath);
        }

        private NotificationConditionOrchidPath(Name alias, Table<NotificationConditionOrchidRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationConditionOrchidPath as(String alias) {
            // The path subclass overrides as so an aliased path keeps the path type and can still
            // be used as a Path.
            return new NotificationConditionOrchidPath(DSL.name(alias), this);
        }

        @Override
        public NotificationConditionOrchidPath as(Name alias) {
            return new NotificationConditionOrchidPath(alias, this);
        }

        @Override
        public NotificationConditionOrchidPath as(Table<?> alias) {
            return new NotificationConditionOrchidPath(alias.getQualifiedName(), this);
        }
    }
}
