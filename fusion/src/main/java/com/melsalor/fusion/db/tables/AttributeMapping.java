/*
 * Describes the attribute_mapping table to jOOQ so queries can be built against it with typed
 * columns: six fields, the schema it belongs to, the two foreign keys it holds, and lazily built
 * join paths to the tables those keys reference. Each alias, rename, filtered inline table or join
 * path is a new instance built through the constructors, and the shared ATTRIBUTE_MAPPING instance
 * is never changed by them. fieldsRow and the mapping methods expose the six columns in
 * declaration order as a typed row, so a query result can be turned into a custom type.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.AttributeMappingRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function6;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row6;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class AttributeMapping extends TableImpl<AttributeMappingRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>attribute_mapping</code>
     */
    public static final AttributeMapping ATTRIBUTE_MAPPING = new AttributeMapping();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<AttributeMappingRecord> getRecordType() {
        return AttributeMappingRecord.class;
    }

    /**
     * The column <code>attribute_mapping.SecurityGroupID</code>.
     */
    public final TableField<AttributeMappingRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>attribute_mapping.ProviderID</code>.
     */
    public final TableField<AttributeMappingRecord, UUID> PROVIDERID = createField(DSL.name("ProviderID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>attribute_mapping.AttributeName</code>.
     */
    public final TableField<AttributeMappingRecord, String> ATTRIBUTENAME = createField(DSL.name("AttributeName"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>attribute_mapping.AttributeValue</code>.
     */
    public final TableField<AttributeMappingRecord, String> ATTRIBUTEVALUE = createField(DSL.name("AttributeValue"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>attribute_mapping.ConditionID</code>.
     */
    public final TableField<AttributeMappingRecord, UUID> CONDITIONID = createField(DSL.name("ConditionID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>attribute_mapping.ConditionOrder</code>.
     */
    public final TableField<AttributeMappingRecord, Integer> CONDITIONORDER = createField(DSL.name("ConditionOrder"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    // Used by aliasing and renaming; it passes no parameters and no filter, so the result is a
    // plain table reference.
    private AttributeMapping(Name alias, Table<AttributeMappingRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    // Every constructor except the join-path one ends here; a non-null where turns the table into
    // an inline derived table, and a null aliased means the name is the table's own rather than an
    // alias.
    private AttributeMapping(Name alias, Table<AttributeMappingRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>attribute_mapping</code> table reference
     */
    public AttributeMapping(String alias) {
        // The shared ATTRIBUTE_MAPPING instance becomes the aliased table, so new
        // AttributeMapping("am") refers to attribute_mapping under the name am.
        this(DSL.name(alias), ATTRIBUTE_MAPPING);
    }

    /**
     * Create an aliased <code>attribute_mapping</code> table reference
     */
    public AttributeMapping(Name alias) {
        this(alias, ATTRIBUTE_MAPPING);
    }

    /**
     * Create a <code>attribute_mapping</code> table reference
     */
    public AttributeMapping() {
        // A null aliased table makes this an unaliased reference to the real table, which
        // getSchema then places in the default schema.
        this(DSL.name("attribute_mapping"), null);
    }

    // Used when this table is reached from another table along a foreign key; ATTRIBUTE_MAPPING is
    // passed as the aliased table.
    public <O extends org.jooq.Record> AttributeMapping(Table<O> path, ForeignKey<O, AttributeMappingRecord> childPath, InverseForeignKey<O, AttributeMappingRecord> parentPath) {
        super(path, childPath, parentPath, ATTRIBUTE_MAPPING);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class AttributeMappingPath extends AttributeMapping implements Path<AttributeMappingRecord> {

        /**
         * Built by other tables' join-path getters, so a join from them to attribute_mapping can
         * be used as a Path.
         */
        public <O extends org.jooq.Record> AttributeMappingPath(Table<O> path, ForeignKey<O, AttributeMappingRecord> childPath, InverseForeignKey<O, AttributeMappingRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private AttributeMappingPath(Name alias, Table<AttributeMappingRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so an aliased join path keeps the Path type instead of falling back to the
         * plain table class.
         */
        @Override
        public AttributeMappingPath as(String alias) {
            return new AttributeMappingPath(DSL.name(alias), this);
        }

        @Override
        public AttributeMappingPath as(Name alias) {
            return new AttributeMappingPath(alias, this);
        }

        @Override
        public AttributeMappingPath as(Table<?> alias) {
            return new AttributeMappingPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so the alias is not qualified with a schema
        // name; an unaliased one belongs to DefaultSchema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<ForeignKey<AttributeMappingRecord, ?>> getReferences() {
        // Lists both outgoing foreign keys, the security group key first and the external provider
        // key second.
        return Arrays.asList(Keys.ATTRIBUTE_MAPPING__FK_ATTRIBUTE_MAPPING_PK_SECURITY_GROUP, Keys.ATTRIBUTE_MAPPING__FK_ATTRIBUTE_MAPPING_PK_EXTERNAL_PROVIDER);
    }

    // Cached per instance and transient, so it is not serialized and is rebuilt on first use
    // afterwards.
    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the
     * <code>security_group</code> table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // The first call builds the path and later calls return the same object.
        if (_securityGroup == null) {
            // attribute_mapping holds the key that references security_group, so the key goes in
            // the child position and the inverse position is null.
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.ATTRIBUTE_MAPPING__FK_ATTRIBUTE_MAPPING_PK_SECURITY_GROUP, null);
        }

        return _securityGroup;
    }

    private transient ExternalProvider.ExternalProviderPath _externalProvider;

    /**
     * Get the implicit join path to the
     * <code>external_provider</code> table.
     */
    public ExternalProvider.ExternalProviderPath externalProvider() {
        if (_externalProvider == null) {
            // As with securityGroup, attribute_mapping is the child side of this key, so only the
            // forward key is given.
            _externalProvider = new ExternalProvider.ExternalProviderPath(this, Keys.ATTRIBUTE_MAPPING__FK_ATTRIBUTE_MAPPING_PK_EXTERNAL_PROVIDER, null);
        }

        return _externalProvider;
    }

    @Override
    public AttributeMapping as(String alias) {
        // The current instance becomes the aliased table, so an alias of an alias still traces
        // back to attribute_mapping.
        return new AttributeMapping(DSL.name(alias), this);
    }

    @Override
    public AttributeMapping as(Name alias) {
        return new AttributeMapping(alias, this);
    }

    @Override
    public AttributeMapping as(Table<?> alias) {
        return new AttributeMapping(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public AttributeMapping rename(String name) {
        // A null aliased table makes the result a separate unaliased table with the new name and
        // the same columns; any filter on this instance is not carried over.
        return new AttributeMapping(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public AttributeMapping rename(Name name) {
        return new AttributeMapping(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public AttributeMapping rename(Table<?> name) {
        return new AttributeMapping(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping where(Condition condition) {
        // Keeps this instance's qualified name; if it is an alias, the alias stays the aliased
        // table, otherwise the filtered table is named after the table itself. The given condition
        // is the only one attached to the new instance.
        return new AttributeMapping(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND into one condition, which goes through
        // where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping where(Field<Boolean> condition) {
        // The Boolean field is wrapped as a condition, so a boolean column or expression can act
        // as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AttributeMapping where(SQL condition) {
        // Plain SQL is inserted into the query as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AttributeMapping where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AttributeMapping where(String condition, Object... binds) {
        // The binds fill the placeholders in order, e.g. where("ConditionOrder > ?", 2) keeps rows
        // whose ConditionOrder exceeds 2.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AttributeMapping where(String condition, QueryPart... parts) {
        // The query parts are rendered into the numbered placeholders of the SQL string.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row; whereNotExists below keeps
        // the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AttributeMapping whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row6 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row6<UUID, UUID, String, String, UUID, Integer> fieldsRow() {
        // The cast holds because the table declares exactly six fields, in the order of the Row6
        // type parameters.
        return (Row6) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function6<? super UUID, ? super UUID, ? super String, ? super String, ? super UUID, ? super Integer, ? extends U> from) {
        // Records.mapping spreads each row's six values into the function's arguments in column
        // order: SecurityGroupID, ProviderID, AttributeName, AttributeValue, ConditionID,
        // ConditionOrder.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function6<? super UUID, ? super UUID, ? super String, ? super String, ? super UUID, ? super Integer, ? extends U> from) {
        // Same spreading as the method above, with toType naming the class the mapped values are
        // converted to.
        return convertFrom(toType, Records.mapping(from));
    }
}
