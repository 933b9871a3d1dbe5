/*
 * Describes the notification_condition_camera table to jOOQ through rows of four UUID columns,
 * which refer to a notification condition, an orchid row and a camera, plus an integer IsExcluded
 * column. It declares three outgoing foreign keys and a to-one join path along each. The first of
 * these paths is the reverse of NotificationCondition.notificationConditionCamera(), which walks
 * the same key from the other side. NOTIFICATION_CONDITION_CAMERA is the unaliased base. Aliasing,
 * renaming and filtering each return a fresh instance with its own column objects, and join paths
 * are cached lazily per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.NotificationConditionCameraRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function5;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class NotificationConditionCamera extends TableImpl<NotificationConditionCameraRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of
     * <code>notification_condition_camera</code>
     */
    public static final NotificationConditionCamera NOTIFICATION_CONDITION_CAMERA = new NotificationConditionCamera();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<NotificationConditionCameraRecord> getRecordType() {
        // Records fetched through this table, or any alias of it, are created as this class.
        return NotificationConditionCameraRecord.class;
    }

    /**
     * The column <code>notification_condition_camera.ID</code>.
     */
    public final TableField<NotificationConditionCameraRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column
     * <code>notification_condition_camera.NotificationConditionID</code>.
     */
    public final TableField<NotificationConditionCameraRecord, UUID> NOTIFICATIONCONDITIONID = createField(DSL.name("NotificationConditionID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_condition_camera.OrchidID</code>.
     */
    public final TableField<NotificationConditionCameraRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_condition_camera.CameraID</code>.
     */
    public final TableField<NotificationConditionCameraRecord, UUID> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>notification_condition_camera.IsExcluded</code>.
     */
    public final TableField<NotificationConditionCameraRecord, Integer> ISEXCLUDED = createField(DSL.name("IsExcluded"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");

    private NotificationConditionCamera(Name alias, Table<NotificationConditionCameraRecord> aliased) {
        // Delegates with no parameters and no filter, giving a plain alias.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private NotificationConditionCamera(Name alias, Table<NotificationConditionCameraRecord> aliased, Field<?>[] parameters, Condition where) {
        // Shared end point of the name-based constructors. Afterwards each column field is created
        // for this instance. All five columns are declared NOT NULL, and IsExcluded has a declared
        // default of the raw SQL literal 0.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>notification_condition_camera</code> table
     * reference
     */
    public NotificationConditionCamera(String alias) {
        // For example, new NotificationConditionCamera("ncc") renders the real table under the
        // alias ncc, with columns such as ncc.CameraID.
        this(DSL.name(alias), NOTIFICATION_CONDITION_CAMERA);
    }

    /**
     * Create an aliased <code>notification_condition_camera</code> table
     * reference
     */
    public NotificationConditionCamera(Name alias) {
        this(alias, NOTIFICATION_CONDITION_CAMERA);
    }

    /**
     * Create a <code>notification_condition_camera</code> table reference
     */
    public NotificationConditionCamera() {
        // Names the table itself with no aliased table behind it. NOTIFICATION_CONDITION_CAMERA is
        // built through here.
        this(DSL.name("notification_condition_camera"), null);
    }

    public <O extends Record> NotificationConditionCamera(Table<O> child, ForeignKey<O, NotificationConditionCameraRecord> key, InverseForeignKey<O, NotificationConditionCameraRecord> path) {
        // Join-path form. It takes the child table plus either a forward key (to-one) or an
        // inverse key (to-many), and resolves to NOTIFICATION_CONDITION_CAMERA.
        super(child, key, path, NOTIFICATION_CONDITION_CAMERA);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class NotificationConditionCameraPath extends NotificationConditionCamera implements Path<NotificationConditionCameraRecord> {

        public <O extends Record> NotificationConditionCameraPath(Table<O> child, ForeignKey<O, NotificationConditionCameraRecord> key, InverseForeignKey<O, NotificationConditionCameraRecord> inversePath) {
            // NotificationCondition.notificationConditionCamera() calls this with a null key and
            // the inverse key, which gives a to-many path from a condition to its camera rows.
            super(child, key, inversePath);
        }

        private NotificationConditionCameraPath(Name alias, Table<NotificationConditionCameraRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public NotificationConditionCameraPath as(String alias) {
            // An alias of a path stays a path and wraps this path as its aliased table.
            return new NotificationConditionCameraPath(DSL.name(alias), this);
        }

        @Override
        public NotificationConditionCameraPath as(Name alias) {
            return new NotificationConditionCameraPath(alias, this);
        }

        @Override
        public NotificationConditionCameraPath as(Table<?> alias) {
            return new NotificationConditionCameraPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases render without a schema qualifier. The base and renamed tables report the
        // default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<NotificationConditionCameraRecord> getPrimaryKey() {
        // Primary key object defined once in Keys and returned for every instance.
        return Keys.NOTIFICATION_CONDITION_CAMERA__PK_NOTIFICATION_CONDITION_CAMERA;
    }

    @Override
    public List<ForeignKey<NotificationConditionCameraRecord, ?>> getReferences() {
        // Three outgoing keys, in the same order as the path accessors below: to
        // notification_condition, orchid and camera. A new list is returned on each call.
        return Arrays.asList(Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_NOTIFICATION_CONDITION, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_ORCHID, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_CAMERA);
    }

    // Lazily built and kept per instance. It is transient, so it is rebuilt instead of serialized,
    // like the other path caches below.
    private transient NotificationCondition.NotificationConditionPath _notificationCondition;

    /**
     * Get the implicit join path to the
     * <code>notification_condition</code> table.
     */
    public NotificationCondition.NotificationConditionPath notificationCondition() {
        // To-one path along the key to notification_condition, starting from this instance, so an
        // alias joins from that alias. The null inverse path marks the forward direction.
        if (_notificationCondition == null)
            _notificationCondition = new NotificationCondition.NotificationConditionPath(this, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_NOTIFICATION_CONDITION, null);

        return _notificationCondition;
    }

    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the <code>orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        // Same lazy to-one pattern along the key to orchid.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_ORCHID, null);

        return _orchid;
    }

    private transient Camera.CameraPath _camera;

    /**
     * Get the implicit join path to the <code>camera</code> table.
     */
    public Camera.CameraPath camera() {
        // Same lazy to-one pattern along the key to camera.
        if (_camera == null)
            _camera = new Camera.CameraPath(this, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_CAMERA, null);

        return _camera;
    }

    @Override
    public NotificationConditionCamera as(String alias) {
        // Wraps the current instance, not the base table, as the aliased table.
        return new NotificationConditionCamera(DSL.name(alias), this);
    }

    @Override
    public NotificationConditionCamera as(Name alias) {
        return new NotificationConditionCamera(alias, this);
    }

    @Override
    public NotificationConditionCamera as(Table<?> alias) {
        return new NotificationConditionCamera(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionCamera rename(String name) {
        // With no aliased table the result is a table of its own under the given name, not an
        // alias.
        return new NotificationConditionCamera(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionCamera rename(Name name) {
        return new NotificationConditionCamera(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public NotificationConditionCamera rename(Table<?> name) {
        return new NotificationConditionCamera(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera where(Condition condition) {
        // Entry point for every where overload below. It keeps the name, keeps the aliased table
        // only when this instance is itself an alias, and stores the condition.
        return new NotificationConditionCamera(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera where(Collection<? extends Condition> conditions) {
        // All conditions are joined with AND.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera where(Field<Boolean> condition) {
        // Turns a boolean field into a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationConditionCamera where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationConditionCamera where(String condition) {
        // Plain SQL text, inserted into the query as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationConditionCamera where(String condition, Object... binds) {
        // binds fill the ? placeholders in order; for example, where("IsExcluded = ?", 1) binds 1.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public NotificationConditionCamera where(String condition, QueryPart... parts) {
        // Query parts replace the {0}, {1}, … placeholders of the text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public NotificationConditionCamera whereNotExists(Select<?> select) {
        // Keeps rows for which the subquery returns nothing.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, UUID, UUID, Integer> fieldsRow() {
        // Order: ID, NotificationConditionID, OrchidID, CameraID, IsExcluded, all declared NOT
        // NULL.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // Records.mapping passes the five values in fieldsRow order, for example (id, conditionId,
        // orchidId, cameraId, isExcluded) -> …, so IsExcluded arrives as an Integer such as 0, not
        // a boolean.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super UUID, ? super UUID, ? super Integer, ? extends U> from) {
        // toType names the class of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
