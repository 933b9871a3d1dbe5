/*
 * Describes the resource_attribute table to jOOQ so queries can use typed columns. It declares
 * five columns (ID, AttributeKey, ResourceType, OrchidVersion, RegexValidator), the primary key
 * and one unique key taken from Keys, and a lazily built to-many join path toward
 * resource_attribute_operator_mapping. RESOURCE_ATTRIBUTE is the shared base instance: as, rename
 * and where never modify it but return new instances, and aliases point back at the instance they
 * were made from. The nested Path subtype lets other tables reach this one in implicit joins. The
 * order in which the columns are declared fixes the Row5 type of fieldsRow and the argument order
 * of the mapping methods.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ResourceAttributeRecord;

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

/**
 * The column initializers pass this to createField while the object is still being constructed,
 * which is the this-escape case suppressed here.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class ResourceAttribute extends TableImpl<ResourceAttributeRecord> {

    // The join-path cache below is transient, so it is not part of the serialized form.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>resource_attribute</code>
     */
    public static final ResourceAttribute RESOURCE_ATTRIBUTE = new ResourceAttribute();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ResourceAttributeRecord> getRecordType() {
        return ResourceAttributeRecord.class;
    }

    /**
     * The column <code>resource_attribute.ID</code>.
     */
    public final TableField<ResourceAttributeRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>resource_attribute.AttributeKey</code>.
     */
    public final TableField<ResourceAttributeRecord, String> ATTRIBUTEKEY = createField(DSL.name("AttributeKey"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>resource_attribute.ResourceType</code>.
     */
    public final TableField<ResourceAttributeRecord, String> RESOURCETYPE = createField(DSL.name("ResourceType"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>resource_attribute.OrchidVersion</code>.
     */
    public final TableField<ResourceAttributeRecord, String> ORCHIDVERSION = createField(DSL.name("OrchidVersion"), SQLDataType.VARCHAR(64).nullable(false), this, "");

    /**
     * The column <code>resource_attribute.RegexValidator</code>.
     */
    public final TableField<ResourceAttributeRecord, String> REGEXVALIDATOR = createField(DSL.name("RegexValidator"), SQLDataType.VARCHAR(128), this, "");

    // Cache for resourceAttributeOperatorMapping(). Each instance, including each alias, holds its
    // own path. Because the field is transient it is null after deserialization and is rebuilt on
    // the next call.
    private transient ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath _resourceAttributeOperatorMapping;

    /**
     * Create an aliased <code>resource_attribute</code> table reference
     */
    private ResourceAttribute(Name alias, Table<ResourceAttributeRecord> aliased) {
        // Passing a null aliased target yields a base table under the given name, not an alias.
        this(alias, aliased, null, null);
    }

    // Every non-path constructor ends here. The empty comment and the default table options are
    // fixed, so only the name, alias target, parameters and filter vary.
    private ResourceAttribute(Name alias, Table<ResourceAttributeRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>resource_attribute</code> table reference
     */
    public ResourceAttribute(String alias) {
        // Aliases the shared reference instance, so new ResourceAttribute("ra") refers to
        // resource_attribute under the name ra.
        this(DSL.name(alias), RESOURCE_ATTRIBUTE);
    }

    /**
     * Create an aliased <code>resource_attribute</code> table reference
     */
    public ResourceAttribute(Name alias) {
        this(alias, RESOURCE_ATTRIBUTE);
    }

    /**
     * Create a <code>resource_attribute</code> table reference
     */
    public ResourceAttribute() {
        // Passes null rather than RESOURCE_ATTRIBUTE because this constructor is what builds
        // RESOURCE_ATTRIBUTE during static initialization, while that field is still null.
        this(DSL.name("resource_attribute"), null);
    }

    // Builds this table as reached from another table through a key. childPath follows a foreign
    // key from that table, parentPath follows an inverse key back to it, and the result is aliased
    // to RESOURCE_ATTRIBUTE.
    public <O extends Record> ResourceAttribute(Table<O> path, ForeignKey<O, ResourceAttributeRecord> childPath, InverseForeignKey<O, ResourceAttributeRecord> parentPath) {
        super(path, childPath, parentPath, RESOURCE_ATTRIBUTE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ResourceAttributePath extends ResourceAttribute implements Path<ResourceAttributeRecord> {

        public <O extends Record> ResourceAttributePath(Table<O> path, ForeignKey<O, ResourceAttributeRecord> childPath, InverseForeignKey<O, ResourceAttributeRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private ResourceAttributePath(Name alias, Table<ResourceAttributeRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * The overrides return the Path subtype, so an aliased path can still be used in path
         * joins.
         */
        @Override
        public ResourceAttributePath as(String alias) {
            return new ResourceAttributePath(DSL.name(alias), this);
        }

        @Override
        public ResourceAttributePath as(Name alias) {
            return new ResourceAttributePath(alias, this);
        }

        @Override
        public ResourceAttributePath as(Table<?> alias) {
            return new ResourceAttributePath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias reports no schema, so it is referenced by its alias alone. The base table and
        // renamed tables report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<ResourceAttributeRecord> getPrimaryKey() {
        return Keys.RESOURCE_ATTRIBUTE__PK_RESOURCE_ATTRIBUTE;
    }

    @Override
    public List<UniqueKey<ResourceAttributeRecord>> getUniqueKeys() {
        // Arrays.asList yields a fixed-size list, so callers cannot add keys to it.
        return Arrays.asList(Keys.RESOURCE_ATTRIBUTE__UK_RESOURCE_ATTRIBUTE_93611931);
    }

    /**
     * Get the implicit to-many join path to the
     * <code>resource_attribute_operator_mapping</code> table
     */
    public ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath resourceAttributeOperatorMapping() {
        // Built on the first call from the inverse of the mapping table's foreign key to this
        // table. Since this is passed as the start, the path starts from whatever alias or filter
        // this instance carries.
        if (_resourceAttributeOperatorMapping == null)
            _resourceAttributeOperatorMapping = new ResourceAttributeOperatorMapping.ResourceAttributeOperatorMappingPath(this, null, Keys.RESOURCE_ATTRIBUTE_OPERATOR_MAPPING__FK_RESOURCE_ATTRIBUTE_OPERATOR_MAPPING_PK_RESOURCE_ATTRIBUTE.getInverseKey());

        return _resourceAttributeOperatorMapping;
    }

    // Wraps this instance rather than the base table, so aliasing an alias or a filtered table
    // keeps that as the target.
    @Override
    public ResourceAttribute as(String alias) {
        return new ResourceAttribute(DSL.name(alias), this);
    }

    @Override
    public ResourceAttribute as(Name alias) {
        return new ResourceAttribute(alias, this);
    }

    @Override
    public ResourceAttribute as(Table<?> alias) {
        return new ResourceAttribute(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttribute rename(String name) {
        // Rename makes a new base table under another name and drops any alias target. For
        // example, rename("ra2") still reports the default schema, while as("ra2") gives an alias
        // with no schema.
        return new ResourceAttribute(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttribute rename(Name name) {
        return new ResourceAttribute(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ResourceAttribute rename(Table<?> name) {
        return new ResourceAttribute(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute where(Condition condition) {
        // Keeps the current name. An aliased instance passes itself as the target, so the filter
        // applies to that alias. An unaliased one gets a null target and becomes the base table
        // with the condition attached. Any parameters are dropped.
        return new ResourceAttribute(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute where(Collection<? extends Condition> conditions) {
        // Every overload reduces to where(Condition). Several conditions are joined with AND, so
        // where(a, b) filters on a AND b.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute where(Field<Boolean> condition) {
        // A Boolean field is turned into a condition that holds where the field is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttribute where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttribute where(String condition) {
        // The plain SQL text goes into the query as written. The binds variant fills ?
        // placeholders, and the parts variant fills {0}-style placeholders.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttribute where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ResourceAttribute where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute whereExists(Select<?> select) {
        // The filter is an EXISTS test over the given select; whereNotExists uses NOT EXISTS.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ResourceAttribute whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, String, String, String, String> fieldsRow() {
        // The raw cast holds only while the table has exactly these five columns in this order: a
        // UUID followed by four strings.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super String, ? super String, ? super String, ? super String, ? extends U> from) {
        // Records.mapping spreads each record's values over the function's arguments in column
        // order: ID, AttributeKey, ResourceType, OrchidVersion, RegexValidator. RegexValidator is
        // the only column declared nullable, so its argument can be null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super String, ? super String, ? super String, ? super String, ? extends U> from) {
        // Same spreading as above; toType names the result class of the converter.
        return convertFrom(toType, Records.mapping(from));
    }
}
