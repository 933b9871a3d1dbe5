/*
 * Describes the security_group_card_camera table to jOOQ: three non-null UUID columns, each
 * covered by one foreign key, linking a security group card to an orchid and a camera. Every row
 * therefore has three parents, and the three accessors lazily build to-one join paths from a row
 * to the card, orchid and camera it references. As in the card table, the as, rename and where
 * methods return new instances built by one private constructor. The fieldsRow and mapping methods
 * expose the columns in declaration order as a typed three-value row. getPrimaryKey is not
 * overridden here, so the foreign keys are the only keys this class reports.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupCardCameraRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row3;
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
public class SecurityGroupCardCamera extends TableImpl<SecurityGroupCardCameraRecord> {

    // Fixed serial version; the three cached join paths below are transient and rebuilt on demand
    // after deserialization.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>security_group_card_camera</code>
     */
    public static final SecurityGroupCardCamera SECURITY_GROUP_CARD_CAMERA = new SecurityGroupCardCamera();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<SecurityGroupCardCameraRecord> getRecordType() {
        // Record class jOOQ instantiates for each fetched link row.
        return SecurityGroupCardCameraRecord.class;
    }

    /**
     * The column <code>security_group_card_camera.SecurityGroupCardID</code>.
     */
    public final TableField<SecurityGroupCardCameraRecord, UUID> SECURITYGROUPCARDID = createField(DSL.name("SecurityGroupCardID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>security_group_card_camera.OrchidID</code>.
     */
    public final TableField<SecurityGroupCardCameraRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>security_group_card_camera.CameraID</code>.
     */
    public final TableField<SecurityGroupCardCameraRecord, UUID> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.UUID.nullable(false), this, "");

    // Alias without parameters or filter, so the reference covers every link row.
    private SecurityGroupCardCamera(Name alias, Table<SecurityGroupCardCameraRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // The alias, plain-table and rename constructors all reach the superclass through here; a null
    // aliased means an unaliased table, and a non-null where makes an inline derived table.
    private SecurityGroupCardCamera(Name alias, Table<SecurityGroupCardCameraRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>security_group_card_camera</code> table
     * reference
     */
    public SecurityGroupCardCamera(String alias) {
        // Aliases the static base instance rather than a previous alias.
        this(DSL.name(alias), SECURITY_GROUP_CARD_CAMERA);
    }

    /**
     * Create an aliased <code>security_group_card_camera</code> table
     * reference
     */
    public SecurityGroupCardCamera(Name alias) {
        this(alias, SECURITY_GROUP_CARD_CAMERA);
    }

    /**
     * Create a <code>security_group_card_camera</code> table reference
     */
    public SecurityGroupCardCamera() {
        // Null aliased marks the base table, so getSchema reports the default schema for it.
        this(DSL.name("security_group_card_camera"), null);
    }

    // Used by the card, orchid and camera tables' to-many accessors, which pass the inverse key as
    // parentPath.
    public <O extends org.jooq.Record> SecurityGroupCardCamera(Table<O> path, ForeignKey<O, SecurityGroupCardCameraRecord> childPath, InverseForeignKey<O, SecurityGroupCardCameraRecord> parentPath) {
        super(path, childPath, parentPath, SECURITY_GROUP_CARD_CAMERA);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class SecurityGroupCardCameraPath extends SecurityGroupCardCamera implements Path<SecurityGroupCardCameraRecord> {

        /**
         * Plain pass-through so path joins can start from this table.
         */
        public <O extends org.jooq.Record> SecurityGroupCardCameraPath(Table<O> path, ForeignKey<O, SecurityGroupCardCameraRecord> childPath, InverseForeignKey<O, SecurityGroupCardCameraRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Only the as overloads below call this, so an aliased path stays a
         * SecurityGroupCardCameraPath.
         */
        private SecurityGroupCardCameraPath(Name alias, Table<SecurityGroupCardCameraRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * The current path becomes the aliased table, keeping the join route it was reached by.
         */
        @Override
        public SecurityGroupCardCameraPath as(String alias) {
            return new SecurityGroupCardCameraPath(DSL.name(alias), this);
        }

        @Override
        public SecurityGroupCardCameraPath as(Name alias) {
            return new SecurityGroupCardCameraPath(alias, this);
        }

        @Override
        public SecurityGroupCardCameraPath as(Table<?> alias) {
            return new SecurityGroupCardCameraPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Null for aliases; unaliased references, renamed ones included, report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<ForeignKey<SecurityGroupCardCameraRecord, ?>> getReferences() {
        // All three columns are foreign keys, so getReferences returns the card, orchid and camera
        // keys in the same order as the accessors below.
        return Arrays.asList(Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_SECURITY_GROUP_CARD, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_ORCHID, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_CAMERA);
    }

    private transient SecurityGroupCard.SecurityGroupCardPath _securityGroupCard;

    /**
     * Get the implicit join path to the
     * <code>security_group_card</code> table.
     */
    public SecurityGroupCard.SecurityGroupCardPath securityGroupCard() {
        // First call builds a to-one path with the card key as childPath; later calls reuse the
        // cached object.
        if (_securityGroupCard == null)
            _securityGroupCard = new SecurityGroupCard.SecurityGroupCardPath(this, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_SECURITY_GROUP_CARD, null);

        return _securityGroupCard;
    }

    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the <code>orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        // Same to-one pattern through the orchid key.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_ORCHID, null);

        return _orchid;
    }

    private transient Camera.CameraPath _camera;

    /**
     * Get the implicit join path to the <code>camera</code> table.
     */
    public Camera.CameraPath camera() {
        // Same to-one pattern through the camera key.
        if (_camera == null)
            _camera = new Camera.CameraPath(this, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_CAMERA, null);

        return _camera;
    }

    @Override
    public SecurityGroupCardCamera as(String alias) {
        // Wraps this instance, so aliasing an alias nests them.
        return new SecurityGroupCardCamera(DSL.name(alias), this);
    }

    @Override
    public SecurityGroupCardCamera as(Name alias) {
        return new SecurityGroupCardCamera(alias, this);
    }

    @Override
    public SecurityGroupCardCamera as(Table<?> alias) {
        // Takes only the other table's qualified name; nothing else from that table carries over.
        return new SecurityGroupCardCamera(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCardCamera rename(String name) {
        // Null aliased gives a fresh unaliased table under the new name, without any where
        // condition this instance had.
        return new SecurityGroupCardCamera(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCardCamera rename(Name name) {
        return new SecurityGroupCardCamera(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCardCamera rename(Table<?> name) {
        return new SecurityGroupCardCamera(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera where(Condition condition) {
        // When unaliased, only the new condition is kept, so chaining where(a).where(b) filters by
        // b alone; an aliased reference is wrapped instead.
        return new SecurityGroupCardCamera(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera where(Collection<? extends Condition> conditions) {
        // ANDs every condition into one; an empty collection yields the no-op condition and
        // filters nothing.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera where(Condition... conditions) {
        // Varargs form of the same AND combination.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCardCamera where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCardCamera where(String condition) {
        // The string goes into the SQL unchanged; use the binds overload for values.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCardCamera where(String condition, Object... binds) {
        // Placeholders in the text are filled from binds as bind parameters.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCardCamera where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera whereExists(Select<?> select) {
        // Keeps link rows for which the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCardCamera whereNotExists(Select<?> select) {
        // Keeps link rows for which the subquery returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast holds because the columns are declared as SecurityGroupCardID, OrchidID,
        // CameraID, all UUID, matching Row3.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Passes the three UUIDs in declaration order to from, for example a constructor taking
        // (card, orchid, camera) identifiers.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Same mapping with an explicit target class for the converted value.
        return convertFrom(toType, Records.mapping(from));
    }
}
