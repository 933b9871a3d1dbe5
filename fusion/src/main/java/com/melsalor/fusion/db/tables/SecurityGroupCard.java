/*
 * Describes the security_group_card table to jOOQ: five non-null columns, two UUIDs and three
 * integers whose SQL defaults are 0 for AllOrchids and CardOrder and 1 for GrantAccess. It also
 * supplies the primary key, one outgoing foreign key to security_group, and four incoming keys
 * from child tables. The static SECURITY_GROUP_CARD instance is the unaliased table. The as,
 * rename and where methods each return a new instance built through the private four-argument
 * constructor and leave the receiver unchanged. The accessor methods lazily build Path objects so
 * queries can join to parent or child tables through those keys without writing join conditions.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupCardRecord;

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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupCard extends TableImpl<SecurityGroupCardRecord> {

    // Fixed serial version for serialized instances; the cached join paths declared below are
    // transient and are not written out with the table.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>security_group_card</code>
     */
    public static final SecurityGroupCard SECURITY_GROUP_CARD = new SecurityGroupCard();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<SecurityGroupCardRecord> getRecordType() {
        // Tells jOOQ which record class to instantiate for each fetched row of this table.
        return SecurityGroupCardRecord.class;
    }

    /**
     * The column <code>security_group_card.ID</code>.
     */
    public final TableField<SecurityGroupCardRecord, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>security_group_card.SecurityGroupID</code>.
     */
    public final TableField<SecurityGroupCardRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>security_group_card.AllOrchids</code>.
     */
    public final TableField<SecurityGroupCardRecord, Integer> ALLORCHIDS = createField(DSL.name("AllOrchids"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>security_group_card.GrantAccess</code>.
     */
    public final TableField<SecurityGroupCardRecord, Integer> GRANTACCESS = createField(DSL.name("GrantAccess"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("1"), SQLDataType.INTEGER)), this, "");

    /**
     * The column <code>security_group_card.CardOrder</code>.
     */
    public final TableField<SecurityGroupCardRecord, Integer> CARDORDER = createField(DSL.name("CardOrder"), SQLDataType.INTEGER.nullable(false).defaultValue(DSL.field(DSL.raw("0"), SQLDataType.INTEGER)), this, "");

    // Delegates with no parameters and no filter condition, so the reference covers the whole
    // table under the given name.
    private SecurityGroupCard(Name alias, Table<SecurityGroupCardRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // The alias, plain-table and rename constructors all end here; aliased is the table being
    // aliased, or null for an unaliased table, and a non-null where turns the reference into an
    // inline derived table filtered by that condition.
    private SecurityGroupCard(Name alias, Table<SecurityGroupCardRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>security_group_card</code> table reference
     */
    public SecurityGroupCard(String alias) {
        // Aliases the static base instance, so the alias always refers back to security_group_card
        // itself rather than to another alias.
        this(DSL.name(alias), SECURITY_GROUP_CARD);
    }

    /**
     * Create an aliased <code>security_group_card</code> table reference
     */
    public SecurityGroupCard(Name alias) {
        this(alias, SECURITY_GROUP_CARD);
    }

    /**
     * Create a <code>security_group_card</code> table reference
     */
    public SecurityGroupCard() {
        // Passing null as aliased marks this as the base table, which getSchema relies on to
        // report the default schema.
        this(DSL.name("security_group_card"), null);
    }

    // Used by other tables' join accessors: in the calls shown, childPath is set when this table
    // is reached as the parent of a foreign key, and parentPath is set when it is reached as a
    // child through an inverse key.
    public <O extends org.jooq.Record> SecurityGroupCard(Table<O> path, ForeignKey<O, SecurityGroupCardRecord> childPath, InverseForeignKey<O, SecurityGroupCardRecord> parentPath) {
        super(path, childPath, parentPath, SECURITY_GROUP_CARD);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class SecurityGroupCardPath extends SecurityGroupCard implements Path<SecurityGroupCardRecord> {

        public <O extends org.jooq.Record> SecurityGroupCardPath(Table<O> path, ForeignKey<O, SecurityGroupCardRecord> childPath, InverseForeignKey<O, SecurityGroupCardRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        /**
         * Reached only through the as overloads below, so an aliased path keeps the Path subtype
         * instead of falling back to the plain table class.
         */
        private SecurityGroupCardPath(Name alias, Table<SecurityGroupCardRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * The current path instance becomes the aliased table, so the new alias keeps the join
         * path it was reached by.
         */
        @Override
        public SecurityGroupCardPath as(String alias) {
            return new SecurityGroupCardPath(DSL.name(alias), this);
        }

        @Override
        public SecurityGroupCardPath as(Name alias) {
            return new SecurityGroupCardPath(alias, this);
        }

        @Override
        public SecurityGroupCardPath as(Table<?> alias) {
            return new SecurityGroupCardPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliased references report no schema; unaliased ones, including renamed copies (rename
        // passes null as aliased), belong to DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<SecurityGroupCardRecord> getPrimaryKey() {
        return Keys.SECURITY_GROUP_CARD__PK_SECURITY_GROUP_CARD;
    }

    @Override
    public List<ForeignKey<SecurityGroupCardRecord, ?>> getReferences() {
        // Lists only the single outgoing key to security_group; the four child tables reached by
        // the to-many accessors below hold keys that point at this table and are not listed here.
        return Arrays.asList(Keys.SECURITY_GROUP_CARD__FK_SECURITY_GROUP_CARD_PK_SECURITY_GROUP);
    }

    // Built on the first call to securityGroup() and reused afterwards; transient, so it is
    // rebuilt after deserialization instead of being stored.
    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the
     * <code>security_group</code> table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Passes this table with the foreign key as childPath and no inverse key, giving a to-one
        // join from a card to the security group that owns it.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.SECURITY_GROUP_CARD__FK_SECURITY_GROUP_CARD_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    private transient CameraAccess.CameraAccessPath _cameraAccess;

    /**
     * Get the implicit to-many join path to the
     * <code>camera_access</code> table
     */
    public CameraAccess.CameraAccessPath cameraAccess() {
        // Uses the inverse of the camera_access foreign key as parentPath, giving a to-many join
        // from one card to every camera_access row that references it.
        if (_cameraAccess == null)
            _cameraAccess = new CameraAccess.CameraAccessPath(this, null, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_SECURITY_GROUP_CARD.getInverseKey());

        return _cameraAccess;
    }

    private transient SecurityGroupCardCamera.SecurityGroupCardCameraPath _securityGroupCardCamera;

    /**
     * Get the implicit to-many join path to the
     * <code>security_group_card_camera</code> table
     */
    public SecurityGroupCardCamera.SecurityGroupCardCameraPath securityGroupCardCamera() {
        // Same to-many pattern, through the inverse of the security_group_card_camera key.
        if (_securityGroupCardCamera == null)
            _securityGroupCardCamera = new SecurityGroupCardCamera.SecurityGroupCardCameraPath(this, null, Keys.SECURITY_GROUP_CARD_CAMERA__FK_SECURITY_GROUP_CARD_CAMERA_PK_SECURITY_GROUP_CARD.getInverseKey());

        return _securityGroupCardCamera;
    }

    private transient SecurityGroupCardOrchid.SecurityGroupCardOrchidPath _securityGroupCardOrchid;

    /**
     * Get the implicit to-many join path to the
     * <code>security_group_card_orchid</code> table
     */
    public SecurityGroupCardOrchid.SecurityGroupCardOrchidPath securityGroupCardOrchid() {
        // Same to-many pattern, through the inverse of the security_group_card_orchid key.
        if (_securityGroupCardOrchid == null)
            _securityGroupCardOrchid = new SecurityGroupCardOrchid.SecurityGroupCardOrchidPath(this, null, Keys.SECURITY_GROUP_CARD_ORCHID__FK_SECURITY_GROUP_CARD_ORCHID_PK_SECURITY_GROUP_CARD.getInverseKey());

        return _securityGroupCardOrchid;
    }

    private transient SecurityGroupCardRule.SecurityGroupCardRulePath _securityGroupCardRule;

    /**
     * Get the implicit to-many join path to the
     * <code>security_group_card_rule</code> table
     */
    public SecurityGroupCardRule.SecurityGroupCardRulePath securityGroupCardRule() {
        // Same to-many pattern, through the inverse of the security_group_card_rule key.
        if (_securityGroupCardRule == null)
            _securityGroupCardRule = new SecurityGroupCardRule.SecurityGroupCardRulePath(this, null, Keys.SECURITY_GROUP_CARD_RULE__FK_SECURITY_GROUP_CARD_RULE_PK_SECURITY_GROUP_CARD.getInverseKey());

        return _securityGroupCardRule;
    }

    @Override
    public SecurityGroupCard as(String alias) {
        // Wraps this instance as the aliased table, so aliasing an already aliased reference nests
        // the aliases.
        return new SecurityGroupCard(DSL.name(alias), this);
    }

    @Override
    public SecurityGroupCard as(Name alias) {
        return new SecurityGroupCard(alias, this);
    }

    @Override
    public SecurityGroupCard as(Table<?> alias) {
        // Only the other table's qualified name is used as the alias; none of that table's columns
        // or conditions carry over.
        return new SecurityGroupCard(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCard rename(String name) {
        // Unlike as, this passes null as aliased, so the result is an unaliased table under the
        // new name, and any where condition on this instance is not kept.
        return new SecurityGroupCard(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCard rename(Name name) {
        return new SecurityGroupCard(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public SecurityGroupCard rename(Table<?> name) {
        return new SecurityGroupCard(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard where(Condition condition) {
        // For an unaliased reference, aliased is null and only the new condition is passed, so
        // SECURITY_GROUP_CARD.where(a).where(b) filters by b alone; an aliased reference is
        // wrapped as the aliased table instead.
        return new SecurityGroupCard(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard where(Collection<? extends Condition> conditions) {
        // ANDs the whole collection into one condition before delegating; an empty collection
        // gives jOOQ's no-op condition, so no rows are filtered out.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard where(Field<Boolean> condition) {
        // Wraps a boolean-valued field as a condition, so a rendered true value keeps the row.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCard where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCard where(String condition) {
        // The text is inserted into the SQL exactly as written; values belong in the binds
        // overload, whose placeholders are sent as bind parameters.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCard where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public SecurityGroupCard where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard whereExists(Select<?> select) {
        // Keeps only rows for which the subquery returns at least one row; the subquery can refer
        // to this table's columns to correlate.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public SecurityGroupCard whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row5 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row5<UUID, UUID, Integer, Integer, Integer> fieldsRow() {
        // The unchecked cast holds because the fields are declared in the order ID,
        // SECURITYGROUPID, ALLORCHIDS, GRANTACCESS, CARDORDER, matching Row5's UUID, UUID,
        // Integer, Integer, Integer.
        return (Row5) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function5<? super UUID, ? super UUID, ? super Integer, ? super Integer, ? super Integer, ? extends U> from) {
        // Lets a query select a whole row as one value: the five columns are passed to from in
        // declaration order, for example to a constructor taking (UUID, UUID, Integer, Integer,
        // Integer).
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function5<? super UUID, ? super UUID, ? super Integer, ? super Integer, ? super Integer, ? extends U> from) {
        // Same mapping, with the target class given explicitly for conversions that need the type
        // at runtime.
        return convertFrom(toType, Records.mapping(from));
    }
}
