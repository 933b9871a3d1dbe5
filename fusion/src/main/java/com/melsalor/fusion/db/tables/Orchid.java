/*
 * Describes the orchid table to jOOQ so queries can be built from typed column references. It
 * declares twenty typed columns with their SQL types, nullability and defaults, the table's
 * primary and unique keys, and lazily built join paths to tables linked to it by foreign keys. The
 * shared ORCHID instance is the unaliased base reference. Aliasing, renaming and where() each
 * return a new Orchid built through the two private constructors and never change an existing one.
 * Aliased references report no schema, while base references report the default schema.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.OrchidRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function20;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row20;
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
 * Column fields are instance fields created during construction, so every alias, rename or derived
 * copy gets its own set of TableField objects bound to that copy.
 */
public class Orchid extends TableImpl<OrchidRecord> {

    /**
     * Kept fixed so serialized forms stay compatible; the cached join paths below are transient
     * and are left out of serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>orchid</code>
     */
    public static final Orchid ORCHID = new Orchid();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<OrchidRecord> getRecordType() {
        // jOOQ instantiates this class for each row fetched through this table, so it must match
        // the record type parameter of TableImpl.
        return OrchidRecord.class;
    }

    /**
     * The column <code>orchid.ID</code>.
     */
    public final TableField<OrchidRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid.Name</code>.
     */
    public final TableField<OrchidRecord, String> NAME = createField(DSL.name("Name"), SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>orchid.Uri</code>.
     */
    public final TableField<OrchidRecord, String> URI = createField(DSL.name("Uri"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>orchid.IsAvailable</code>.
     */
    public final TableField<OrchidRecord, Integer> ISAVAILABLE = createField(DSL.name("IsAvailable"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>orchid.LastAvailable</code>.
     */
    public final TableField<OrchidRecord, LocalDateTime> LASTAVAILABLE = createField(DSL.name("LastAvailable"), SQLDataType.LOCALDATETIME(0), this, "");

    /**
     * The column <code>orchid.LastChecked</code>.
     */
    public final TableField<OrchidRecord, LocalDateTime> LASTCHECKED = createField(DSL.name("LastChecked"), SQLDataType.LOCALDATETIME(0), this, "");

    /**
     * The column <code>orchid.FailureReason</code>.
     */
    public final TableField<OrchidRecord, String> FAILUREREASON = createField(DSL.name("FailureReason"), SQLDataType.CLOB, this, "");

    /**
     * The column <code>orchid.Version</code>.
     */
    public final TableField<OrchidRecord, String> VERSION = createField(DSL.name("Version"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("''"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>orchid.SharedSecret</code>.
     */
    public final TableField<OrchidRecord, String> SHAREDSECRET = createField(DSL.name("SharedSecret"), SQLDataType.VARCHAR(512), this, "");

    /**
     * The column <code>orchid.CreatedOn</code>.
     */
    public final TableField<OrchidRecord, LocalDateTime> CREATEDON = createField(DSL.name("CreatedOn"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    /**
     * The column <code>orchid.CreatedBy</code>.
     */
    public final TableField<OrchidRecord, String> CREATEDBY = createField(DSL.name("CreatedBy"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>orchid.LastUpdatedOn</code>.
     */
    public final TableField<OrchidRecord, LocalDateTime> LASTUPDATEDON = createField(DSL.name("LastUpdatedOn"), SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

    /**
     * The column <code>orchid.LastUpdatedBy</code>.
     */
    public final TableField<OrchidRecord, String> LASTUPDATEDBY = createField(DSL.name("LastUpdatedBy"), SQLDataType.VARCHAR(255).nullable(false), this, "");

    /**
     * The column <code>orchid.TimeOffset</code>.
     */
    public final TableField<OrchidRecord, Long> TIMEOFFSET = createField(DSL.name("TimeOffset"), SQLDataType.BIGINT.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.BIGINT)), this, "");

    /**
     * The column <code>orchid.DiscoverableOrchid</code>.
     */
    public final TableField<OrchidRecord, String> DISCOVERABLEORCHID = createField(DSL.name("DiscoverableOrchid"), SQLDataType.CLOB.nullable(false).defaultValue(DSL.field(DSL.raw("''"), SQLDataType.CLOB)), this, "");

    /**
     * The column <code>orchid.tzOffset</code>.
     */
    public final TableField<OrchidRecord, Integer> TZOFFSET = createField(DSL.name("tzOffset"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>orchid.tzString</code>.
     */
    public final TableField<OrchidRecord, String> TZSTRING = createField(DSL.name("tzString"), SQLDataType.CLOB, this, "");

    /**
     * The column <code>orchid.VersionNum</code>.
     */
    public final TableField<OrchidRecord, String> VERSIONNUM = createField(DSL.name("VersionNum"), SQLDataType.VARCHAR, this, "");

    /**
     * The column <code>orchid.RecorderDirectivesRevision</code>.
     */
    public final TableField<OrchidRecord, Integer> RECORDERDIRECTIVESREVISION = createField(DSL.name("RecorderDirectivesRevision"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>orchid.tzIANA</code>.
     */
    public final TableField<OrchidRecord, String> TZIANA = createField(DSL.name("tzIANA"), SQLDataType.CLOB, this, "");

    /**
     * Null until camera() first runs; being transient, it is also null again after
     * deserialization, and camera() then rebuilds it.
     */
    private transient Camera.CameraPath _camera;

    /**
     * Get the implicit to-many join path to the <code>camera</code> table
     */
    public Camera.CameraPath camera() {
        // Built once and cached, so repeated calls return the same path object. Passing null as
        // the child key and an inverse key as the parent key makes this a one-to-many join from
        // this orchid reference to camera.
        if (_camera == null)
            _camera = new Camera.CameraPath(this, null, Keys.CAMERA__FK_CAMERA_PK_ORCHID.getInverseKey());

        return _camera;
    }

    /**
     * Cache for cameraGroupOrchid(), filled on first call like the camera path.
     */
    private transient CameraGroupOrchid.CameraGroupOrchidPath _cameraGroupOrchid;

    /**
     * Get the implicit to-many join path to the <code>camera_group_orchid</code>
     * table
     */
    public CameraGroupOrchid.CameraGroupOrchidPath cameraGroupOrchid() {
        // Follows the inverse of the camera_group_orchid key, so one orchid row can match many
        // junction rows.
        if (_cameraGroupOrchid == null)
            _cameraGroupOrchid = new CameraGroupOrchid.CameraGroupOrchidPath(this, null, Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_ORCHID.getInverseKey());

        return _cameraGroupOrchid;
    }

    /**
     * Cache for eventSubscription(); transient, so it is not serialized.
     */
    private transient EventSubscription.EventSubscriptionPath _eventSubscription;

    /**
     * Get the implicit to-many join path to the
     * <code>event_subscription</code> table
     */
    public EventSubscription.EventSubscriptionPath eventSubscription() {
        // The path's source table is this instance, so calling this on an alias joins from that
        // alias rather than from ORCHID.
        if (_eventSubscription == null)
            _eventSubscription = new EventSubscription.EventSubscriptionPath(this, null, Keys.EVENT_SUBSCRIPTION__FK_EVENT_SUBSCRIPTION_PK_ORCHID.getInverseKey());

        return _eventSubscription;
    }

    private transient NotificationConditionCamera.NotificationConditionCameraPath _notificationConditionCamera;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_condition_camera</code> table
     */
    public NotificationConditionCamera.NotificationConditionCameraPath notificationConditionCamera() {
        // Same lazy pattern: the inverse key comes from the notification_condition_camera key to
        // orchid.
        if (_notificationConditionCamera == null)
            _notificationConditionCamera = new NotificationConditionCamera.NotificationConditionCameraPath(this, null, Keys.NOTIFICATION_CONDITION_CAMERA__FK_NOTIFICATION_CONDITION_CAMERA_PK_ORCHID.getInverseKey());

        return _notificationConditionCamera;
    }

    private transient NotificationConditionOrchid.NotificationConditionOrchidPath _notificationConditionOrchid;

    /**
     * Get the implicit to-many join path to the
     * <code>notification_condition_orchid</code> table
     */
    public NotificationConditionOrchid.NotificationConditionOrchidPath notificationConditionOrchid() {
        // Built on first call from the inverse of the notification_condition_orchid key and reused
        // afterwards.
        if (_notificationConditionOrchid == null)
            _notificationConditionOrchid = new NotificationConditionOrchid.NotificationConditionOrchidPath(this, null, Keys.NOTIFICATION_CONDITION_ORCHID__FK_NOTIFICATION_CONDITION_ORCHID_PK_ORCHID.getInverseKey());

        return _notificationConditionOrchid;
    }

    private transient OrchidManagementSecurityGroupCardOrchidJooq.OrchidManagementSecurityGroupCardOrchidPath _orchidManagementSecurityGroupCardOrchid;

    /**
     * Get the implicit to-many join path to the
     * <code>orchid_management_security_group_card_orchid</code> table
     */
    public OrchidManagementSecurityGroupCardOrchidJooq.OrchidManagementSecurityGroupCardOrchidPath orchidManagementSecurityGroupCardOrchid() {
        // This cached junction path is also the first hop of orchidManagementSecurityGroupCard().
        if (_orchidManagementSecurityGroupCardOrchid == null)
            _orchidManagementSecurityGroupCardOrchid = new OrchidManagementSecurityGroupCardOrchidJooq.OrchidManagementSecurityGroupCardOrchidPath(this, null, Keys.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID__FK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID_PK_ORCHID.getInverseKey());

        return _orchidManagementSecurityGroupCardOrchid;
    }

    private transient OrchidTag.OrchidTagPath _orchidTag;

    /**
     * Get the implicit to-many join path to the <code>orchid_tag</code> table
     */
    public OrchidTag.OrchidTagPath orchidTag() {
        // A null first argument after this means no child key, so only the inverse key drives the
        // one-to-many join.
        if (_orchidTag == null)
            _orchidTag = new OrchidTag.OrchidTagPath(this, null, Keys.ORCHID_TAG__FK_ORCHID_TAG_PK_ORCHID.getInverseKey());

        return _orchidTag;
    }

    private transient RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath _recorderDirectivesOrchidState;

    /**
     * Get the implicit to-many join path to the
     * <code>recorder_directives_orchid_state</code> table
     */
    public RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath recorderDirectivesOrchidState() {
        // Lazily created and cached like the other paths; the join follows the
        // recorder_directives_orchid_state key in reverse.
        if (_recorderDirectivesOrchidState == null)
            _recorderDirectivesOrchidState = new RecorderDirectivesOrchidState.RecorderDirectivesOrchidStatePath(this, null, Keys.RECORDER_DIRECTIVES_ORCHID_STATE__FK_RECORDER_DIRECTIVES_ORCHID_STATE_PK_ORCHID.getInverseKey());

        return _recorderDirectivesOrchidState;
    }

    private transient SecurityGroupCardCamera.SecurityGroupCardCameraPath _securityGroupCardCamera;

    /**
     * Get the implicit to-many join path to the
     * <code>security_group_card_camera</code> table
     */
    public SecurityGroupCardCamera.SecurityGroupCardCameraPath securityGroupCardCamera() {
        // Built on first use from the inverse of the security_group_card_camera key.
        if (_securityGroupCardCamera == null)
            _securityGroupCardCamera = new SecurityGroupCardCamera.SecurityGroupCardCameraPath(this, null, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_ORCHID.getInverseKey());

        return _securityGroupCardCamera;
    }

    private transient SecurityGroupCardOrchid.SecurityGroupCardOrchidPath _securityGroupCardOrchid;

    /**
     * Get the implicit to-many join path to the
     * <code>security_group_card_orchid</code> table
     */
    public SecurityGroupCardOrchid.SecurityGroupCardOrchidPath securityGroupCardOrchid() {
        // Last of the cached to-many paths; each path has its own field, so the paths never share
        // state.
        if (_securityGroupCardOrchid == null)
            _securityGroupCardOrchid = new SecurityGroupCardOrchid.SecurityGroupCardOrchidPath(this, null, Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_ORCHID.getInverseKey());

        return _securityGroupCardOrchid;
    }

    /**
     * Get the implicit many-to-many join path to the
     * <code>orchid_management_security_group_card</code> table, via the
     * <code>orchid_management_security_group_card_orchid</code> table
     */
    public OrchidManagementSecurityGroupCardJooq.OrchidManagementSecurityGroupCardPath orchidManagementSecurityGroupCard() {
        // Uses two hops and keeps no field of its own: it reuses the cached junction path and then
        // follows that path's join to the card table.
        return orchidManagementSecurityGroupCardOrchid().orchidManagementSecurityGroupCard();
    }

    private Orchid(Name alias, Table<OrchidRecord> aliased) {
        // Used by alias and rename: no table parameters and no filter condition.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private Orchid(Name alias, Table<OrchidRecord> aliased, Field<?>[] parameters, Condition where) {
        // Passes no parent path, an empty table comment and plain table options. A non-null where
        // turns the reference into an inline derived table filtered by that condition.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>orchid</code> table reference
     */
    public Orchid(String alias) {
        // Aliases the shared base instance, so new Orchid("o") refers to the orchid table under
        // the name o with the same columns.
        this(DSL.name(alias), ORCHID);
    }

    /**
     * Create an aliased <code>orchid</code> table reference
     */
    public Orchid(Name alias) {
        this(alias, ORCHID);
    }

    /**
     * Create a <code>orchid</code> table reference
     */
    public Orchid() {
        // A null aliased table makes this the base table named orchid. ORCHID is built here during
        // class initialization, before the aliasing constructors can read it.
        this(DSL.name("orchid"), null);
    }

    public <O extends org.jooq.Record> Orchid(Table<O> path, ForeignKey<O, OrchidRecord> childPath, InverseForeignKey<O, OrchidRecord> parentPath) {
        // Supports implicit joins. A non-null childPath gives a to-one path along a key from path
        // to orchid, a non-null parentPath gives a to-many path along an inverse key, and ORCHID
        // supplies the columns.
        super(path, childPath, parentPath, ORCHID);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class OrchidPath extends Orchid implements Path<OrchidRecord> {

        /**
         * Public entry used when another table's path getter reaches orchid through a key.
         */
        public <O extends org.jooq.Record> OrchidPath(Table<O> path, ForeignKey<O, OrchidRecord> childPath, InverseForeignKey<O, OrchidRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private OrchidPath(Name alias, Table<OrchidRecord> aliased) {
            // Reached only from the as() overloads below, so an aliased path keeps the Path
            // subtype.
            super(alias, aliased);
        }

        @Override
        public OrchidPath as(String alias) {
            // Returning OrchidPath keeps an aliased path usable in implicit joins; the new alias
            // wraps this path, not ORCHID.
            return new OrchidPath(DSL.name(alias), this);
        }

        @Override
        public OrchidPath as(Name alias) {
            // Same as the String overload but takes an already built Name, so the alias is used as
            // given.
            return new OrchidPath(alias, this);
        }

        @Override
        public OrchidPath as(Table<?> alias) {
            // Only the given table's qualified name is used; its columns and keys are ignored.
            return new OrchidPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references return null, so their name is not qualified with a schema. Base and
        // renamed references belong to the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<OrchidRecord> getPrimaryKey() {
        // Shared by every alias and copy, since the key constants are static.
        return Keys.ORCHID__PK_ORCHID;
    }

    @Override
    public List<UniqueKey<OrchidRecord>> getUniqueKeys() {
        // Lists only the one unique key beyond the primary key; Arrays.asList gives a fixed-size
        // list, so callers cannot add to it.
        return Arrays.asList(Keys.ORCHID__UK_ORCHID_65145222);
    }

    @Override
    public Orchid as(String alias) {
        // The new reference wraps this instance, so aliasing an alias or a derived table builds on
        // that reference rather than on ORCHID.
        return new Orchid(DSL.name(alias), this);
    }

    @Override
    public Orchid as(Name alias) {
        return new Orchid(alias, this);
    }

    @Override
    public Orchid as(Table<?> alias) {
        // As with the path type, only the qualified name of the given table is taken.
        return new Orchid(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public Orchid rename(String name) {
        // A null aliased table makes the result a base table under the new name with the same
        // columns. Because it is not aliased, getSchema() returns the default schema for it.
        return new Orchid(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Orchid rename(Name name) {
        // Name overload of rename: the name is used as given, with no quoting through DSL.name.
        return new Orchid(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public Orchid rename(Table<?> name) {
        // Takes only the other table's qualified name; that table's columns play no part.
        return new Orchid(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid where(Condition condition) {
        // Keeps the current name and passes this as the aliased table only when this is itself an
        // alias. ORCHID.where(c) therefore stays an unaliased orchid reference filtered by c.
        return new Orchid(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid where(Collection<? extends Condition> conditions) {
        // All conditions in the collection are combined with AND into one condition, then passed
        // to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid where(Condition... conditions) {
        // Varargs form: the conditions are combined with AND and passed to the same
        // single-condition overload.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid where(Field<Boolean> condition) {
        // Wraps a Boolean column or expression as a Condition so it can filter the derived table.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Orchid where(SQL condition) {
        // Plain SQL: the fragment is embedded verbatim, so values belong in bind parameters rather
        // than in the SQL text.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Orchid where(String condition) {
        // The string is copied into the query as written; use the binds overload for values.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Orchid where(String condition, Object... binds) {
        // Each bind value is sent as a bind parameter for the matching ? placeholder, in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public Orchid where(String condition, QueryPart... parts) {
        // Each part is rendered into the matching {0}, {1}, ... placeholder in condition.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid whereExists(Select<?> select) {
        // Rows of the derived table are kept only when select returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public Orchid whereNotExists(Select<?> select) {
        // Rows are kept only when select returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row20 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row20<UUID, String, String, Integer, LocalDateTime, LocalDateTime, String, String, String, LocalDateTime, String, LocalDateTime, String, Long, String, Integer, String, String, Integer, String> fieldsRow() {
        // The unchecked cast relies on the column fields being declared in exactly the Row20 type
        // order. A reordered or added column would mismatch positions without failing the cast.
        return (Row20) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function20<? super UUID, ? super String, ? super String, ? super Integer, ? super LocalDateTime, ? super LocalDateTime, ? super String, ? super String, ? super String, ? super LocalDateTime, ? super String, ? super LocalDateTime, ? super String, ? super Long, ? super String, ? super Integer, ? super String, ? super String, ? super Integer, ? super String, ? extends U> from) {
        // Records.mapping spreads each 20-column record into the function's arguments in field
        // order, for example ID first and tzIANA last, and the table becomes a select field of the
        // function's result.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function20<? super UUID, ? super String, ? super String, ? super Integer, ? super LocalDateTime, ? super LocalDateTime, ? super String, ? super String, ? super String, ? super LocalDateTime, ? super String, ? super LocalDateTime, ? super String, ? super Long, ? super String, ? super Integer, ? super String, ? super String, ? super Integer, ? super String, ? extends U> from) {
        // Same spreading as above, with toType passed to convertFrom as the declared result type
        // of the select field.
        return convertFrom(toType, Records.mapping(from));
    }
}
