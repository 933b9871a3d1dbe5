/*
 * Describes the camera_group_camera table to jOOQ: each row links a GroupID and a CameraID (both
 * non-null UUIDs) and adds X and Y as NUMERIC(5,4) plus Theta as REAL. With precision 5 and scale
 * 4, X and Y hold at most one digit before the point, so 0.1234 fits and 12.3 does not.
 * CAMERA_GROUP_CAMERA is the base instance: aliases wrap it, renames replace it, and where()
 * copies it with a filter. cameraGroup() and camera() build join paths from the two foreign keys
 * in Keys on first use and cache them.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraGroupCameraRecord;

import java.math.BigDecimal;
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
import org.jooq.Records;
import org.jooq.Row5;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraGroupCamera extends TableImpl<CameraGroupCameraRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera_group_camera</code>
     */
    public static final CameraGroupCamera CAMERA_GROUP_CAMERA = new CameraGroupCamera();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraGroupCameraRecord> getRecordType() {
        return CameraGroupCameraRecord.class;
    }

    /**
     * The column <code>camera_group_camera.GroupID</code>.
     */
    public final TableField<CameraGroupCameraRecord, UUID> GROUPID = createField(DSL.name("GroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_group_camera.CameraID</code>.
     */
    public final TableField<CameraGroupCameraRecord, UUID> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_group_camera.X</code>.
     */
    public final TableField<CameraGroupCameraRecord, BigDecimal> X = createField(DSL.name("X"), SQLDataType.NUMERIC(5, 4), this, "");

    /**
     * The column <code>camera_group_camera.Y</code>.
     */
    public final TableField<CameraGroupCameraRecord, BigDecimal> Y = createField(DSL.name("Y"), SQLDataType.NUMERIC(5, 4), this, "");

    /**
     * The column <code>camera_group_camera.Theta</code>.
     */
    public final TableField<CameraGroupCameraRecord, Float> THETA = createField(DSL.name("Theta"), SQLDataType.REAL, this, "");

    // Used by as() and rename(): a non-null aliased table makes this an alias of that table, while
    // null makes the name itself the table name.
    private CameraGroupCamera(Name alias, Table<CameraGroupCameraRecord> aliased) {
        this(alias, aliased, null, null);
    }

    private CameraGroupCamera(Name alias, Table<CameraGroupCameraRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here, and getSchema() supplies it instead; a non-null where
        // condition turns this reference into an inline derived table filtered by that condition.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>camera_group_camera</code> table reference
     */
    public CameraGroupCamera(String alias) {
        // Wraps the reference instance, so aliased() is true and getSchema() returns null for this
        // reference.
        this(DSL.name(alias), CAMERA_GROUP_CAMERA);
    }

    /**
     * Create an aliased <code>camera_group_camera</code> table reference
     */
    public CameraGroupCamera(Name alias) {
        this(alias, CAMERA_GROUP_CAMERA);
    }

    /**
     * Create a <code>camera_group_camera</code> table reference
     */
    public CameraGroupCamera() {
        // With no aliased table this is the base table itself; the static CAMERA_GROUP_CAMERA is
        // built through this constructor.
        this(DSL.name("camera_group_camera"), null);
    }

    public <O extends org.jooq.Record> CameraGroupCamera(Table<O> path, ForeignKey<O, CameraGroupCameraRecord> childPath, InverseForeignKey<O, CameraGroupCameraRecord> parentPath) {
        // Used for implicit joins: path is the table the join starts from, and one of childPath or
        // parentPath names the key followed, with the other left null.
        super(path, childPath, parentPath, CAMERA_GROUP_CAMERA);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class CameraGroupCameraPath extends CameraGroupCamera implements Path<CameraGroupCameraRecord> {

        public <O extends org.jooq.Record> CameraGroupCameraPath(Table<O> path, ForeignKey<O, CameraGroupCameraRecord> childPath, InverseForeignKey<O, CameraGroupCameraRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Keeps the Path subtype when aliasing, so an aliased path can still be used for
         * path-based joins.
         */
        private CameraGroupCameraPath(Name alias, Table<CameraGroupCameraRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraGroupCameraPath as(String alias) {
            // The new path wraps this path, not the base table, so the alias refers to the joined
            // reference.
            return new CameraGroupCameraPath(DSL.name(alias), this);
        }

        @Override
        public CameraGroupCameraPath as(Name alias) {
            return new CameraGroupCameraPath(alias, this);
        }

        @Override
        public CameraGroupCameraPath as(Table<?> alias) {
            return new CameraGroupCameraPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases give null and the base or renamed table gives DEFAULT_SCHEMA, e.g. new
        // CameraGroupCamera("g") yields null while CAMERA_GROUP_CAMERA yields DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // One index per UUID column, CameraID first, then GroupID.
        return Arrays.asList(Indexes.CAMERA_GROUP_CAMERA_CAMERAID_INDEX, Indexes.CAMERA_GROUP_CAMERA_GROUPID_INDEX);
    }

    @Override
    public List<ForeignKey<CameraGroupCameraRecord, ?>> getReferences() {
        // Both outgoing foreign keys, the camera_group key first and the camera key second;
        // cameraGroup() and camera() use the same two constants.
        return Arrays.asList(Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA_GROUP, Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA);
    }

    // Transient, so it is not serialized and comes back null after deserialization; cameraGroup()
    // then builds it again.
    private transient CameraGroup.CameraGroupPath _cameraGroup;

    /**
     * Get the implicit join path to the <code>camera_group</code>
     * table.
     */
    public CameraGroup.CameraGroupPath cameraGroup() {
        // Built on the first call and returned on later calls; the inverse key is null because the
        // join follows this table's own foreign key to camera_group.
        if (_cameraGroup == null)
            _cameraGroup = new CameraGroup.CameraGroupPath(this, Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA_GROUP, null);

        return _cameraGroup;
    }

    // Cache for camera(), handled the same way as _cameraGroup.
    private transient Camera.CameraPath _camera;

    /**
     * Get the implicit join path to the <code>camera</code> table.
     */
    public Camera.CameraPath camera() {
        // Same pattern as cameraGroup(), but it follows the key to the camera table.
        if (_camera == null)
            _camera = new Camera.CameraPath(this, Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA, null);

        return _camera;
    }

    @Override
    public CameraGroupCamera as(String alias) {
        // Each as() overload wraps this instance, so aliasing an alias builds a chain back to the
        // base table.
        return new CameraGroupCamera(DSL.name(alias), this);
    }

    @Override
    public CameraGroupCamera as(Name alias) {
        return new CameraGroupCamera(alias, this);
    }

    @Override
    public CameraGroupCamera as(Table<?> alias) {
        return new CameraGroupCamera(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupCamera rename(String name) {
        // Passing null as aliased makes the result a plain table under the new name, not an alias
        // of this one, so getSchema() still reports DEFAULT_SCHEMA.
        return new CameraGroupCamera(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupCamera rename(Name name) {
        return new CameraGroupCamera(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupCamera rename(Table<?> name) {
        return new CameraGroupCamera(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera where(Condition condition) {
        // The qualified name is kept; when this is an alias, the filtered copy keeps aliasing this
        // reference, otherwise it stands as a base table carrying the condition. Every other where
        // overload and whereExists/whereNotExists ends up here.
        return new CameraGroupCamera(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera where(Collection<? extends Condition> conditions) {
        // The conditions are combined with AND into one condition before filtering.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupCamera where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupCamera where(String condition) {
        // Plain SQL text becomes the condition as written; the binds and parts overloads below
        // fill its placeholders.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupCamera where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupCamera where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera whereExists(Select<?> select) {
        // Keeps only rows for which the given subquery returns at least one row; whereNotExists
        // keeps the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupCamera whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, BigDecimal, BigDecimal, Float> fieldsRow() {
        // The cast fixes the row type to the five columns in declaration order: GroupID, CameraID,
        // X, Y, Theta.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super BigDecimal, ? super BigDecimal, ? super Float, ? extends U> from) {
        // The function receives the five column values in fieldsRow() order, e.g. (group, camera,
        // x, y, theta) -> new Placement(group, camera, x, y, theta), which turns each selected row
        // into one U.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super BigDecimal, ? super BigDecimal, ? super Float, ? extends U> from) {
        // Same mapping, with toType also given to convertFrom.
        return convertFrom(toType, Records.mapping(from));
    }
}
