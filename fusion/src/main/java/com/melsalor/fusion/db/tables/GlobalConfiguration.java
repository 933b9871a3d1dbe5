/*
 * Describes the global_configuration table to jOOQ as a typed table object, so queries can refer
 * to the table and to its ID, Revision and Created columns with matching Java types. A shared
 * reference instance stands for the unaliased table. The String and Name constructors and as()
 * wrap that instance or the current one to form aliases, while rename() builds a fresh unaliased
 * table under another name. Schema, index and primary-key lookups come from DefaultSchema, Indexes
 * and Keys, and the mapping methods turn a selected three-column row into any caller type.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.GlobalConfigurationRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Records;
import org.jooq.Row3;
import org.jooq.Schema;
import org.jooq.SelectField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * A global configuration entity.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class GlobalConfiguration extends TableImpl<GlobalConfigurationRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>global_configuration</code>
     */
    public static final GlobalConfiguration GLOBAL_CONFIGURATION = new GlobalConfiguration();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<GlobalConfigurationRecord> getRecordType() {
        return GlobalConfigurationRecord.class;
    }

    /**
     * The column <code>global_configuration.ID</code>.
     */
    public final TableField<GlobalConfigurationRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>global_configuration.Revision</code>.
     */
    public final TableField<GlobalConfigurationRecord, Integer> REVISION = createField(DSL.name("Revision"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field("1", SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>global_configuration.Created</code>.
     */
    public final TableField<GlobalConfigurationRecord, LocalDateTime> CREATED = createField(DSL.name("Created"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    // Alias constructor without table parameters; a non-null aliased table makes this instance an
    // alias of it, which aliased() reports later.
    private GlobalConfiguration(Name alias, Table<GlobalConfigurationRecord> aliased) {
        this(alias, aliased, null);
    }

    private GlobalConfiguration(Name alias, Table<GlobalConfigurationRecord> aliased, Field<?>[] parameters) {
        // The schema is passed as null here because getSchema() supplies it at lookup time, which
        // lets aliases report no schema at all.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>global_configuration</code> table reference
     */
    public GlobalConfiguration(String alias) {
        // The alias is built on the shared reference instance rather than on this object, so it
        // carries the base table's columns and keys.
        this(DSL.name(alias), GLOBAL_CONFIGURATION);
    }

    /**
     * Create an aliased <code>global_configuration</code> table reference
     */
    public GlobalConfiguration(Name alias) {
        this(alias, GLOBAL_CONFIGURATION);
    }

    /**
     * Create a <code>global_configuration</code> table reference
     */
    public GlobalConfiguration() {
        // A null aliased table marks this as the base table named global_configuration; the static
        // reference instance is built this way, before any alias can refer to it.
        this(DSL.name("global_configuration"), null);
    }

    // Builds a path to this table reached from a child table through the given foreign key, as
    // globalConfiguration() does in the link tables; the reference instance supplies the columns.
    public <O extends org.jooq.Record> GlobalConfiguration(Table<O> child, ForeignKey<O, GlobalConfigurationRecord> key) {
        super(child, key, GLOBAL_CONFIGURATION);
    }

    @Override
    public Schema getSchema() {
        // Aliases report no schema, so they are not qualified with DefaultSchema; the base table
        // and renamed tables report it.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        return Arrays.<Index>asList(Indexes.GLOBAL_CONFIGURATION_REVISION_IDX);
    }

    @Override
    public UniqueKey<GlobalConfigurationRecord> getPrimaryKey() {
        return Keys.GLOBAL_CONFIGURATION__PK_GLOBAL_CONFIGURATION;
    }

    @Override
    public GlobalConfiguration as(String alias) {
        // Wraps this instance, so aliasing an alias nests them; for example,
        // GLOBAL_CONFIGURATION.as("a") yields a table named a whose aliased() is true.
        return new GlobalConfiguration(DSL.name(alias), this);
    }

    @Override
    public GlobalConfiguration as(Name alias) {
        return new GlobalConfiguration(alias, this);
    }

    @Override
    public GlobalConfiguration as(Table<?> alias) {
        return new GlobalConfiguration(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfiguration rename(String name) {
        // Unlike as(), this passes no aliased table, which gives an unaliased table under the new
        // name that still reports DefaultSchema.
        return new GlobalConfiguration(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfiguration rename(Name name) {
        return new GlobalConfiguration(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfiguration rename(Table<?> name) {
        return new GlobalConfiguration(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, Integer, LocalDateTime> fieldsRow() {
        // The cast holds only because the columns are declared in the order ID, Revision, Created,
        // matching Row3<UUID, Integer, LocalDateTime>; adding or reordering a column means
        // changing this type too.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super Integer, ? super LocalDateTime, ? extends U> from) {
        // Records.mapping adapts the three-argument function to a whole record, so mapping((id,
        // rev, created) -> rev) yields the Revision of each selected row.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super Integer, ? super LocalDateTime, ? extends U> from) {
        // Works as above, with toType telling jOOQ the class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
