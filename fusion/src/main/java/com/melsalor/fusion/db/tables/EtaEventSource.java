/*
 * Describes the eta_event_source table to jOOQ: four typed columns (ID, Metadata, EventSourceType,
 * TriggerId), a primary key, one index and one foreign key to eta_trigger. ETA_EVENT_SOURCE is the
 * shared base instance. Aliasing, renaming and filtering each return a new instance built through
 * the private constructors and leave the receiver untouched. EtaEventSourcePath and etaTrigger()
 * provide implicit join paths along the foreign key. fieldsRow and mapping expose the four columns
 * as one typed row in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.EtaEventSourceRecord;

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
import org.jooq.JSON;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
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
 * The table <code>eta_event_source</code>.
 */
public class EtaEventSource extends TableImpl<EtaEventSourceRecord> {

    /**
     * TableImpl is serializable through jOOQ's QueryPart, so a fixed serial version is declared
     * here.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>eta_event_source</code>
     */
    public static final EtaEventSource ETA_EVENT_SOURCE = new EtaEventSource();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<EtaEventSourceRecord> getRecordType() {
        // jOOQ builds one instance of this record class per row fetched from or stored into
        // eta_event_source.
        return EtaEventSourceRecord.class;
    }

    /**
     * The column <code>eta_event_source.ID</code>.
     */
    public final TableField<EtaEventSourceRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>eta_event_source.Metadata</code>.
     */
    public final TableField<EtaEventSourceRecord, JSON> METADATA = createField(DSL.name("Metadata"), SQLDataType.JSON, this, "");

