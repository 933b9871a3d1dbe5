/*
 * Describes the camera_access table to jOOQ. It declares eight columns, three indexes, the primary
 * key and three foreign keys, to security_group, all_abilities and security_group_card, each
 * reachable as a to-one join path cached on first use. CAMERA_ACCESS is the shared reference;
 * aliases wrap it or another instance, while renames and where filters return new instances and
 * leave the original unchanged. Only ID, SecurityGroupID, Ability and GrantAccess are declared
 * non-null, so CameraUUID, CameraID, OrchidID and CardID may be null. fieldsRow and mapping expose
 * the columns as a typed row in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.CameraAccessRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function8;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row8;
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
 * Silences compiler warnings for the whole class, including the raw Row8 cast in fieldsRow.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class CameraAccess extends TableImpl<CameraAccessRecord> {

    // Fixed version for Java serialization; the transient join-path caches below are not stored
    // and are rebuilt on first access afterwards.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>camera_access</code>
     */
    public static final CameraAccess CAMERA_ACCESS = new CameraAccess();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<CameraAccessRecord> getRecordType() {
        // jOOQ creates one CameraAccessRecord per fetched row, and every TableField constant below
        // is typed against it.
        return CameraAccessRecord.class;
    }

    /**
     * The column <code>camera_access.ID</code>.
     */
    public final TableField<CameraAccessRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_access.SecurityGroupID</code>.
     */
    public final TableField<CameraAccessRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>camera_access.CameraUUID</code>.
     */
    public final TableField<CameraAccessRecord, UUID> CAMERAUUID = createField(DSL.name("CameraUUID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>camera_access.CameraID</code>.
     */
    public final TableField<CameraAccessRecord, Integer> CAMERAID = createField(DSL.name("CameraID"), SQLDataType.INTEGER, this, "");

    /**
     * The column <code>camera_access.OrchidID</code>.
     */
    public final TableField<CameraAccessRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID, this, "");

    /**
     * The column <code>camera_access.Ability</code>.
     */
    public final TableField<CameraAccessRecord, String> ABILITY = createField(DSL.name("Ability"), SQLDataType.VARCHAR(16).nullable(false), this, "");

    /**
     * The column <code>camera_access.GrantAccess</code>.
     */
    public final TableField<CameraAccessRecord, Integer> GRANTACCESS = createField(DSL.name("GrantAccess"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>camera_access.CardID</code>.
     */
    public final TableField<CameraAccessRecord, UUID> CARDID = createField(DSL.name("CardID"), SQLDataType.UUID, this, "");

    // Alias form: aliased is the source table, or null for a base table, with no parameters and no
    // where condition.
    private CameraAccess(Name alias, Table<CameraAccessRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private CameraAccess(Name alias, Table<CameraAccessRecord> aliased, Field<?>[] parameters, Condition where) {
        // All non-path instances end here. The schema is null because getSchema overrides it, and
        // comment and options are fixed, so only name, aliased source and condition differ between
        // instances.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>camera_access</code> table reference
     */
    public CameraAccess(String alias) {
        // Aliases the shared CAMERA_ACCESS reference, e.g. new CameraAccess("ca").ABILITY refers
        // to ca.Ability.
        this(DSL.name(alias), CAMERA_ACCESS);
    }

    /**
     * Create an aliased <code>camera_access</code> table reference
     */
    public CameraAccess(Name alias) {
        this(alias, CAMERA_ACCESS);
    }

    /**
     * Create a <code>camera_access</code> table reference
     */
    public CameraAccess() {
        // Base table named camera_access with no aliased source, so aliased() is false and the
        // default schema applies.
        this(DSL.name("camera_access"), null);
    }

    // camera_access end of an implicit join from table path: childPath is a key from that table to
    // camera_access (to-one), parentPath the inverse of a key from camera_access to it (to-many),
    // with CAMERA_ACCESS as the aliased table.
    public <O extends Record> CameraAccess(Table<O> path, ForeignKey<O, CameraAccessRecord> childPath, InverseForeignKey<O, CameraAccessRecord> parentPath) {
        super(path, childPath, parentPath, CAMERA_ACCESS);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class CameraAccessPath extends CameraAccess implements Path<CameraAccessRecord> {

        public <O extends Record> CameraAccessPath(Table<O> path, ForeignKey<O, CameraAccessRecord> childPath, InverseForeignKey<O, CameraAccessRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Lets the as() overrides return a CameraAccessPath so an aliased path still supports
         * path-based joins.
         */
        private CameraAccessPath(Name alias, Table<CameraAccessRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public CameraAccessPath as(String alias) {
            // Wraps this path, not CAMERA_ACCESS, so the alias keeps the join it came from.
            return new CameraAccessPath(DSL.name(alias), this);
        }

        @Override
        public CameraAccessPath as(Name alias) {
            return new CameraAccessPath(alias, this);
        }

        @Override
        public CameraAccessPath as(Table<?> alias) {
            // Only the given table's qualified name is used; its columns are ignored.
            return new CameraAccessPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases render without a schema, so null is returned when aliased(); base and renamed
        // tables report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Reports three index definitions from Indexes as this table's metadata; the list is built
        // anew on each call.
        return Arrays.asList(Indexes.CAMERA_ACCESS_CAMERAUUID_IDX, Indexes.CAMERA_ACCESS_ORCHIDID_CAMERAID_IDX, Indexes.CAMERA_ACCESS_SECURITYGROUPID_IDX);
    }

    @Override
    public UniqueKey<CameraAccessRecord> getPrimaryKey() {
        return Keys.CAMERA_ACCESS__PK_CAMERA_ACCESS;
    }

    @Override
    public List<ForeignKey<CameraAccessRecord, ?>> getReferences() {
        // Three outgoing foreign keys, each backing one of the to-one join accessors below.
        return Arrays.asList(Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_SECURITY_GROUP, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_ALL_ABILITIES, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_SECURITY_GROUP_CARD);
    }

    // Per-instance cache for securityGroup(); transient, so it is dropped on serialization and
    // rebuilt on demand.
    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the security group table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Built on first call with the forward key as childPath and null as parentPath, giving a
        // to-one path from camera_access to security_group.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    private transient AllAbilities.AllAbilitiesPath _allAbilities;

    /**
     * Get the implicit join path to the all abilities table.
     */
    public AllAbilities.AllAbilitiesPath allAbilities() {
        // Same lazy to-one pattern as securityGroup(), through the key to all_abilities.
        if (_allAbilities == null)
            _allAbilities = new AllAbilities.AllAbilitiesPath(this, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_ALL_ABILITIES, null);

        return _allAbilities;
    }

    private transient SecurityGroupCard.SecurityGroupCardPath _securityGroupCard;

    /**
     * Get the implicit join path to the security group card table.
     */
    public SecurityGroupCard.SecurityGroupCardPath securityGroupCard() {
        // Same lazy to-one pattern, through the key to security_group_card.
        if (_securityGroupCard == null)
            _securityGroupCard = new SecurityGroupCard.SecurityGroupCardPath(this, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_SECURITY_GROUP_CARD, null);

        return _securityGroupCard;
    }

    @Override
    public CameraAccess as(String alias) {
        // Each call returns a new alias wrapping this instance, leaving this one unchanged.
        return new CameraAccess(DSL.name(alias), this);
    }

    @Override
    public CameraAccess as(Name alias) {
        return new CameraAccess(alias, this);
    }

    @Override
    public CameraAccess as(Table<?> alias) {
        return new CameraAccess(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccess rename(String name) {
        // Null as aliased yields a renamed base table rather than an alias, so aliased() is false
        // and getSchema still returns the default schema.
        return new CameraAccess(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccess rename(Name name) {
        return new CameraAccess(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public CameraAccess rename(Table<?> name) {
        return new CameraAccess(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess where(Condition condition) {
        // Keeps the current name and attaches the condition; an aliased instance is wrapped to
        // keep its alias, while a base table is rebuilt carrying only this condition.
        return new CameraAccess(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess where(Collection<? extends Condition> conditions) {
        // AND-combines all conditions into one before delegating, e.g. two conditions a and b give
        // where(a.and(b)).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess where(Field<Boolean> condition) {
        // Lifts a boolean-typed field into a Condition for the main where.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccess where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccess where(String condition) {
        // Plain SQL text is embedded as written, unchecked by jOOQ.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccess where(String condition, Object... binds) {
        // The binds fill the ? placeholders of the plain SQL text in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public CameraAccess where(String condition, QueryPart... parts) {
        // The parts are rendered into the {0}, {1}, ... placeholders of the plain SQL text.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row; whereNotExists keeps the
        // opposite.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public CameraAccess whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row8 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row8<UUID, UUID, UUID, Integer, UUID, String, Integer, UUID> fieldsRow() {
        // The raw cast holds because the eight columns are declared in the type-argument order.
        // For example, the 6th is Ability (String, up to 16 characters) and the 8th is CardID
        // (UUID, nullable).
        return (Row8) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function8<? super UUID, ? super UUID, ? super UUID, ? super Integer, ? super UUID, ? super String, ? super Integer, ? super UUID, ? extends U> from) {
        // Records.mapping spreads each row's eight values into the function's parameters in column
        // order, and convertFrom applies it to every fetched value.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function8<? super UUID, ? super UUID, ? super UUID, ? super Integer, ? super UUID, ? super String, ? super Integer, ? super UUID, ? extends U> from) {
        // Same mapping, also passing U as the result type of the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
