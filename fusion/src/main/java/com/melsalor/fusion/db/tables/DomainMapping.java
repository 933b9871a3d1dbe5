package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.DomainMappingRecord;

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

/**
 * Unchecked and raw-type warnings are silenced because fieldsRow() narrows a raw Row to Row3 by
 * casting.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class DomainMapping extends TableImpl<DomainMappingRecord> {

    // TableImpl is Serializable; a fixed id keeps serialized forms readable as long as the class
    // shape stays the same.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>domain_mapping</code>
     */
    public static final DomainMapping DOMAIN_MAPPING = new DomainMapping();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<DomainMappingRecord> getRecordType() {
        return DomainMappingRecord.class;
    }

    /**
     * The column <code>domain_mapping.SecurityGroupID</code>.
     */
    public final TableField<DomainMappingRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>domain_mapping.Domain</code>.
     */
    public final TableField<DomainMappingRecord, String> DOMAIN = createField(DSL.name("Domain"), SQLDataType.VARCHAR(255), this, "");

    /**
     * The column <code>domain_mapping.MappedName</code>.
     */
    public final TableField<DomainMappingRecord, String> MAPPEDNAME = createField(DSL.name("MappedName"), SQLDataType.VARCHAR(255), this, "");

    // A plain alias carries no table parameters and no filter.
    private DomainMapping(Name alias, Table<DomainMappingRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private DomainMapping(Name alias, Table<DomainMappingRecord> aliased, Field<?>[] parameters, Condition where) {
        // The schema is left null here; getSchema() supplies it. TableOptions.table() marks this
        // as an ordinary table, not a view. A non-null where makes this a filtered derived table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>domain_mapping</code> table reference
     */
    public DomainMapping(String alias) {
        // Aliases the shared DOMAIN_MAPPING instance, so aliased() is true for the result.
        this(DSL.name(alias), DOMAIN_MAPPING);
    }

    /**
     * Create an aliased <code>domain_mapping</code> table reference
     */
    public DomainMapping(Name alias) {
        this(alias, DOMAIN_MAPPING);
    }

    /**
     * Create a <code>domain_mapping</code> table reference
     */
    public DomainMapping() {
        // Passes null as the aliased table because DOMAIN_MAPPING itself is built through this
        // constructor and is still null at that point.
        this(DSL.name("domain_mapping"), null);
    }

    public <O extends org.jooq.Record> DomainMapping(Table<O> path, ForeignKey<O, DomainMappingRecord> childPath, InverseForeignKey<O, DomainMappingRecord> parentPath) {
        // Used for implicit joins: the table is reached from path through childPath or parentPath,
        // with DOMAIN_MAPPING as the underlying table.
        super(path, childPath, parentPath, DOMAIN_MAPPING);
    }

    /**
     * A subtype implementing {@link org.jooq.Path} for simplified path-based joins.
     */
    public static class DomainMappingPath extends DomainMapping implements Path<DomainMappingRecord> {
        public <O extends org.jooq.Record> DomainMappingPath(Table<O> path, ForeignKey<O, DomainMappingRecord> childPath, InverseForeignKey<O, DomainMappingRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private DomainMappingPath(Name alias, Table<DomainMappingRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so that aliasing a path still returns a Path type and path-based joins keep
         * working.
         */
        @Override
        public DomainMappingPath as(String alias) {
            return new DomainMappingPath(DSL.name(alias), this);
        }

        @Override
        public DomainMappingPath as(Name alias) {
            return new DomainMappingPath(alias, this);
        }

        @Override
        public DomainMappingPath as(Table<?> alias) {
            return new DomainMappingPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references return no schema, so the alias renders unqualified; only the base
        // table is qualified with the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<ForeignKey<DomainMappingRecord, ?>> getReferences() {
        return Arrays.asList(Keys.DOMAIN_MAPPING__FK_DOMAIN_MAPPING_PK_SECURITY_GROUP);
    }

    // Transient, so it is dropped on serialization and rebuilt on the next securityGroup() call.
    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the security group table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Lazy and without locking: concurrent first calls may each build an instance, and the
        // last write is kept. The inverse key is null because the path runs from this child row to
        // its parent.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.DOMAIN_MAPPING__FK_DOMAIN_MAPPING_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    @Override
    public DomainMapping as(String alias) {
        return new DomainMapping(DSL.name(alias), this);
    }

    @Override
    public DomainMapping as(Name alias) {
        return new DomainMapping(alias, this);
    }

    @Override
    public DomainMapping as(Table<?> alias) {
        return new DomainMapping(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public DomainMapping rename(String name) {
        // Passing null instead of this makes the result a base table under the new name, not an
        // alias of this one.
        return new DomainMapping(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public DomainMapping rename(Name name) {
        return new DomainMapping(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public DomainMapping rename(Table<?> name) {
        return new DomainMapping(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping where(Condition condition) {
        // Keeps this table's name. An alias stays an alias; a base table is not made to alias
        // itself. Only the latest condition is kept on the new instance.
        return new DomainMapping(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping where(Collection<? extends Condition> conditions) {
        // An empty collection combines to jOOQ's no-condition, so no rows are filtered out.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public DomainMapping where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public DomainMapping where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public DomainMapping where(String condition, Object... binds) {
        // The condition string is emitted as SQL text; only the values in binds are sent as bind
        // parameters.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public DomainMapping where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public DomainMapping whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row3 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row3<UUID, String, String> fieldsRow() {
        // The cast holds only while the columns stay exactly SecurityGroupID, Domain, MappedName,
        // in that order.
        return (Row3) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
        // The function receives the three column values in declaration order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function3<? super UUID, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
