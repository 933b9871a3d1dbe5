/*
 * Describes the camera table to jOOQ. It declares each column with its SQL type, nullability and
 * any declared default, plus the primary key and the foreign key to orchid. It also offers join
 * paths, built lazily, to orchid and to the five tables whose keys point back at camera. The
 * static CAMERA instance is the base reference, and every alias, path, rename or where variant is
 * a new Camera or CameraPath object built through the private constructors, so none of them
 * changes another. fieldsRow and the mapping methods expose the 21 columns as one typed row in
 * declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function21;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row21;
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
 * Silences compiler warnings for the whole class, including the raw Row21 cast in fieldsRow.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class Camera extends TableImpl<CameraRecord> {

    // Fixed version for Java serialization; the cached join-path fields further down are
    // transient, so they are not stored and get rebuilt on the next accessor call after
    // deserialization.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera</code>
     */
    public static final Camera CAMERA = new Camera();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraRecord> getRecordType() {
        // jOOQ uses this class to create one CameraRecord per fetched row, and it is the record
        // type that all the TableField constants below are bound to.
        return CameraRecord.class;
    }

    /**
     * The column <code>camera.ID</code>.
     */
    public final TableField<CameraRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera.OrchidID</code>.
     */
    public final TableField<CameraRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera.CameraID</code>.
     */
    public final TableField<CameraRecord, Integer> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>camera.Driver</code>.
     */
    public final TableField<CameraRecord, String> DRIVER = createField(DSL.name("Driver"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>camera.Name</code>.
     */
    public final TableField<CameraRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>camera.Model</code>.
     */
    public final TableField<CameraRecord, String> MODEL = createField(DSL.name("Model"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>camera.HostName</code>.
     */
    public final TableField<CameraRecord, String> HOSTNAME = createField(DSL.name("HostName"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>camera.IPAddress</code>.
     */
    public final TableField<CameraRecord, String> IPADDRESS = createField(DSL.name("IPAddress"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>camera.Configuration</code>.
     */
    public final TableField<CameraRecord, String> CONFIGURATION = createField(DSL.name("Configuration"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>camera.PrimaryStream</code>.
     */
    public final TableField<CameraRecord, String> PRIMARYSTREAM = createField(DSL.name("PrimaryStream"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>camera.Capabilities</code>.
     */
    public final TableField<CameraRecord, String> CAPABILITIES = createField(DSL.name("Capabilities"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>camera.LastStreamState</code>.
     */
    public final TableField<CameraRecord, String> LASTSTREAMSTATE = createField(DSL.name("LastStreamState"), SQLDataType.VARCHAR(50).nullable(false), this, "");

    /**
     * The column <code>camera.Streams</code>.
     */
    public final TableField<CameraRecord, String> STREAMS = createField(DSL.name("Streams"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("''"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>camera.Retention</code>.
     */
    public final TableField<CameraRecord, Long> RETENTION = createField(DSL.name("Retention"), SQLDataType.BIGINT.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.BIGINT)), this, "");

    /**
     * The column <code>camera.Features</code>.
     */
    public final TableField<CameraRecord, String> FEATURES = createField(DSL.name("Features"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("'{}'"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>camera.SecondaryStreams</code>.
     */
    public final TableField<CameraRecord, String> SECONDARYSTREAMS = createField(DSL.name("SecondaryStreams"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("'[]'"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>camera.DefaultViewStreamId</code>.
     */
    public final TableField<CameraRecord, Integer> DEFAULTVIEWSTREAMID = createField(DSL.name("DefaultViewStreamId"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>camera.Active</code>.
     */
    public final TableField<CameraRecord, Integer> ACTIVE = createField(DSL.name("Active"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>camera.ConnectionUri</code>.
     */
    public final TableField<CameraRecord, String> CONNECTIONURI = createField(DSL.name("ConnectionUri"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("''"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>camera.VerifySslCerts</code>.
     */
    public final TableField<CameraRecord, Integer> VERIFYSSLCERTS = createField(DSL.name("VerifySslCerts"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>camera.Analytics</code>.
     */
    public final TableField<CameraRecord, String> ANALYTICS = createField(DSL.name("Analytics"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("'{}'"), SQLDataType.CLOB)), this, "");

    // Alias form: aliased is the table being renamed, or null for a base table, with no table
    // parameters and no filter condition.
    private Camera(Name alias, Table<CameraRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private Camera(Name alias, Table<CameraRecord> aliased, Field<?>[] parameters, Condition where) {
        // All non-path instances end here. The schema argument is null because getSchema overrides
        // it, and comment and options are the same for every instance, so only the name, the
        // aliased table and the where condition vary.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>camera</code> table reference
     */
    public Camera(String alias) {
        // Aliases the shared CAMERA reference, so columns of the result are qualified by the
        // alias, e.g. new Camera("c").ID refers to c.ID rather than camera.ID.
        this(DSL.name(alias), CAMERA);
    }

    /**
     * Create an aliased <code>camera</code> table reference
     */
    public Camera(Name alias) {
        // Same as the String form with an already built Name, which can carry quoting or
        // qualification the caller chose.
        this(alias, CAMERA);
    }

    /**
     * Create a <code>camera</code> table reference
     */
    public Camera() {
        // Base table named camera with no aliased source, so aliased() is false and getSchema
        // reports the default schema.
        this(DSL.name("camera"), null);
    }

    // Camera end of an implicit join starting at table path. childPath is a foreign key from
    // path's table to camera (to-one); parentPath is the inverse of a key from camera to path's
    // table (to-many). The accessors in this class fill one and pass null for the other, and
    // CAMERA is given as the aliased table.
    public <O extends Record> Camera(Table<O> path, ForeignKey<O, CameraRecord> childPath, InverseForeignKey<O, CameraRecord> parentPath) {
        super(path, childPath, parentPath, CAMERA);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class CameraPath extends Camera implements Path<CameraRecord> {

        public <O extends Record> CameraPath(Table<O> path, ForeignKey<O, CameraRecord> childPath, InverseForeignKey<O, CameraRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Lets the as() overrides below return a CameraPath, so an aliased path can still be used
         * for path-based joins.
         */
        private CameraPath(Name alias, Table<CameraRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraPath as(String alias) {
            // Wraps this path instead of CAMERA, so the alias still refers to the join it came
            // from.
            return new CameraPath(DSL.name(alias), this);
        }

        @Override
        public CameraPath as(Name alias) {
            return new CameraPath(alias, this);
        }

        @Override
        public CameraPath as(Table<?> alias) {
            // Only the other table's qualified name is used, e.g. passing a table aliased x yields
            // a path aliased x; its columns and source are ignored.
            return new CameraPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias is not schema-qualified, so null is returned when aliased() is true; a base
        // table or one made by rename reports DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<CameraRecord> getPrimaryKey() {
        return Keys.CAMERA__PK_CAMERA;
    }

    @Override
    public List<ForeignKey<CameraRecord, ?>> getReferences() {
        // The only foreign key declared on camera, the same one orchid() joins through.
        return Arrays.asList(Keys.CAMERA__FK_CAMERA_PK_ORCHID);
    }

    // Cached per instance so repeated orchid() calls return the same path object; transient, so it
    // is skipped by serialization and recreated on demand.
    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the orchid table.
     */
    public Orchid.OrchidPath orchid() {
        // Built on first use with the forward key as childPath and null as parentPath, which makes
        // it a to-one path from camera to orchid.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.CAMERA__FK_CAMERA_PK_ORCHID, null);

        return _orchid;
    }

    private transient CameraGroupCamera.CameraGroupCameraPath _cameraGroupCamera;

    /**
     * Get the implicit to-many join path to the camera group camera table
     */
    public CameraGroupCamera.CameraGroupCameraPath cameraGroupCamera() {
        // To-many path: camera holds no key to camera_group_camera, so the inverse of that table's
        // key referencing camera is passed as parentPath with childPath null.
        if (_cameraGroupCamera == null)
            _cameraGroupCamera = new CameraGroupCamera.CameraGroupCameraPath(this, null, Keys.CAMERA_GROUP_CAMERA__FK_CAMERA_GROUP_CAMERA_PK_CAMERA.getInverseKey());

        return _cameraGroupCamera;
    }

    private transient CameraPreviewJooq.CameraPreviewPath _cameraPreview;

    /**
     * Get the implicit to-many join path to the camera preview table
     */
    public CameraPreviewJooq.CameraPreviewPath cameraPreview() {
        // Same to-many pattern, through the inverse of camera_preview's key to camera.
        if (_cameraPreview == null)
            _cameraPreview = new CameraPreviewJooq.CameraPreviewPath(this, null, Keys.CAMERA_PREVIEW__FK_CAMERA_PREVIEW_PK_CAMERA.getInverseKey());

        return _cameraPreview;
    }

    private transient CameraTag.CameraTagPath _cameraTag;

    /**
     * Get the implicit to-many join path to the camera tag table
     */
    public CameraTag.CameraTagPath cameraTag() {
        // Same to-many pattern, through the inverse of camera_tag's key to camera.
        if (_cameraTag == null)
            _cameraTag = new CameraTag.CameraTagPath(this, null, Keys.CAMERA_TAG__FK_CAMERA_TAG_PK_CAMERA.getInverseKey());

        return _cameraTag;
    }

    private transient NotificationConditionCamera.NotificationConditionCameraPath _notificationConditionCamera;

    /**
     * Get the implicit to-many join path to the notification condition camera
     * table
     */
    public NotificationConditionCamera.NotificationConditionCameraPath notificationConditionCamera() {
        // Same to-many pattern, through the inverse of notification_condition_camera's key to
        // camera.
        if (_notificationConditionCamera == null)
            _notificationConditionCamera = new NotificationConditionCamera.NotificationConditionCameraPath(this, null, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_CAMERA.getInverseKey());

        return _notificationConditionCamera;
    }

    private transient SecurityGroupCardCamera.SecurityGroupCardCameraPath _securityGroupCardCamera;

    /**
     * Get the implicit to-many join path to the security group card camera
     * table
     */
    public SecurityGroupCardCamera.SecurityGroupCardCameraPath securityGroupCardCamera() {
        // Same to-many pattern, through the inverse of security_group_card_camera's key to camera.
        if (_securityGroupCardCamera == null)
            _securityGroupCardCamera = new SecurityGroupCardCamera.SecurityGroupCardCameraPath(this, null, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_CAMERA.getInverseKey());

        return _securityGroupCardCamera;
    }

    @Override
    public Camera as(String alias) {
        // Each call returns a new alias wrapping this instance; this instance is left unchanged.
        return new Camera(DSL.name(alias), this);
    }

    @Override
    public Camera as(Name alias) {
        return new Camera(alias, this);
    }

    @Override
    public Camera as(Table<?> alias) {
        return new Camera(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public Camera rename(String name) {
        // Passing null as aliased gives a new base table under another name, not an alias:
        // aliased() stays false and getSchema still returns the default schema.
        return new Camera(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Camera rename(Name name) {
        return new Camera(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public Camera rename(Table<?> name) {
        return new Camera(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera where(Condition condition) {
        // Keeps this table's name and attaches the condition. An aliased instance is wrapped so
        // the alias survives; a base table is rebuilt with no aliased source and only the new
        // condition.
        return new Camera(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera where(Collection<? extends Condition> conditions) {
        // All conditions are AND-combined into one before delegating, e.g. where(List.of(a, b))
        // equals where(a.and(b)).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera where(Condition... conditions) {
        // Varargs form of the same AND combination.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera where(Field<Boolean> condition) {
        // Lifts a boolean-typed field into a Condition so it can go through the main where.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Camera where(SQL condition) {
        // Plain SQL is embedded as written, without checks by jOOQ.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Camera where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Camera where(String condition, Object... binds) {
        // The binds fill the ? placeholders in the plain SQL text in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Camera where(String condition, QueryPart... parts) {
        // The query parts are rendered into the {0}, {1}, ... placeholders of the plain SQL text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera whereExists(Select<?> select) {
        // Keeps only rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Camera whereNotExists(Select<?> select) {
        // Keeps only rows for which the subquery returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row21 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row21<UUID, UUID, Integer, String, String, String, String, String, String, String, String, String, String, Long, String, String, Integer, Integer, String, Integer, String> fieldsRow() {
        // The raw cast holds because the 21 columns are declared in the order of the type
        // arguments. For example, the 14th is Retention (Long, default 0), and the 17th is
        // DefaultViewStreamId, the only column without nullable(false).
        return (Row21) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function21<? super UUID, ? super UUID, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super Integer, ? super Integer, ? super String, ? super Integer, ? super String, ? extends U> from) {
        // Records.mapping spreads each row's 21 values into the function's parameters in column
        // order, and convertFrom applies that function to every value fetched.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function21<? super UUID, ? super UUID, ? super Integer, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super Integer, ? super Integer, ? super String, ? super Integer, ? super String, ? extends U> from) {
        // Same mapping, also passing U as the result type of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
