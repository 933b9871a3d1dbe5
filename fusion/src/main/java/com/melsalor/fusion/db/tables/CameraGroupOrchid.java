package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraGroupOrchidRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function2;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row2;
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
public class CameraGroupOrchid extends TableImpl<CameraGroupOrchidRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera_group_orchid</code>
     */
    public static final CameraGroupOrchid CAMERA_GROUP_ORCHID = new CameraGroupOrchid();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraGroupOrchidRecord> getRecordType() {
        return CameraGroupOrchidRecord.class;
    }

    /**
     * The column <code>camera_group_orchid.GroupID</code>.
     */
    public final TableField<CameraGroupOrchidRecord, UUID> GROUPID = createField(DSL.name("GroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_group_orchid.OrchidID</code>.
     */
    public final TableField<CameraGroupOrchidRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    private CameraGroupOrchid(Name alias, Table<CameraGroupOrchidRecord> aliased) {
        this(alias, aliased, null, null);
    }

    private CameraGroupOrchid(Name alias, Table<CameraGroupOrchidRecord> aliased, Field<?>[] parameters, Condition where) {
        // No schema is passed here; getSchema() decides it from whether this reference is aliased.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>camera_group_orchid</code> table reference
     */
    public CameraGroupOrchid(String alias) {
        this(DSL.name(alias), CAMERA_GROUP_ORCHID);
    }

    /**
     * Create an aliased <code>camera_group_orchid</code> table reference
     */
    public CameraGroupOrchid(Name alias) {
        this(alias, CAMERA_GROUP_ORCHID);
    }

    /**
     * Create a <code>camera_group_orchid</code> table reference
     */
    public CameraGroupOrchid() {
        this(DSL.name("camera_group_orchid"), null);
    }

    public <O extends org.jooq.Record> CameraGroupOrchid(Table<O> path, ForeignKey<O, CameraGroupOrchidRecord> childPath, InverseForeignKey<O, CameraGroupOrchidRecord> parentPath) {
        // Builds a table reached through a join from path. cameraGroup() and orchid() in this
        // class pass null for parentPath, so either key may be absent.
        super(path, childPath, parentPath, CAMERA_GROUP_ORCHID);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class CameraGroupOrchidPath extends CameraGroupOrchid implements Path<CameraGroupOrchidRecord> {

        public <O extends org.jooq.Record> CameraGroupOrchidPath(Table<O> path, ForeignKey<O, CameraGroupOrchidRecord> childPath, InverseForeignKey<O, CameraGroupOrchidRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private CameraGroupOrchidPath(Name alias, Table<CameraGroupOrchidRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraGroupOrchidPath as(String alias) {
            // Returning the Path subtype keeps path-based joins available after aliasing.
            return new CameraGroupOrchidPath(DSL.name(alias), this);
        }

        @Override
        public CameraGroupOrchidPath as(Name alias) {
            return new CameraGroupOrchidPath(alias, this);
        }

        @Override
        public CameraGroupOrchidPath as(Table<?> alias) {
            return new CameraGroupOrchidPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema; only an unaliased one belongs to DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<ForeignKey<CameraGroupOrchidRecord, ?>> getReferences() {
        // The key to camera_group is listed first, then the key to orchid. The same keys back
        // cameraGroup() and orchid().
        return Arrays.asList(Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_CAMERA_GROUP, Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_ORCHID);
    }

    private transient CameraGroup.CameraGroupPath _cameraGroup;

    /**
     * Get the implicit join path to the <code>camera_group</code>
     * table.
     */
    public CameraGroup.CameraGroupPath cameraGroup() {
        // Built on first call and reused. The field is transient, so a deserialized instance
        // starts with null and builds the path again here.
        if (_cameraGroup == null)
            _cameraGroup = new CameraGroup.CameraGroupPath(this, Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_CAMERA_GROUP, null);

        return _cameraGroup;
    }

    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the <code>orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        // Same caching as cameraGroup(), but following the key to orchid instead of camera_group.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.CAMERA_GROUP_ORCHID__FK_CAMERA_GROUP_ORCHID_PK_ORCHID, null);

        return _orchid;
    }

    @Override
    public CameraGroupOrchid as(String alias) {
        // Passing this as the aliased table makes the new name an alias of this reference.
        return new CameraGroupOrchid(DSL.name(alias), this);
    }

    @Override
    public CameraGroupOrchid as(Name alias) {
        return new CameraGroupOrchid(alias, this);
    }

    @Override
    public CameraGroupOrchid as(Table<?> alias) {
        return new CameraGroupOrchid(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupOrchid rename(String name) {
        // Passing null instead of this gives a new base table under the new name, not an alias of
        // the current one.
        return new CameraGroupOrchid(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupOrchid rename(Name name) {
        return new CameraGroupOrchid(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraGroupOrchid rename(Table<?> name) {
        return new CameraGroupOrchid(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid where(Condition condition) {
        // Only an aliased reference is kept as the aliased table. Otherwise null is passed, so the
        // filtered table stands for camera_group_orchid itself under its own name.
        return new CameraGroupOrchid(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid where(Collection<? extends Condition> conditions) {
        // Every condition must hold, as they are combined with AND.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupOrchid where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupOrchid where(String condition) {
        // The text is placed into the SQL as written. Values belong in the binds overload below,
        // not in the string.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupOrchid where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraGroupOrchid where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraGroupOrchid whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, UUID> fieldsRow() {
        // The cast is sound because the table declares exactly two columns, GroupID then OrchidID,
        // both non-null UUIDs.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
        // The function receives the columns in fieldsRow() order: GroupID, then OrchidID.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super UUID, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
