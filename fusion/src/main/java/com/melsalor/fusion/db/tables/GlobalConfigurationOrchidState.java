/*
 * Describes the global_configuration_orchid_state table to jOOQ. Its six typed columns hold a
 * State text of at most 30 characters, a LastUpdated time, an optional Error of at most 256
 * characters, a nullable OrchidId and a required GlobalConfigurationId. Besides the aliasing and
 * renaming pattern it shares with GlobalConfiguration, it declares two foreign keys in
 * getReferences(). It exposes them through orchid() and globalConfiguration(), each of which
 * builds a path table on its first call and caches it on the instance. fieldsRow() and the mapping
 * methods present the six columns in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.GlobalConfigurationOrchidStateRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function6;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Records;
import org.jooq.Row6;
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
 * State a Orchid reports for the global configuration revision.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class GlobalConfigurationOrchidState extends TableImpl<GlobalConfigurationOrchidStateRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>global_configuration_orchid_state</code>
     */
    public static final GlobalConfigurationOrchidState GLOBAL_CONFIGURATION_ORCHID_STATE = new GlobalConfigurationOrchidState();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<GlobalConfigurationOrchidStateRecord> getRecordType() {
        return GlobalConfigurationOrchidStateRecord.class;
    }

    /**
     * The column <code>global_configuration_orchid_state.ID</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>global_configuration_orchid_state.State</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, String> STATE = createField(DSL.name("State"), SQLDataType.VARCHAR(30).nullable(false), this, "");

    /**
     * The column <code>global_configuration_orchid_state.LastUpdated</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, LocalDateTime> LASTUPDATED = createField(DSL.name("LastUpdated"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    /**
     * The column <code>global_configuration_orchid_state.Error</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, String> ERROR = createField(DSL.name("Error"), SQLDataType.VARCHAR(256), this, "");

    /**
     * The column <code>global_configuration_orchid_state.OrchidId</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, UUID> ORCHIDID = createField(DSL.name("OrchidId"), SQLDataType.UUID, this, "");

    /**
     * The column <code>global_configuration_orchid_state.GlobalConfigurationId</code>.
     */
    public final TableField<GlobalConfigurationOrchidStateRecord, UUID> GLOBALCONFIGURATIONID = createField(DSL.name("GlobalConfigurationId"), SQLDataType.UUID.nullable(false), this, "");

    // Holds the path built by orchid(). The field is transient, so it is not serialized and is
    // rebuilt on the first call after deserialization.
    private transient Orchid _orchid;
    // Holds the path built by globalConfiguration(), which fills it lazily in the same way.
    private transient GlobalConfiguration _globalConfiguration;

    private GlobalConfigurationOrchidState(Name alias, Table<GlobalConfigurationOrchidStateRecord> aliased) {
        this(alias, aliased, null);
    }

    private GlobalConfigurationOrchidState(Name alias, Table<GlobalConfigurationOrchidStateRecord> aliased, Field<?>[] parameters) {
        // The schema is left null here because getSchema() decides it from whether this instance
        // is an alias.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>global_configuration_orchid_state</code> table
     * reference
     */
    public GlobalConfigurationOrchidState(String alias) {
        // The alias is built on the shared reference instance, and it starts with empty path
        // caches of its own.
        this(DSL.name(alias), GLOBAL_CONFIGURATION_ORCHID_STATE);
    }

    /**
     * Create an aliased <code>global_configuration_orchid_state</code> table
     * reference
     */
    public GlobalConfigurationOrchidState(Name alias) {
        this(alias, GLOBAL_CONFIGURATION_ORCHID_STATE);
    }

    /**
     * Create a <code>global_configuration_orchid_state</code> table reference
     */
    public GlobalConfigurationOrchidState() {
        // A null aliased table gives the unaliased base table named
        // global_configuration_orchid_state, the form the static reference instance uses.
        this(DSL.name("global_configuration_orchid_state"), null);
    }

    // Path constructor: it represents this table reached from child through key, with columns
    // taken from the reference instance.
    public <O extends org.jooq.Record> GlobalConfigurationOrchidState(Table<O> child, ForeignKey<O, GlobalConfigurationOrchidStateRecord> key) {
        super(child, key, GLOBAL_CONFIGURATION_ORCHID_STATE);
    }

    @Override
    public Schema getSchema() {
        // Aliases report no schema so they are not qualified with DefaultSchema; the base table
        // and renamed copies report it.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Both indexes are defined in Indexes; this method only refers to them for the table.
        return Arrays.<Index>asList(Indexes.GLOBAL_CONFIGURATION_ORCHID_STATE_GLOBAL_CONFIGURATION_ID_IDX, Indexes.GLOBAL_CONFIGURATION_ORCHID_STATE_ORICHID_IDX);
    }

    @Override
    public UniqueKey<GlobalConfigurationOrchidStateRecord> getPrimaryKey() {
        return Keys.GLOBAL_CONFIGURATION_ORCHID_STATE__PK_GLOBAL_CONFIGURATION_ORCHID_STATE;
    }

    @Override
    public List<ForeignKey<GlobalConfigurationOrchidStateRecord, ?>> getReferences() {
        // These are the same two keys that orchid() and globalConfiguration() follow, so the
        // declared references and the path methods stay in step.
        return Arrays.asList(Keys.GLOBAL_CONFIGURATION_ORCHID_STATE__FK_GLOBAL_CONFIGURATION_ORCHID_STATE_PK_ORCHID, Keys.GLOBAL_CONFIGURATION_ORCHID_STATE__FK_GLOBAL_CONFIGURATION_ORCHID_STATE_PK_GLOBAL_CONFIGURATION);
    }

    // Returns a table for the Orchid row this row refers to, usable as a join path from queries on
    // this table. Because OrchidId is nullable, a row may have no Orchid to reach.
    public Orchid orchid() {
        // The path is created once per instance and reused, so repeated calls return the same
        // object. Each alias keeps its own cache because the path is built from this.
        if (_orchid == null)
            _orchid = new Orchid(this, Keys.GLOBAL_CONFIGURATION_ORCHID_STATE__FK_GLOBAL_CONFIGURATION_ORCHID_STATE_PK_ORCHID);

        return _orchid;
    }

    // Uses the same lazy pattern for the GlobalConfiguration row named by GlobalConfigurationId, a
    // column that unlike OrchidId is never null.
    public GlobalConfiguration globalConfiguration() {
        if (_globalConfiguration == null)
            _globalConfiguration = new GlobalConfiguration(this, Keys.GLOBAL_CONFIGURATION_ORCHID_STATE__FK_GLOBAL_CONFIGURATION_ORCHID_STATE_PK_GLOBAL_CONFIGURATION);

        return _globalConfiguration;
    }

    @Override
    public GlobalConfigurationOrchidState as(String alias) {
        // Wraps this instance, so the new alias starts with its own empty path caches.
        return new GlobalConfigurationOrchidState(DSL.name(alias), this);
    }

    @Override
    public GlobalConfigurationOrchidState as(Name alias) {
        return new GlobalConfigurationOrchidState(alias, this);
    }

    @Override
    public GlobalConfigurationOrchidState as(Table<?> alias) {
        return new GlobalConfigurationOrchidState(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationOrchidState rename(String name) {
        // Gives an unaliased table under the new name; its paths are built afresh, and getSchema()
        // still reports DefaultSchema.
        return new GlobalConfigurationOrchidState(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationOrchidState rename(Name name) {
        return new GlobalConfigurationOrchidState(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public GlobalConfigurationOrchidState rename(Table<?> name) {
        return new GlobalConfigurationOrchidState(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<UUID, String, LocalDateTime, String, UUID, UUID> fieldsRow() {
        // The cast holds for the declaration order ID, State, LastUpdated, Error, OrchidId,
        // GlobalConfigurationId. Error and OrchidId may arrive as null.
        return (Row6) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function6<? super UUID, ? super String, ? super LocalDateTime, ? super String, ? super UUID, ? super UUID, ? extends U> from) {
        // The function receives the six column values in declaration order; for example, (id,
        // state, updated, error, orchidId, cfgId) -> state picks the State text of each row.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function6<? super UUID, ? super String, ? super LocalDateTime, ? super String, ? super UUID, ? super UUID, ? extends U> from) {
        // Works as above, with toType naming the result class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
