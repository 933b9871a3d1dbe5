package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraGroupRecord;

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
 * Needed for the raw Row4 cast in fieldsRow.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraGroup extends TableImpl<CameraGroupRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera_group</code>
     */
    public static final CameraGroup CAMERA_GROUP = new CameraGroup();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraGroupRecord> getRecordType() {
        return CameraGroupRecord.class;
    }

    /**
     * The column <code>camera_group.ID</code>.
     */
    public final TableField<CameraGroupRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_group.Name</code>.
     */
    public final TableField<CameraGroupRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>camera_group.ParentID</code>.
     */
    public final TableField<CameraGroupRecord, UUID> PARENTID = createField(DSL.name("ParentID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>camera_group.HideCamerasInBag</code>.
     */
    public final TableField<CameraGroupRecord, Boolean> HIDECAMERASINBAG = createField(DSL.name("HideCamerasInBag"), SQLDataType.BOOLEAN.defaultValue(DSL.field(DSL.raw("FALSE"), SQLDataType.BOOLEAN)), this, "");

    // Caches the to-one path built by cameraGroup(). It is transient, so after deserialization it
    // is null and is rebuilt on first use.
    private transient CameraGroupPath _cameraGroup;

    /**
     * Get the implicit to-many join path to the
     * <code>camera_group_camera</code> table
     */
    public CameraGroupCamera.CameraGroupCameraPath cameraGroupCamera() {
        // Built on first call and reused afterwards. The inverse key makes this a to-many path
        // from a group to its camera_group_camera rows.
        if (_cameraGroupCamera == null)
            _cameraGroupCamera = new CameraGroupCamera.CameraGroupCameraPath(this, null, Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA_GROUP.getInverseKey());

        return _cameraGroupCamera;
    }

    private transient CameraGroupCamera.CameraGroupCameraPath _cameraGroupCamera;

    /**
     * Get the implicit to-many join path to the
     * <code>camera_group_orchid</code> table
     */
    public CameraGroupOrchid.CameraGroupOrchidPath cameraGroupOrchid() {
        // Built on first call and reused; it follows camera_group_orchid rows back to this group.
        if (_cameraGroupOrchid == null)
            _cameraGroupOrchid = new CameraGroupOrchid.CameraGroupOrchidPath(this, null, Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_CAMERA_GROUP.getInverseKey());

        return _cameraGroupOrchid;
    }

    private transient CameraGroupOrchid.CameraGroupOrchidPath _cameraGroupOrchid;

    /**
     * Get the implicit to-many join path to the <code>map</code> table
     */
    public MapJooq.MapPath map() {
        // Built on first call and reused; it follows map rows that reference this group.
        if (_map == null)
            _map = new MapJooq.MapPath(this, null, Keys.MAP__FK_MAP_PK_CAMERA_GROUP.getInverseKey());

        return _map;
    }

    private transient MapJooq.MapPath _map;

    private CameraGroup(Name alias, Table<CameraGroupRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // TableOptions.table() marks this as a base table, unlike the view options used for
    // camera_access_view.
    private CameraGroup(Name alias, Table<CameraGroupRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>camera_group</code> table reference
     */
    public CameraGroup(String alias) {
        this(DSL.name(alias), CAMERA_GROUP);
    }

    /**
     * Create an aliased <code>camera_group</code> table reference
     */
    public CameraGroup(Name alias) {
        this(alias, CAMERA_GROUP);
    }

    /**
     * Create a <code>camera_group</code> table reference
     */
    public CameraGroup() {
        this(DSL.name("camera_group"), null);
    }

    // A join-path reference. Exactly one of childPath or parentPath sets the direction, and
    // CAMERA_GROUP supplies the columns.
    public <O extends org.jooq.Record> CameraGroup(Table<O> path, ForeignKey<O, CameraGroupRecord> childPath, InverseForeignKey<O, CameraGroupRecord> parentPath) {
        super(path, childPath, parentPath, CAMERA_GROUP);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class CameraGroupPath extends CameraGroup implements Path<CameraGroupRecord> {

        /**
         * Path instances are created by cameraGroup() and the to-many path getters.
         */
        public <O extends org.jooq.Record> CameraGroupPath(Table<O> path, ForeignKey<O, CameraGroupRecord> childPath, InverseForeignKey<O, CameraGroupRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private CameraGroupPath(Name alias, Table<CameraGroupRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * These overrides return CameraGroupPath so an aliased path can still be used for
         * path-based joins.
         */
        @Override
        public CameraGroupPath as(String alias) {
            return new CameraGroupPath(DSL.name(alias), this);
        }

        @Override
        public CameraGroupPath as(Name alias) {
            return new CameraGroupPath(alias, this);
        }

        @Override
        public CameraGroupPath as(Table<?> alias) {
            return new CameraGroupPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // The single index is the one on ParentID.
        return Arrays.asList(Indexes.CAMERA_GROUP_PARENTID_INDEX);
    }

    @Override
    public UniqueKey<CameraGroupRecord> getPrimaryKey() {
        return Keys.CAMERA_GROUP__PK_CAMERA_GROUP;
    }

    @Override
    public List<ForeignKey<CameraGroupRecord, ?>> getReferences() {
        // The only outgoing key points back to camera_group itself, so groups can reference other
        // groups.
        return Arrays.asList(Keys.CAMERA_GROUP__FK_CAMERA_GROUP_PK_CAMERA_GROUP);
    }

    /**
     * Get the implicit join path to the <code>camera_group</code> table.
     */
    public CameraGroupPath cameraGroup() {
        // Uses the self-referencing key as the child side, giving a to-one path from a group to
        // the group it references.
        if (_cameraGroup == null)
            _cameraGroup = new CameraGroupPath(this, Keys.CAMERA_GROUP__FK_CAMERA_GROUP_PK_CAMERA_GROUP, null);

        return _cameraGroup;
    }

    @Override
    public CameraGroup as(String alias) {
        return new CameraGroup(DSL.name(alias), this);
    }

    @Override
    public CameraGroup as(Name alias) {
        return new CameraGroup(alias, this);
    }

    @Override
    public CameraGroup as(Table<?> alias) {
        return new CameraGroup(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroup rename(String name) {
        // Passes null as the aliased source, so the result is a new base reference under the new
        // name.
        return new CameraGroup(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroup rename(Name name) {
        return new CameraGroup(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroup rename(Table<?> name) {
        return new CameraGroup(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup where(Condition condition) {
        // Keeps the current name. Only an aliased reference keeps this instance as its source.
        return new CameraGroup(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup where(Collection<? extends Condition> conditions) {
        // All conditions are combined with AND into one filter.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroup where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroup where(String condition) {
        // Plain SQL text is rendered exactly as given, without checks against this table's
        // columns.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroup where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroup where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroup whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, UUID, Boolean> fieldsRow() {
        // The raw cast relies on the field order ID, Name, ParentID, HideCamerasInBag matching the
        // Row4 type arguments.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super UUID, ? super Boolean, ? extends U> from) {
        // from receives the four values in the fieldsRow order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super UUID, ? super Boolean, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
