/*
 * Describes the resource_attribute_operator table to jOOQ. It has two non-null columns, ID as UUID
 * and Operator as VARCHAR(128), a primary key and one unique key from Keys, and a lazily cached
 * to-many join path toward resource_attribute_operator_mapping built from that table's foreign key
 * to this one. RESOURCE_ATTRIBUTE_OPERATOR is the shared base instance, and as, rename and where
 * leave it untouched and return new instances. The nested Path subtype is what other tables use to
 * reach this one through implicit joins. fieldsRow and mapping depend on the column order: ID
 * first, then Operator.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ResourceAttributeOperatorRecord;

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
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row2;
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
 * The two column initializers hand this to createField before construction has finished, which is
 * the this-escape warning being suppressed.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class ResourceAttributeOperator extends TableImpl<ResourceAttributeOperatorRecord> {

    // Serialization version; the transient path cache below is left out of the serialized form.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of
     * <code>resource_attribute_operator</code>
     */
    public static final ResourceAttributeOperator RESOURCE_ATTRIBUTE_OPERATOR = new ResourceAttributeOperator();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ResourceAttributeOperatorRecord> getRecordType() {
        return ResourceAttributeOperatorRecord.class;
    }

    /**
     * The column <code>resource_attribute_operator.ID</code>.
     */
    public final TableField<ResourceAttributeOperatorRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>resource_attribute_operator.Operator</code>.
     */
    public final TableField<ResourceAttributeOperatorRecord, String> OPERATOR = createField(DSL.name("Operator"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    // Per-instance cache for resourceAttributeOperatorMapping(). It is transient, so it is null
    // after deserialization until the method is called again.
    private transient ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath _resourceAttributeOperatorMapping;

    /**
     * Create an aliased <code>resource_attribute_operator</code> table reference
     */
    private ResourceAttributeOperator(Name alias, Table<ResourceAttributeOperatorRecord> aliased) {
        // A null aliased target here means a plain table under the given name rather than an
        // alias.
        this(alias, aliased, null, null);
    }

    // The constructor the other non-path constructors delegate to. The empty comment and the
    // default TableOptions never vary.
    private ResourceAttributeOperator(Name alias, Table<ResourceAttributeOperatorRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>resource_attribute_operator</code> table reference
     */
    public ResourceAttributeOperator(String alias) {
        // Aliases the shared base instance, so new ResourceAttributeOperator("rao") refers to
        // resource_attribute_operator as rao.
        this(DSL.name(alias), RESOURCE_ATTRIBUTE_OPERATOR);
    }

    /**
     * Create an aliased <code>resource_attribute_operator</code> table reference
     */
    public ResourceAttributeOperator(Name alias) {
        this(alias, RESOURCE_ATTRIBUTE_OPERATOR);
    }

    /**
     * Create a <code>resource_attribute_operator</code> table reference
     */
    public ResourceAttributeOperator() {
        // Must pass null instead of RESOURCE_ATTRIBUTE_OPERATOR because this is the constructor
        // that initializes that static field, which is still null while it runs.
        this(DSL.name("resource_attribute_operator"), null);
    }

    // Used for implicit joins. The table is reached from path through either a foreign key
    // (childPath) or an inverse key (parentPath), and the result is aliased to
    // RESOURCE_ATTRIBUTE_OPERATOR.
    public <O extends Record> ResourceAttributeOperator(Table<O> path, ForeignKey<O, ResourceAttributeOperatorRecord> childPath, InverseForeignKey<O, ResourceAttributeOperatorRecord> parentPath) {
        super(path, childPath, parentPath, RESOURCE_ATTRIBUTE_OPERATOR);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ResourceAttributeOperatorPath extends ResourceAttributeOperator implements Path<ResourceAttributeOperatorRecord> {

        public <O extends Record> ResourceAttributeOperatorPath(Table<O> path, ForeignKey<O, ResourceAttributeOperatorRecord> childPath, InverseForeignKey<O, ResourceAttributeOperatorRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private ResourceAttributeOperatorPath(Name alias, Table<ResourceAttributeOperatorRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Returning ResourceAttributeOperatorPath keeps the Path type after aliasing, so the alias
         * still works in path joins.
         */
        @Override
        public ResourceAttributeOperatorPath as(String alias) {
            return new ResourceAttributeOperatorPath(DSL.name(alias), this);
        }

        @Override
        public ResourceAttributeOperatorPath as(Name alias) {
            return new ResourceAttributeOperatorPath(alias, this);
        }

        @Override
        public ResourceAttributeOperatorPath as(Table<?> alias) {
            return new ResourceAttributeOperatorPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases carry no schema and are referenced by alias only. Base and renamed tables belong
        // to the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<ResourceAttributeOperatorRecord> getPrimaryKey() {
        return Keys.RESOURCE_ATTRIBUTE_OPERATOR__PK_RESOURCE_ATTRIBUTE_OPERATOR;
    }

    @Override
    public List<UniqueKey<ResourceAttributeOperatorRecord>> getUniqueKeys() {
        // Returned through Arrays.asList, so the list cannot grow or shrink.
        return Arrays.asList(Keys.RESOURCE_ATTRIBUTE_OPERATOR__UK_RESOURCE_ATTRIBUTE_OPERATOR_129985438);
    }

    /**
     * Get the implicit to-many join path to the
     * <code>resource_attribute_operator_mapping</code> table
     */
    public ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath resourceAttributeOperatorMapping() {
        // Created on the first call, using the inverse side of the mapping table's foreign key to
        // this table, with this as the starting table. Later calls on the same instance return the
        // cached path.
        if (_resourceAttributeOperatorMapping == null)
            _resourceAttributeOperatorMapping = new ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath(this, null, Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE_OPERATOR.getInverseKey());

        return _resourceAttributeOperatorMapping;
    }

    // The new alias wraps this instance, so an alias of an alias or of a filtered table keeps that
    // chain.
    @Override
    public ResourceAttributeOperator as(String alias) {
        return new ResourceAttributeOperator(DSL.name(alias), this);
    }

    @Override
    public ResourceAttributeOperator as(Name alias) {
        return new ResourceAttributeOperator(alias, this);
    }

    @Override
    public ResourceAttributeOperator as(Table<?> alias) {
        return new ResourceAttributeOperator(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperator rename(String name) {
        // Rename yields a non-aliased table under the new name, still in the default schema. as()
        // would instead give a schema-less alias.
        return new ResourceAttributeOperator(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperator rename(Name name) {
        return new ResourceAttributeOperator(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttributeOperator rename(Table<?> name) {
        return new ResourceAttributeOperator(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator where(Condition condition) {
        // The name is kept. If this instance is an alias it becomes the filter's target. Otherwise
        // the target is null and the result is the base table with the condition. Parameters are
        // not carried over.
        return new ResourceAttributeOperator(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator where(Collection<? extends Condition> conditions) {
        // The collection and varargs forms combine their conditions with AND before delegating.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator where(Field<Boolean> condition) {
        // Wraps the Boolean field as a condition, true where the field is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperator where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperator where(String condition) {
        // Plain SQL is inserted as given. binds supply ? placeholders and parts supply {0}-style
        // placeholders.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperator where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttributeOperator where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator whereExists(Select<?> select) {
        // Filters with EXISTS over select; whereNotExists below uses NOT EXISTS.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttributeOperator whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, String> fieldsRow() {
        // The cast to Row2 depends on the table having exactly two columns, the UUID ID followed
        // by the String Operator.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super String, ? extends U> from) {
        // Records.mapping passes each record's ID and Operator to from, in that order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super String, ? extends U> from) {
        // As above, with toType giving the converter's result class.
        return convertFrom(toType, Records.mapping(from));
    }
}
