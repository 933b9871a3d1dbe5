package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.MapRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function5;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row5;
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
 * Describes table map with columns MapID, GroupID, Type, UriPath and Configuration, all non-null,
 * keyed by MapID and linking to a camera group. Column order is relied on by fieldsRow and
 * mapping.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class MapJooq extends TableImpl<MapRecordJooq> {

    // Kept fixed so serialized table references stay readable while the class shape is unchanged.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>map</code>
     */
    public static final MapJooq MAP = new MapJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<MapRecordJooq> getRecordType() {
        return MapRecordJooq.class;
    }

    /**
     * The column <code>map.MapID</code>.
     */
    public final TableField<MapRecordJooq, UUID> MAPID = createField(DSL.name("MapID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>map.GroupID</code>.
     */
    public final TableField<MapRecordJooq, UUID> GROUPID = createField(DSL.name("GroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>map.Type</code>.
     */
    public final TableField<MapRecordJooq, String> TYPE = createField(DSL.name("Type"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>map.UriPath</code>.
     */
    public final TableField<MapRecordJooq, String> URIPATH = createField(DSL.name("UriPath"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>map.Configuration</code>.
     */
    public final TableField<MapRecordJooq, String> CONFIGURATION = createField(DSL.name("Configuration"), SQLDataType.CLOB.nullable(false), this, "");

    // Built on first use and not serialized, so a deserialized instance rebuilds the path on its
    // next call.
    private transient CameraGroup.CameraGroupPath _cameraGroup;

    /**
     * Implicit join path via the <code>fk_map_pk_camera_group</code> foreign key.
     */
    public CameraGroup.CameraGroupPath cameraGroup() {
        if (_cameraGroup == null)
            _cameraGroup = new CameraGroup.CameraGroupPath(this, Keys.MAP__FK_MAP_PK_CAMERA_GROUP, null);

        return _cameraGroup;
    }

    private MapJooq(Name alias, Table<MapRecordJooq> aliased) {
        // Aliased constructors need MAP already set, so they cannot run during its own static
        // initialization.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private MapJooq(Name alias, Table<MapRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>map</code> table reference
     */
    public MapJooq(String alias) {
        this(DSL.name(alias), MAP);
    }

    /**
     * Create an aliased <code>map</code> table reference
     */
    public MapJooq(Name alias) {
        this(alias, MAP);
    }

    /**
     * Create a <code>map</code> table reference
     */
    public MapJooq() {
        // The reference instance passes null as aliased, which is why creating it does not depend
        // on itself.
        this(DSL.name("map"), null);
    }

    public <O extends Record> MapJooq(Table<O> path, ForeignKey<O, MapRecordJooq> childPath, InverseForeignKey<O, MapRecordJooq> parentPath) {
        // Path tables are rooted at MAP, whatever alias the parent path carries.
        super(path, childPath, parentPath, MAP);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class MapPath extends MapJooq implements Path<MapRecordJooq> {

        public <O extends Record> MapPath(Table<O> path, ForeignKey<O, MapRecordJooq> childPath, InverseForeignKey<O, MapRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private MapPath(Name alias, Table<MapRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public MapPath as(String alias) {
            // Returning MapPath keeps implicit joins available after aliasing.
            return new MapPath(DSL.name(alias), this);
        }

        @Override
        public MapPath as(Name alias) {
            return new MapPath(alias, this);
        }

        @Override
        public MapPath as(Table<?> alias) {
            return new MapPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias renders unqualified. Only the base table is qualified with the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Only the GroupID index is declared here. Any other index on map is not listed for jOOQ
        // metadata.
        return Arrays.asList(Indexes.MAP_GROUPID_INDEX);
    }

    @Override
    public UniqueKey<MapRecordJooq> getPrimaryKey() {
        return Keys.MAP__PK_MAP;
    }

    @Override
    public List<ForeignKey<MapRecordJooq, ?>> getReferences() {
        // This list drives implicit joins and metadata. A new foreign key on map must be added
        // here and in Keys.
        return Arrays.asList(Keys.MAP__FK_MAP_PK_CAMERA_GROUP);
    }

    @Override
    public MapJooq as(String alias) {
        return new MapJooq(DSL.name(alias), this);
    }

    @Override
    public MapJooq as(Name alias) {
        return new MapJooq(alias, this);
    }

    @Override
    public MapJooq as(Table<?> alias) {
        // Only the qualified name of the given table is used. Its fields and conditions are
        // ignored.
        return new MapJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public MapJooq rename(String name) {
        // Passes null as aliased, so the result is a separate table under the new name, not an
        // alias of this one.
        return new MapJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public MapJooq rename(Name name) {
        return new MapJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public MapJooq rename(Table<?> name) {
        return new MapJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq where(Condition condition) {
        // Keeps the alias only when this table is aliased, so filtering MAP still renders against
        // map.
        return new MapJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq where(Collection<? extends Condition> conditions) {
        // An empty collection adds no filter.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public MapJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public MapJooq where(String condition) {
        // The text goes into SQL as written. Pass values through the binds overload instead of
        // concatenating them.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public MapJooq where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public MapJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public MapJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, String, String, String> fieldsRow() {
        // The cast holds only while exactly these five fields are declared, in the order UUID,
        // UUID, String, String, String.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // The function receives MapID, GroupID, Type, UriPath, Configuration, in declaration
        // order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
