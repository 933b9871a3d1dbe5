/*
 * Describes the external_provider table to jOOQ so that queries can name its four columns (a
 * non-null UUID key, a client name, a type and an attribute hash) with their Java types. The
 * static EXTERNAL_PROVIDER instance is the base table; the alias constructors and as() wrap
 * another table instance, rename() builds a new base table under another name, and where() builds
 * an inline derived table carrying a filter. attributeMapping() gives a to-many join path into
 * attribute_mapping and caches it on the instance it was called on. fieldsRow() and mapping()
 * expose the four columns as one typed row in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ExternalProviderRecord;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function4;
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
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalProvider extends TableImpl<ExternalProviderRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>external_provider</code>
     */
    public static final ExternalProvider EXTERNAL_PROVIDER = new ExternalProvider();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ExternalProviderRecord> getRecordType() {
        return ExternalProviderRecord.class;
    }

    /**
     * The column <code>external_provider.ProviderID</code>.
     */
    public final TableField<ExternalProviderRecord, UUID> PROVIDERID = createField(DSL.name("ProviderID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>external_provider.ClientName</code>.
     */
    public final TableField<ExternalProviderRecord, String> CLIENTNAME = createField(DSL.name("ClientName"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>external_provider.Type</code>.
     */
    public final TableField<ExternalProviderRecord, String> TYPE = createField(DSL.name("Type"), SQLDataType.VARCHAR(50), this, "");

    /**
     * The column <code>external_provider.AttributeHash</code>.
     */
    public final TableField<ExternalProviderRecord, String> ATTRIBUTEHASH = createField(DSL.name("AttributeHash"), SQLDataType.VARCHAR(256), this, "");

    // Delegates with no table parameters and no filter, so every alias and path alias made through
    // here is a plain, unfiltered reference.
    private ExternalProvider(Name alias, Table<ExternalProviderRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // Passes a null schema and an empty comment to TableImpl; a non-null where makes the result an
    // inline derived table rather than a plain reference.
    private ExternalProvider(Name alias, Table<ExternalProviderRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>external_provider</code> table reference
     */
    public ExternalProvider(String alias) {
        // The alias wraps the static reference instance, so the aliased table still resolves to
        // external_provider underneath.
        this(DSL.name(alias), EXTERNAL_PROVIDER);
    }

    /**
     * Create an aliased <code>external_provider</code> table reference
     */
    public ExternalProvider(Name alias) {
        this(alias, EXTERNAL_PROVIDER);
    }

    /**
     * Create a <code>external_provider</code> table reference
     */
    public ExternalProvider() {
        // A null aliased table marks this as the base table itself; the static EXTERNAL_PROVIDER
        // is built through this constructor.
        this(DSL.name("external_provider"), null);
    }

    // Builds a join path from the table passed as path; the callers shown supply one key and null
    // for the other, choosing a to-one or a to-many direction.
    public <O extends org.jooq.Record> ExternalProvider(Table<O> path, ForeignKey<O, ExternalProviderRecord> childPath, InverseForeignKey<O, ExternalProviderRecord> parentPath) {
        super(path, childPath, parentPath, EXTERNAL_PROVIDER);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ExternalProviderPath extends ExternalProvider implements Path<ExternalProviderRecord> {

        public <O extends org.jooq.Record> ExternalProviderPath(Table<O> path, ForeignKey<O, ExternalProviderRecord> childPath, InverseForeignKey<O, ExternalProviderRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private ExternalProviderPath(Name alias, Table<ExternalProviderRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Aliasing a path returns the Path subtype again, so the alias can still be used for
         * path-based joins; the aliased table is this path.
         */
        @Override
        public ExternalProviderPath as(String alias) {
            return new ExternalProviderPath(DSL.name(alias), this);
        }

        @Override
        public ExternalProviderPath as(Name alias) {
            return new ExternalProviderPath(alias, this);
        }

        @Override
        public ExternalProviderPath as(Table<?> alias) {
            return new ExternalProviderPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema, while the unaliased table belongs to
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<ExternalProviderRecord> getPrimaryKey() {
        return Keys.EXTERNAL_PROVIDER__PK_EXTERNAL_PROVIDER;
    }

    // Transient, so it is null again after deserialization and attributeMapping() rebuilds it on
    // its next call.
    private transient AttributeMapping.AttributeMappingPath _attributeMapping;

    /**
     * Get the implicit to-many join path to the <code>attribute_mapping</code> table
     */
    public AttributeMapping.AttributeMappingPath attributeMapping() {
        // Built on the first call and reused afterwards; the inverse of attribute_mapping's
        // foreign key is passed as parentPath with a null childPath, which makes the path run from
        // this table to its many referencing attribute_mapping rows.
        if (_attributeMapping == null)
            _attributeMapping = new AttributeMapping.AttributeMappingPath(this, null, Keys.ATTRIBUTE_MAPPING__FK_ATTRIBUTE_MAPPING_PK_EXTERNAL_PROVIDER.getInverseKey());

        return _attributeMapping;
    }

    @Override
    public ExternalProvider as(String alias) {
        // Wraps this instance rather than the reference instance, so aliasing an already aliased
        // or path table keeps what it was built on.
        return new ExternalProvider(DSL.name(alias), this);
    }

    @Override
    public ExternalProvider as(Name alias) {
        return new ExternalProvider(alias, this);
    }

    @Override
    public ExternalProvider as(Table<?> alias) {
        return new ExternalProvider(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalProvider rename(String name) {
        // A null aliased table makes the result a new base table under the given name instead of
        // an alias.
        return new ExternalProvider(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalProvider rename(Name name) {
        return new ExternalProvider(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalProvider rename(Table<?> name) {
        return new ExternalProvider(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider where(Condition condition) {
        // Keeps the current qualified name; an aliased instance passes itself as the aliased table
        // so the alias survives, otherwise the derived table sits directly over the base table.
        return new ExternalProvider(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND into one condition before delegating to
        // where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider where(Field<Boolean> condition) {
        // Wraps a boolean column or expression so it can act as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalProvider where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalProvider where(String condition) {
        // The string is placed into the generated SQL as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalProvider where(String condition, Object... binds) {
        // Each bind value fills the matching ? placeholder in the string, in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalProvider where(String condition, QueryPart... parts) {
        // Each query part replaces the matching {0}, {1}, … placeholder in the string.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider whereExists(Select<?> select) {
        // The filter keeps a row only when the given select returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalProvider whereNotExists(Select<?> select) {
        // The filter keeps a row only when the given select returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // The cast matches the four fields declared above, in order: UUID, then three strings.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // The function receives the four column values in declaration order, e.g. (providerId,
        // clientName, type, attributeHash) -> …, and its result becomes the value of the select
        // field.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // Same as mapping(Function4), but also names the target class for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