    /**
     * The column <code>eta_event_source.EventSourceType</code>.
     */
    public final TableField<EtaEventSourceRecord, String> EVENTSOURCETYPE = createField(DSL.name("EventSourceType"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>eta_event_source.TriggerId</code>.
     */
    public final TableField<EtaEventSourceRecord, Integer> TRIGGERID = createField(DSL.name("TriggerId"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * Alias shortcut with no parameters and no where-condition, giving a plain renamed reference.
     */
    private EtaEventSource(Name alias, Table<EtaEventSourceRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * Shared target of the alias, rename and where constructors. The null schema is resolved by
     * getSchema, and a non-null where makes the instance an inline derived table.
     */
    private EtaEventSource(Name alias, Table<EtaEventSourceRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>eta_event_source</code> table reference
     */
    public EtaEventSource(String alias) {
        // ETA_EVENT_SOURCE is the aliased source, so new EtaEventSource("s") refers to
        // eta_event_source under the name s.
        this(DSL.name(alias), ETA_EVENT_SOURCE);
    }

    /**
     * Create an aliased <code>eta_event_source</code> table reference
     */
    public EtaEventSource(Name alias) {
        // Same as the String overload, but the Name is used as given.
        this(alias, ETA_EVENT_SOURCE);
    }

    /**
     * Create a <code>eta_event_source</code> table reference
     */
    public EtaEventSource() {
        // With no aliased source this is the base table eta_event_source; ETA_EVENT_SOURCE is
        // created this way.
        this(DSL.name("eta_event_source"), null);
    }

    /**
     * Join-path constructor. childPath is a foreign key from path's table to this one, and
     * parentPath is an inverse key for a to-many join.
     */
    public <O extends org.jooq.Record> EtaEventSource(Table<O> path, ForeignKey<O, EtaEventSourceRecord> childPath, InverseForeignKey<O, EtaEventSourceRecord> parentPath) {
        super(path, childPath, parentPath, ETA_EVENT_SOURCE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class EtaEventSourcePath extends EtaEventSource implements Path<EtaEventSourceRecord> {
        /**
         * Path-typed version of the join constructor so the instance can be used in path-based
         * joins.
         */
        public <O extends org.jooq.Record> EtaEventSourcePath(Table<O> path, ForeignKey<O, EtaEventSourceRecord> childPath, InverseForeignKey<O, EtaEventSourceRecord> parentPath) {
            super(path, childPath, parentPath);
        }

        /**
         * Reached only through the as overrides, so that an aliased path keeps the path type.
         */
        private EtaEventSourcePath(Name alias, Table<EtaEventSourceRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public EtaEventSourcePath as(String alias) {
            // Returning EtaEventSourcePath keeps the result usable where a Path is required.
            return new EtaEventSourcePath(DSL.name(alias), this);
        }

        @Override
        public EtaEventSourcePath as(Name alias) {
            return new EtaEventSourcePath(alias, this);
        }

        @Override
        public EtaEventSourcePath as(Table<?> alias) {
            return new EtaEventSourcePath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases report no schema so they are not rendered schema-qualified, while base and
        // renamed instances report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Fixed-size list from Arrays.asList; it holds the single index declared for this table.
        return Arrays.asList(Indexes.ETA_EVENT_SOURCE_TRIGGERID_IDX);
    }

    @Override
    public UniqueKey<EtaEventSourceRecord> getPrimaryKey() {
        // jOOQ uses this key to identify rows on record update and delete.
        return Keys.ETA_EVENT_SOURCE__PK_ETA_EVENT_SOURCE;
    }

    @Override
    public List<ForeignKey<EtaEventSourceRecord, ?>> getReferences() {
        // The single outgoing foreign key, and the same one etaTrigger() follows.
        return Arrays.asList(Keys.ETA_EVENT_SOURCE__FK_ETA_EVENT_SOURCE_PK_ETA_TRIGGER);
    }

    /**
     * Cache for etaTrigger(). It is transient, so it is null after deserialization and is rebuilt
     * on demand.
     */
    private transient EtaTrigger.EtaTriggerPath _etaTrigger;

    /**
     * Get the implicit join path to the <code>DEFAULT_SCHEMA.eta_trigger</code>
     * table.
     */
    public EtaTrigger.EtaTriggerPath etaTrigger() {
        // Created on first call and then reused. The foreign key is passed as childPath, so the
        // path is a to-one join from eta_event_source to eta_trigger.
        if (_etaTrigger == null)
            _etaTrigger = new EtaTrigger.EtaTriggerPath(this, Keys.ETA_EVENT_SOURCE__FK_ETA_EVENT_SOURCE_PK_ETA_TRIGGER, null);

        return _etaTrigger;
    }

    @Override
    public EtaEventSource as(String alias) {
        // The receiver becomes the aliased source, so the alias keeps the same columns and keys.
        return new EtaEventSource(DSL.name(alias), this);
    }

    @Override
    public EtaEventSource as(Name alias) {
        return new EtaEventSource(alias, this);
    }

    @Override
    public EtaEventSource as(Table<?> alias) {
        return new EtaEventSource(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaEventSource rename(String name) {
        // Passing null as aliased makes this a base table under the new name, not an alias.
        return new EtaEventSource(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaEventSource rename(Name name) {
        return new EtaEventSource(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public EtaEventSource rename(Table<?> name) {
        return new EtaEventSource(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource where(Condition condition) {
        // The name is kept, and the alias link is kept only when this is already an alias. For
        // example, ETA_EVENT_SOURCE.where(c) is eta_event_source filtered by c.
        return new EtaEventSource(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND and passed to the single-condition overload.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource where(Field<Boolean> condition) {
        // Wraps a Boolean-valued field as a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaEventSource where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaEventSource where(String condition) {
        // The text is put into the SQL as written; this method does no escaping.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaEventSource where(String condition, Object... binds) {
        // Bind values fill the ? placeholders in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public EtaEventSource where(String condition, QueryPart... parts) {
        // The parts are rendered into the {0}, {1} placeholders of the template.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource whereExists(Select<?> select) {
        // Keeps rows only when the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public EtaEventSource whereNotExists(Select<?> select) {
        // Keeps rows only when the subquery returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, JSON, String, Integer> fieldsRow() {
        // The cast narrows the row to the four column types in field order: ID, Metadata,
        // EventSourceType, TriggerId.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super JSON, ? super String, ? super Integer, ? extends U> from) {
        // Each record's four values are passed to the function in that order, for example (id,
        // meta, type, triggerId) -> an object built from them.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super JSON, ? super String, ? super Integer, ? extends U> from) {
        // Like the overload above, with toType naming the class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
