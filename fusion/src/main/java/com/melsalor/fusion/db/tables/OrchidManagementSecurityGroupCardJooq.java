/*
 * Describes the orchid_management_security_group_card table to jOOQ: five columns, a primary key,
 * and one foreign key to the security group table, looked up from Keys. Besides aliases, renames
 * and filtered derived tables, each built as a new instance, it offers join paths. securityGroup
 * follows the outgoing key, orchidManagementSecurityGroupCardOrchid follows the link table's key
 * back to this table, and orchid chains through that link table to reach orchids. Path objects are
 * cached per instance, so an alias hands out paths that join from the alias. ManagementType is the
 * only nullable column; its VARCHAR(7) type fits the 7-character default 'MANAGER' exactly, and
 * that default is inserted as a raw SQL literal.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.Orchid.OrchidPath;
import com.melsalor.fusion.db.tables.OrchidManagementSecurityGroupCardOrchidJooq.OrchidManagementSecurityGroupCardOrchidPath;
import com.melsalor.fusion.db.tables.SecurityGroup.SecurityGroupPath;
import com.melsalor.fusion.db.tables.records.OrchidManagementSecurityGroupCardRecordJooq;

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
 * Query code uses ORCHID_MANAGEMENT_SECURITY_GROUP_CARD, or an alias of it, as a Table, with its
 * public column fields in query clauses and its path methods for joins.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class OrchidManagementSecurityGroupCardJooq extends TableImpl<OrchidManagementSecurityGroupCardRecordJooq> {

    // Fixed serialization version; changing it makes instances serialized under the old value fail
    // to deserialize.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>orchid_management_security_group_card</code>
     */
    public static final OrchidManagementSecurityGroupCardJooq ORCHID_MANAGEMENT_SECURITY_GROUP_CARD = new OrchidManagementSecurityGroupCardJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<OrchidManagementSecurityGroupCardRecordJooq> getRecordType() {
        // jOOQ instantiates this record class for each row fetched from or stored into this table.
        return OrchidManagementSecurityGroupCardRecordJooq.class;
    }

    /**
     * The column <code>orchid_management_security_group_card.ID</code>.
     */
    public final TableField<OrchidManagementSecurityGroupCardRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_management_security_group_card.SecurityGroupID</code>.
     */
    public final TableField<OrchidManagementSecurityGroupCardRecordJooq, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_management_security_group_card.AllOrchids</code>.
     */
    public final TableField<OrchidManagementSecurityGroupCardRecordJooq, Integer> ALLORCHIDS = createField(DSL.name("AllOrchids"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>orchid_management_security_group_card.Registrar</code>.
     */
    public final TableField<OrchidManagementSecurityGroupCardRecordJooq, Integer> REGISTRAR = createField(DSL.name("Registrar"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>orchid_management_security_group_card.ManagementType</code>.
     */
    public final TableField<OrchidManagementSecurityGroupCardRecordJooq, String> MANAGEMENTTYPE = createField(DSL.name("ManagementType"), SQLDataType.VARCHAR(7).defaultValue(DSL.field(DSL.raw("'MANAGER'"), SQLDataType.VARCHAR)), this, "");

    // Cached to-one path to the security group table, created on the first call to securityGroup.
    // Because it is transient it is not serialized; after deserialization it comes back null and
    // is rebuilt on the next call.
    private transient SecurityGroupPath _securityGroup;
    // Cached to-many path to the link table, filled lazily by
    // orchidManagementSecurityGroupCardOrchid and likewise skipped during serialization.
    private transient OrchidManagementSecurityGroupCardOrchidPath _orchidManagementSecurityGroupCardOrchid;

    // Alias constructor. A null aliased table makes this the base table; a non-null one makes it
    // an alias of that table.
    private OrchidManagementSecurityGroupCardJooq(Name alias, Table<OrchidManagementSecurityGroupCardRecordJooq> aliased) {
        this(alias, aliased, null, null);
    }

    // All constructors reach TableImpl through this one, passing a null schema (getSchema supplies
    // it) and a filter that only where(Condition) sets.
    private OrchidManagementSecurityGroupCardJooq(Name alias, Table<OrchidManagementSecurityGroupCardRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>orchid_management_security_group_card</code> table reference
     */
    public OrchidManagementSecurityGroupCardJooq(String alias) {
        // Aliases the shared base instance, not any particular alias.
        this(DSL.name(alias), ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);
    }

    /**
     * Create an aliased <code>orchid_management_security_group_card</code> table reference
     */
    public OrchidManagementSecurityGroupCardJooq(Name alias) {
        this(alias, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);
    }

    /**
     * Create a <code>orchid_management_security_group_card</code> table reference
     */
    public OrchidManagementSecurityGroupCardJooq() {
        // Passes null because this constructor creates ORCHID_MANAGEMENT_SECURITY_GROUP_CARD
        // itself during class initialization, while that field is still null.
        this(DSL.name("orchid_management_security_group_card"), null);
    }

    // Path constructor: builds this table as a join target reached from path. childPath is set
    // when path holds a foreign key to this table, and parentPath when this table holds a key to
    // path; the other argument stays null. The result aliases the base table.
    public <O extends org.jooq.Record> OrchidManagementSecurityGroupCardJooq(Table<O> path, ForeignKey<O, OrchidManagementSecurityGroupCardRecordJooq> childPath, InverseForeignKey<O, OrchidManagementSecurityGroupCardRecordJooq> parentPath) {
        super(path, childPath, parentPath, ORCHID_MANAGEMENT_SECURITY_GROUP_CARD);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class OrchidManagementSecurityGroupCardPath extends OrchidManagementSecurityGroupCardJooq implements Path<OrchidManagementSecurityGroupCardRecordJooq> {

        /**
         * Other tables' path methods call this, passing this table in as the target of the given
         * key.
         */
        public <O extends org.jooq.Record> OrchidManagementSecurityGroupCardPath(Table<O> path, ForeignKey<O, OrchidManagementSecurityGroupCardRecordJooq> childPath, InverseForeignKey<O, OrchidManagementSecurityGroupCardRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Reached only through the as overrides below, so aliases of a path remain paths.
         */
        private OrchidManagementSecurityGroupCardPath(Name alias, Table<OrchidManagementSecurityGroupCardRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * Returns the Path subtype, so an aliased path can still be used in path-based joins.
         */
        @Override
        public OrchidManagementSecurityGroupCardPath as(String alias) {
            return new OrchidManagementSecurityGroupCardPath(DSL.name(alias), this);
        }

        @Override
        public OrchidManagementSecurityGroupCardPath as(Name alias) {
            return new OrchidManagementSecurityGroupCardPath(alias, this);
        }

        @Override
        public OrchidManagementSecurityGroupCardPath as(Table<?> alias) {
            // Only the other table's qualified name becomes the alias.
            return new OrchidManagementSecurityGroupCardPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Only an unaliased reference belongs to DEFAULT_SCHEMA; an alias reports no schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<OrchidManagementSecurityGroupCardRecordJooq> getPrimaryKey() {
        // Primary key definition shared through Keys.
        return Keys.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD__PK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD;
    }

    @Override
    public List<ForeignKey<OrchidManagementSecurityGroupCardRecordJooq, ?>> getReferences() {
        // The only outgoing foreign key, referencing the security group table; securityGroup below
        // navigates along the same key.
        return Arrays.asList(Keys.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD__FK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_PK_SECURITY_GROUP);
    }

    // To-one join path. This instance is the child side and the key points to the security group
    // table, so the inverse argument is null. Called on an alias, it joins from that alias.
    public SecurityGroupPath securityGroup() {
        // Built once per instance; later calls return the same path object.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroupPath(this, Keys.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD__FK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    /**
     * Get the implicit to-many join path to the
     * <code>orchid_management_security_group_card_orchid</code> table
     */
    public OrchidManagementSecurityGroupCardOrchidPath orchidManagementSecurityGroupCardOrchid() {
        // The link table owns the foreign key, so this table is the parent side: the child key
        // argument is null and the inverse of that key is passed instead.
        if (_orchidManagementSecurityGroupCardOrchid == null)
            _orchidManagementSecurityGroupCardOrchid = new OrchidManagementSecurityGroupCardOrchidPath(this, null, Keys.ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID__FK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD_ORCHID_PK_ORCHID_MANAGEMENT_SECURITY_GROUP_CARD.getInverseKey());

        return _orchidManagementSecurityGroupCardOrchid;
    }

    /**
     * Get the implicit many-to-many join path to the <code>orchid</code> table
     */
    public OrchidPath orchid() {
        // Two hops: from the card to the link table via the to-many path above, then from the link
        // table to orchid through the link table's own orchid path. The first hop is created and
        // cached if needed.
        return orchidManagementSecurityGroupCardOrchid().orchid();
    }

    @Override
    public OrchidManagementSecurityGroupCardJooq as(String alias) {
        // Aliases this instance, not the base table, so a filtered or renamed instance keeps what
        // it refers to.
        return new OrchidManagementSecurityGroupCardJooq(DSL.name(alias), this);
    }

    @Override
    public OrchidManagementSecurityGroupCardJooq as(Name alias) {
        return new OrchidManagementSecurityGroupCardJooq(alias, this);
    }

    @Override
    public OrchidManagementSecurityGroupCardJooq as(Table<?> alias) {
        return new OrchidManagementSecurityGroupCardJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq rename(String name) {
        // A null aliased table makes a base table under the new name rather than an alias.
        return new OrchidManagementSecurityGroupCardJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq rename(Name name) {
        return new OrchidManagementSecurityGroupCardJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq rename(Table<?> name) {
        return new OrchidManagementSecurityGroupCardJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq where(Condition condition) {
        // Keeps the current name and any alias link, attaching condition as the derived table's
        // filter; parameters stay null.
        return new OrchidManagementSecurityGroupCardJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq where(Collection<? extends Condition> conditions) {
        // Joins the conditions with AND, so a row stays only if every one of them holds.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq where(Field<Boolean> condition) {
        // Wraps a boolean-valued column or expression so it can act as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidManagementSecurityGroupCardJooq where(SQL condition) {
        // Plain SQL is inserted as given, without parsing or escaping; @PlainSQL lets jOOQ's
        // checker flag the call.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidManagementSecurityGroupCardJooq where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidManagementSecurityGroupCardJooq where(String condition, Object... binds) {
        // Values in binds are sent as bind parameters for the ? placeholders in condition, in
        // order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidManagementSecurityGroupCardJooq where(String condition, QueryPart... parts) {
        // Each {0}, {1} and so on in condition is replaced by the rendered query part at that
        // index.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq whereExists(Select<?> select) {
        // Keeps only rows for which select returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidManagementSecurityGroupCardJooq whereNotExists(Select<?> select) {
        // Keeps only rows for which select returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, Integer, Integer, String> fieldsRow() {
        // The cast holds because exactly five fields are declared. Adding, removing or reordering
        // a column requires changing the Row5 type arguments to match.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super Integer, ? super Integer, ? super String, ? extends U> from) {
        // Arguments arrive in column order: ID, SecurityGroupID, AllOrchids, Registrar,
        // ManagementType. Only ManagementType may be null, and AllOrchids and Registrar come in as
        // Integer values.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super Integer, ? super Integer, ? super String, ? extends U> from) {
        // Same positional mapping as above, with toType telling jOOQ the result class of the
        // converted select field.
        return convertFrom(toType, Records.mapping(from));
    }
}
