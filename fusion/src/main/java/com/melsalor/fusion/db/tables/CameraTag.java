/*
 * Describes the camera_tag table to jOOQ: four columns that hold a key, value and type tag for a
 * camera, read through the typed fields below. CAMERA_TAG is the shared base instance. as() builds
 * aliases over it, rename() builds new base tables, and where() builds filtered copies. camera()
 * follows the table's single foreign key to Camera and caches the resulting path on each instance.
 * getIndexes lists three indexes that jOOQ reports as this table's metadata. The order of the four
 * createField calls decides the column order used by fieldsRow and both mapping methods.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraTagRecord;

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
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class CameraTag extends TableImpl<CameraTagRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * Shared base instance, built with no aliased source; the alias and path constructors pass it
     * as the table they stand for.
     */
    public static final CameraTag CAMERA_TAG
            = new CameraTag();

    @Override
    public Class<CameraTagRecord> getRecordType() {
        return CameraTagRecord.class;
    }

    /**
     * Not null, so every tag row must carry a camera UUID.
     */
    public final TableField<CameraTagRecord, UUID> CAMERAUUID = createField(DSL.name("CameraUUID"),
            SQLDataType.UUID.nullable(false), this, "");

    /**
     * VARCHAR(128) and not null; jOOQ records the length as metadata and does not cut longer
     * strings before sending them.
     */
    public final TableField<CameraTagRecord, String> TAGKEY = createField(DSL.name("TagKey"),
            SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The only nullable column here, so a tag may have a key and type but no value.
     */
    public final TableField<CameraTagRecord, String> TAGVALUE = createField(DSL.name("TagValue"),
            SQLDataType.VARCHAR(128), this, "");

    /**
     * Not null, unlike TagType in camera_tag_reserved, which accepts null.
     */
    public final TableField<CameraTagRecord, String> TAGTYPE = createField(DSL.name("TagType"),
            SQLDataType.VARCHAR(128).nullable(false), this, "");

    private CameraTag(Name alias, Table<CameraTagRecord> aliased) {
        // Passes null parameters and a null condition, so the alias has no table arguments and no
        // filter.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private CameraTag(Name alias, Table<CameraTagRecord> aliased, Field<?>[] parameters, Condition where) {
        // The null schema is covered by getSchema below; TableOptions.table() marks this as a
        // plain table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    public CameraTag(String alias) {
        this(DSL.name(alias), CAMERA_TAG);
    }

    public CameraTag(Name alias) {
        this(alias, CAMERA_TAG);
    }

    public CameraTag() {
        // A null aliased source makes this the base table named camera_tag; CAMERA_TAG is built
        // this way.
        this(DSL.name("camera_tag"), null);
    }

    /**
     * Used for navigation from another table: childPath for a to-one step, parentPath for a
     * to-many step, with CAMERA_TAG underneath.
     */
    public <O extends org.jooq.Record> CameraTag(Table<O> path, ForeignKey<O, CameraTagRecord> childPath, InverseForeignKey<O, CameraTagRecord> parentPath) {
        super(path, childPath, parentPath, CAMERA_TAG);
    }

    /**
     * Its as() overloads return this subtype, so aliasing a navigation path keeps it usable as a
     * Path.
     */
    public static class CameraTagPath extends CameraTag implements Path<CameraTagRecord> {

        public <O extends org.jooq.Record> CameraTagPath(Table<O> path, ForeignKey<O, CameraTagRecord> childPath, InverseForeignKey<O, CameraTagRecord> parentPath) {
            super(path, childPath, parentPath);
        }

        private CameraTagPath(Name alias, Table<CameraTagRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraTag.CameraTagPath as(String alias) {
            return new CameraTag.CameraTagPath(DSL.name(alias), this);
        }

        @Override
        public CameraTag.CameraTagPath as(Name alias) {
            return new CameraTag.CameraTagPath(alias, this);
        }

        @Override
        public CameraTag.CameraTagPath as(Table<?> alias) {
            return new CameraTag.CameraTagPath(alias.getQualifiedName(), this);
        }
    }

    // -------------------------------------------------------------------------
    // Schema
    // -------------------------------------------------------------------------
    @Override
    public Schema getSchema() {
        // Aliased copies report no schema, so the alias is rendered without a schema prefix.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    // -------------------------------------------------------------------------
    // Table metadata
    // -------------------------------------------------------------------------
    @Override
    public List<Index> getIndexes() {
        // Returns a new list on each call; the three index constants come from Indexes.
        return Arrays.asList(Indexes.CAMERA_TAG_CAMERAUUID_IDX, Indexes.CAMERA_TAG_TAGKEY_IDX, Indexes.CAMERA_TAG_TAGKEY_TAGTYPE_IDX);
    }

    @Override
    public List<ForeignKey<CameraTagRecord, ?>> getReferences() {
        return Arrays.asList(Keys.CAMERA_TAG__FK_CAMERA_TAG_PK_CAMERA);
    }

    private transient Camera.CameraPath _camera;

    /**
     * Builds the path once per instance, so each alias joins to Camera through its own name; the
     * field is transient and is rebuilt after deserialization.
     */
    public Camera.CameraPath camera() {
        if (_camera == null) {
            _camera = new Camera.CameraPath(this, Keys.CAMERA_TAG__FK_CAMERA_TAG_PK_CAMERA, null);
        }

        return _camera;
    }

    @Override
    public CameraTag as(String alias) {
        // This instance becomes the aliased source, so alias "t" renders camera_tag under the name
        // t.
        return new CameraTag(DSL.name(alias), this);
    }

    @Override
    public CameraTag as(Name alias) {
        return new CameraTag(alias, this);
    }

    @Override
    public CameraTag as(Table<?> alias) {
        return new CameraTag(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTag rename(String name) {
        // The null source makes the result a new base table under the new name rather than an
        // alias of this one.
        return new CameraTag(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTag rename(Name name) {
        return new CameraTag(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraTag rename(Table<?> name) {
        return new CameraTag(name.getQualifiedName(), null);
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------
    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // This raw cast holds only while exactly four fields exist, in the order UUID, String,
        // String, String.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // The lambda receives CameraUUID, TagKey, TagValue and TagType, in that order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }

    @Override
    public CameraTag where(Condition condition) {
        // Keeps the qualified name and passes this as the source only when aliased; table
        // arguments are dropped and the given condition is the only one passed.
        return new CameraTag(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    @Override
    public CameraTag where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND; an empty collection gives jOOQ's no-condition, which
        // filters nothing.
        return where(DSL.and(conditions));
    }

    @Override
    public CameraTag where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    @Override
    public CameraTag where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTag where(SQL condition) {
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTag where(String condition) {
        // Plain SQL text goes into the query as written, with no escaping.
        return where(DSL.condition(condition));
    }

    @Override
    @PlainSQL
    public CameraTag where(String condition, Object... binds) {
        // Each ? in the text takes the next value from binds as a bind value.
        return where(DSL.condition(condition, binds));
    }

    @Override
    @PlainSQL
    public CameraTag where(String condition, QueryPart... parts) {
        // Placeholders such as {0} are replaced by the query part at that position.
        return where(DSL.condition(condition, parts));
    }

    @Override
    public CameraTag whereExists(Select<?> select) {
        // Keeps rows only when the subquery returns at least one row.
        return where(DSL.exists(select));
    }

    @Override
    public CameraTag whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }
}
