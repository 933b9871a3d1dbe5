/*
 * Describes the resource_attribute_operator_mapping table so jOOQ queries can use it with typed
 * columns: three non-null UUID columns, a primary key, two indexes and two foreign keys. The
 * shared RESOURCE_ATTRIBUTE_OPERATOR_MAPPING instance is the base that every alias, join path and
 * filtered copy points back to. The as(), rename() and where() methods do not change an instance;
 * each returns a new one. The methods resourceAttribute() and resourceAttributeOperator() build
 * join paths along the two foreign keys and cache them on the instance, so repeated calls on one
 * table reference reuse the same path objects.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ResourceAttributeOperatorMappingRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function3;
import org.jooq.Index;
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
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

/**
 * The raw casts below, such as the Row3 cast in fieldsRow and the Field array cast, compile
 * without warnings only because of this suppression.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ResourceAttributeOperatorMapping extends TableImpl<ResourceAttributeOperatorMappingRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>resource_attribute_operator_mapping</code>
     */
    public static final ResourceAttributeOperatorMapping RESOURCE_ATTRIBUTE_OPERATOR_MAPPING = new ResourceAttributeOperatorMapping();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ResourceAttributeOperatorMappingRecord> getRecordType() {
        return ResourceAttributeOperatorMappingRecord.class;
    }

    /**
     * The column <code>resource_attribute_operator_mapping.ID</code>.
     */
    public final TableField<ResourceAttributeOperatorMappingRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>resource_attribute_operator_mapping.ResourceAttributeId</code>.
     */
    public final TableField<ResourceAttributeOperatorMappingRecord, UUID> RESOURCEATTRIBUTEID = createField(DSL.name("ResourceAttributeId"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>resource_attribute_operator_mapping.OperatorId</code>.
     */
    public final TableField<ResourceAttributeOperatorMappingRecord, UUID> OPERATORID = createField(DSL.name("OperatorId"), SQLDataType.UUID.nullable(false), this, "");

    // Join path to the referenced resource attribute, null until resourceAttribute() first runs;
    // being transient, it is not serialized and is rebuilt on the next call after deserialization.
    private transient ResourceAttribute.ResourceAttributePath _resourceAttribute;

    // Cached the same way as _resourceAttribute, for the operator side of the mapping.
    private transient ResourceAttributeOperator.ResourceAttributeOperatorPath _resourceAttributeOperator;

    /**
     * Create an aliased <code>resource_attribute_operator_mapping</code> table reference
     */
    private ResourceAttributeOperatorMapping(Name alias, Table<ResourceAttributeOperatorMappingRecord> aliased) {
        // A null parameter array and a null condition make this a plain alias, not a table-valued
        // call or a filtered copy; the cast selects the overload that takes a Field array.
        this(alias, aliased, (Field[]) null, null);
    }

    // Every constructor except the path one ends here. The second argument is the schema, left
    // null because getSchema supplies it. The empty comment and plain table options mean no table
    // comment and an ordinary table kind.
    private ResourceAttributeOperatorMapping(Name alias, Table<ResourceAttributeOperatorMappingRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>resource_attribute_operator_mapping</code> table reference
     */
    public ResourceAttributeOperatorMapping(String alias) {
        // Wraps the shared reference instance, so new ResourceAttributeOperatorMapping("m") refers
        // to the base table under the name m.
        this(DSL.name(alias), RESOURCE_ATTRIBUTE_OPERATOR_MAPPING);
    }

    /**
     * Create an aliased <code>resource_attribute_operator_mapping</code> table reference
     */
    public ResourceAttributeOperatorMapping(Name alias) {
        this(alias, RESOURCE_ATTRIBUTE_OPERATOR_MAPPING);
    }

    /**
     * Create a <code>resource_attribute_operator_mapping</code> table reference
     */
    public ResourceAttributeOperatorMapping() {
        // With no aliased table the name is the real table name, and the shared instance is built
        // this way.
        this(DSL.name("resource_attribute_operator_mapping"), null);
    }

    // Supports implicit joins, where the table is reached from path. childPath is a foreign key
    // that path holds and that points here. parentPath is an inverse key, used when this table
    // holds the foreign key. The navigation methods in this document pass null for whichever of
    // the two they do not use.
    public <O extends org.jooq.Record> ResourceAttributeOperatorMapping(Table<O> path, ForeignKey<O, ResourceAttributeOperatorMappingRecord> childPath, InverseForeignKey<O, ResourceAttributeOperatorMappingRecord> parentPath) {
        super(path, childPath, parentPath, RESOURCE_ATTRIBUTE_OPERATOR_MAPPING);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ResourceAttributeOperatorMappingPath extends ResourceAttributeOperatorMapping implements Path<ResourceAttributeOperatorMappingRecord> {

        public <O extends org.jooq.Record> ResourceAttributeOperatorMappingPath(Table<O> path, ForeignKey<O, ResourceAttributeOperatorMappingRecord> childPath, InverseForeignKey<O, ResourceAttributeOperatorMappingRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Used only by the as() overrides below, so that an aliased path remains a Path.
         */
        private ResourceAttributeOperatorMappingPath(Name alias, Table<ResourceAttributeOperatorMappingRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so that aliasing a path keeps the Path subtype and does not fall back to the
         * plain table class.
         */
        @Override
        public ResourceAttributeOperatorMappingPath as(String alias) {
            return new ResourceAttributeOperatorMappingPath(DSL.name(alias), this);
        }

        @Override
        public ResourceAttributeOperatorMappingPath as(Name alias) {
            return new ResourceAttributeOperatorMappingPath(alias, this);
        }

        @Override
        public ResourceAttributeOperatorMappingPath as(Table<?> alias) {
            return new ResourceAttributeOperatorMappingPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so it renders by its alias alone. The base table
        // and renamed copies pass no aliased table, so they report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Arrays.asList builds a new list on every call, and it holds the two index constants as
        // jOOQ metadata.
        return Arrays.asList(Indexes.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_OPERATOR_ID_IDX, Indexes.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_RESOURCE_ATTRIBUTE_ID_IDX);
    }

    @Override
    public UniqueKey<ResourceAttributeOperatorMappingRecord> getPrimaryKey() {
        return Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__PK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING;
    }

    @Override
    public List<ForeignKey<ResourceAttributeOperatorMappingRecord, ?>> getReferences() {
        // These are the same Keys constants that resourceAttribute() and
        // resourceAttributeOperator() join along.
        return Arrays.asList(Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE, Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE_OPERATOR);
    }

    // Builds the join path on the first call and returns the same object afterwards. The foreign
    // key goes in the childPath slot and parentPath is null, because this table holds the key that
    // points to the resource attribute.
    public ResourceAttribute.ResourceAttributePath resourceAttribute() {
        if (_resourceAttribute == null)
            _resourceAttribute = new ResourceAttribute.ResourceAttributePath(this, Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE, null);

        return _resourceAttribute;
    }

    // Mirrors resourceAttribute(), but follows the second foreign key, the one that points to the
    // resource attribute operator.
    public ResourceAttributeOperator.ResourceAttributeOperatorPath resourceAttributeOperator() {
        if (_resourceAttributeOperator == null)
            _resourceAttributeOperator = new ResourceAttributeOperator.ResourceAttributeOperatorPath(this, Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE_OPERATOR, null);

        return _resourceAttributeOperator;
    }

    @Override
    public ResourceAttributeOperatorMapping as(String alias) {
        // Wraps this reference rather than the base table, so alias chains work. For example,
        // x.as("a").as("b") renders under b and still resolves to the same columns.
        return new ResourceAttributeOperatorMapping(DSL.name(alias), this);
    }

    @Override
    public ResourceAttributeOperatorMapping as(Name alias) {
        return new ResourceAttributeOperatorMapping(alias, this);
    }

    @Override
    public ResourceAttributeOperatorMapping as(Table<?> alias) {
        // Only the other table's qualified name is used; its columns and keys are ignored.
        return new ResourceAttributeOperatorMapping(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperatorMapping rename(String name) {
        // Unlike as(), this passes no aliased table. The result is a separate table under the new
        // name, carrying this class's columns and keys, not an alias of the original.
        return new ResourceAttributeOperatorMapping(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperatorMapping rename(Name name) {
        return new ResourceAttributeOperatorMapping(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperatorMapping rename(Table<?> name) {
        return new ResourceAttributeOperatorMapping(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping where(Condition condition) {
        // Every other where overload ends here. An aliased instance stays wrapped, so the copy
        // keeps the alias. For the base table no aliased table is passed, so the copy is the plain
        // table under its own name with the filter added.
        return new ResourceAttributeOperatorMapping(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping where(Collection<? extends Condition> conditions) {
        // DSL.and combines the conditions; an empty collection gives jOOQ's no-op condition, which
        // leaves the table unfiltered.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping where(Field<Boolean> condition) {
        // Wraps a boolean column or expression so it can be used as a condition.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperatorMapping where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperatorMapping where(String condition) {
        // The text goes into the SQL exactly as written; the binds overload below sends values as
        // bind parameters instead.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperatorMapping where(String condition, Object... binds) {
        // Each ? in the text takes the next bind value in order. For example, where("OperatorId =
        // ?", id) binds id once.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperatorMapping where(String condition, QueryPart... parts) {
        // Placeholders such as {0} and {1} in the text are replaced by the rendered query parts at
        // those positions.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping whereExists(Select<?> select) {
        // A row is kept only if the subquery returns at least one row; to filter row by row, the
        // subquery has to refer to this table's columns.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperatorMapping whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, UUID, UUID> fieldsRow() {
        // The cast holds because the table declares exactly three columns, all UUID, in the order
        // ID, ResourceAttributeId, OperatorId.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Records.mapping passes the three column values in declaration order. For a row (a, b,
        // c), the result of from.apply(a, b, c) becomes the selected value.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super UUID, ? super UUID, ? extends U> from) {
        // Same as the overload above, but the Class argument tells jOOQ the result type U, because
        // the function alone does not expose it at runtime.
        return convertFrom(toType, Records.mapping(from));
    }
}
