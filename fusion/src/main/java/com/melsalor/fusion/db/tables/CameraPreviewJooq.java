/*
 * Describes the camera_preview table to jOOQ so queries can refer to its seven columns with Java
 * types and build aliased, renamed or filtered copies of it. CAMERA_PREVIEW is the shared base
 * instance. as() wraps the current instance as the aliased source, rename() builds a new base
 * table with no source, and where() builds a copy that carries a condition. camera() follows the
 * foreign key to Camera through a path object created lazily and cached per instance. fieldsRow
 * and both mapping methods depend on the order of the createField calls below, so reordering or
 * adding a column changes all three.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraPreviewRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function7;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row7;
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

public class CameraPreviewJooq extends TableImpl<CameraPreviewRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared base instance, built by the no-argument constructor with no aliased source; the alias
     * and path constructors pass it as the table they stand for.
     */
    public static final CameraPreviewJooq CAMERA_PREVIEW
            = new CameraPreviewJooq();

    /**
     * Tells jOOQ which record class to create for each row fetched through this table.
     */
    @Override
    public Class<CameraPreviewRecordJooq> getRecordType() {
        return CameraPreviewRecordJooq.class;
    }

    /**
     * Not null; the primary key over this table is declared separately in getPrimaryKey.
     */
    public final TableField<CameraPreviewRecordJooq, UUID> ID = createField(DSL.name("ID"),
            SQLDataType.UUID.nullable(false), this, "");

    /**
     * Nullable, so a preview row may carry no value here.
     */
    public final TableField<CameraPreviewRecordJooq, UUID> CAMERAID = createField(DSL.name("CameraID"),
            SQLDataType.UUID, this, "");

    /**
     * CLOB columns are read and written as Java String; this one and the other two image path
     * columns accept null.
     */
    public final TableField<CameraPreviewRecordJooq, String> LARGEIMAGEPATH = createField(DSL.name("LargeImagePath"),
            SQLDataType.CLOB, this, "");

    public final TableField<CameraPreviewRecordJooq, String> SMALLIMAGEPATH = createField(DSL.name("SmallImagePath"),
            SQLDataType.CLOB, this, "");

    /**
     * BIGINT mapped to Long and declared not null, so a record without a value here cannot be
     * stored.
     */
    public final TableField<CameraPreviewRecordJooq, Long> CREATEDON = createField(DSL.name("CreatedOn"),
            SQLDataType.BIGINT.nullable(false), this, "");

    public final TableField<CameraPreviewRecordJooq, String> CHIPIMAGEPATH = createField(DSL.name("ChipImagePath"),
            SQLDataType.CLOB, this, "");

    /**
     * Not null, with its default given as the raw SQL literal 0 typed as INTEGER rather than as a
     * bound value.
     */
    public final TableField<CameraPreviewRecordJooq, Integer> ISUPDATING = createField(DSL.name("IsUpdating"),
            SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");

    /**
     * Passes null parameters and a null condition, giving an alias with no table arguments and no
     * filter.
     */
    private CameraPreviewJooq(Name alias, Table<CameraPreviewRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    /**
     * The null schema argument is covered by getSchema below, the empty comment leaves the table
     * undocumented, and TableOptions.table() marks it as a plain table rather than a view or
     * function.
     */
    private CameraPreviewJooq(Name alias, Table<CameraPreviewRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Wraps CAMERA_PREVIEW, so alias "p" renders the base table under the name p.
     */
    public CameraPreviewJooq(String alias) {
        this(DSL.name(alias), CAMERA_PREVIEW);
    }

    public CameraPreviewJooq(Name alias) {
        this(alias, CAMERA_PREVIEW);
    }

    /**
     * A null aliased source makes this the base table itself, named camera_preview.
     */
    public CameraPreviewJooq() {
        this(DSL.name("camera_preview"), null);
    }

    /**
     * Used when another table navigates here over a key: childPath is set for a to-one step and
     * parentPath for a to-many step, with CAMERA_PREVIEW as the underlying table.
     */
    public <O extends org.jooq.Record> CameraPreviewJooq(Table<O> path, ForeignKey<O, CameraPreviewRecordJooq> childPath, InverseForeignKey<O, CameraPreviewRecordJooq> parentPath) {
        super(path, childPath, parentPath, CAMERA_PREVIEW);
    }

    /**
     * Marks an instance as reached by navigation; its as() overloads return this subtype so
     * aliasing keeps the Path type.
     */
    public static class CameraPreviewPath extends CameraPreviewJooq implements Path<CameraPreviewRecordJooq> {

        public <O extends org.jooq.Record> CameraPreviewPath(Table<O> path, ForeignKey<O, CameraPreviewRecordJooq> childPath, InverseForeignKey<O, CameraPreviewRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }

        private CameraPreviewPath(Name alias, Table<CameraPreviewRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraPreviewJooq.CameraPreviewPath as(String alias) {
            return new CameraPreviewJooq.CameraPreviewPath(DSL.name(alias), this);
        }

        @Override
        public CameraPreviewJooq.CameraPreviewPath as(Name alias) {
            return new CameraPreviewJooq.CameraPreviewPath(alias, this);
        }

        @Override
        public CameraPreviewJooq.CameraPreviewPath as(Table<?> alias) {
            return new CameraPreviewJooq.CameraPreviewPath(alias.getQualifiedName(), this);
        }
    }

    // -------------------------------------------------------------------------
    // Schema
    // -------------------------------------------------------------------------
    @Override
    public Schema getSchema() {
        // An aliased copy reports no schema, so its alias is rendered without a schema prefix; the
        // base table belongs to DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    // -------------------------------------------------------------------------
    // Table metadata
    // -------------------------------------------------------------------------
    @Override
    public UniqueKey<CameraPreviewRecordJooq> getPrimaryKey() {
        return Keys.CAMERA_PREVIEW__PK_CAMERA_PREVIEW;
    }

    @Override
    public List<ForeignKey<CameraPreviewRecordJooq, ?>> getReferences() {
        // The single foreign key listed here is the one camera() uses to reach Camera.
        return Arrays.asList(Keys.CAMERA_PREVIEW__FK_CAMERA_PREVIEW_PK_CAMERA);
    }

    /**
     * Transient, so it is not serialized; after deserialization the first camera() call builds it
     * again.
     */
    private transient Camera.CameraPath _camera;

    /**
     * Builds the path once per instance from this table and the foreign key, so an aliased copy
     * gets its own path joined to that alias.
     */
    public Camera.CameraPath camera() {
        if (_camera == null) {
            _camera = new Camera.CameraPath(this, Keys.CAMERA_PREVIEW__FK_CAMERA_PREVIEW_PK_CAMERA, null);
        }

        return _camera;
    }

    @Override
    public CameraPreviewJooq as(String alias) {
        // Passes this as the aliased source, so the new alias starts with no cached camera path of
        // its own.
        return new CameraPreviewJooq(DSL.name(alias), this);
    }

    @Override
    public CameraPreviewJooq as(Name alias) {
        return new CameraPreviewJooq(alias, this);
    }

    @Override
    public CameraPreviewJooq as(Table<?> alias) {
        return new CameraPreviewJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraPreviewJooq rename(String name) {
        // A null aliased source makes the result a base table under the new name, whereas as()
        // keeps pointing at this one.
        return new CameraPreviewJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraPreviewJooq rename(Name name) {
        return new CameraPreviewJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraPreviewJooq rename(Table<?> name) {
        return new CameraPreviewJooq(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row7 type methods
    // -------------------------------------------------------------------------
    @Override
    public Row7<UUID, UUID, String, String, Long, String, Integer> fieldsRow() {
        // This raw cast is valid only while exactly seven fields exist, in the order UUID, UUID,
        // String, String, Long, String, Integer.
        return (Row7) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function7<? super UUID, ? super UUID, ? super String, ? super String, ? super Long, ? super String, ? super Integer, ? extends U> from) {
        // The lambda receives the values in field order: ID, CameraID, LargeImagePath,
        // SmallImagePath, CreatedOn, ChipImagePath, IsUpdating.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function7<? super UUID, ? super UUID, ? super String, ? super String, ? super Long, ? super String, ? super Integer, ? extends U> from) {
        // Works like the overload above; toType gives jOOQ the result class explicitly.
        return convertFrom(toType, Records.mapping(from));
    }

    @Override
    public CameraPreviewJooq where(Condition condition) {
        // Keeps the qualified name and passes this as the source only when aliased, so a base
        // table stays a base table; table arguments are dropped and the given condition is the
        // only one passed.
        return new CameraPreviewJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    @Override
    public CameraPreviewJooq where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND; an empty collection gives jOOQ's no-condition, which
        // filters nothing.
        return where(DSL.and(conditions));
    }

    @Override
    public CameraPreviewJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    @Override
    public CameraPreviewJooq where(Field<Boolean> condition) {
        // A Boolean field such as a flag column is turned into a condition that keeps rows where
        // it is true.
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraPreviewJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraPreviewJooq where(String condition) {
        // Plain SQL text is inserted into the query as written, with no escaping.
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraPreviewJooq where(String condition, Object... binds) {
        // Each ? placeholder in the text is filled in order from binds as a bind value.
        return where(DSL.condition(condition, binds));
    }

    @Override
    @PlainSQL
    public CameraPreviewJooq where(String condition, QueryPart... parts) {
        // Placeholders such as {0} and {1} in the text are replaced by the rendered query parts at
        // those positions.
        return where(DSL.condition(condition, parts));
    }

    @Override
    public CameraPreviewJooq whereExists(Select<?> select) {
        // Keeps rows only when the subquery returns at least one row; the subquery may refer to
        // this table to correlate with it.
        return where(DSL.exists(select));
    }

    @Override
    public CameraPreviewJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }
}
