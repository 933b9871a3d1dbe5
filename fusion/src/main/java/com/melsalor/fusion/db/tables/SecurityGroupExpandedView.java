package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.tables.records.SecurityGroupExpandedViewRecord;

import java.util.Collection;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function2;
import org.jooq.Name;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row2;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupExpandedView extends TableImpl<SecurityGroupExpandedViewRecord> {

	private static final long serialVersionUID = 1L;

	/**
	 * The reference instance of <code>security_group_expanded_view</code>
	 */
	public static final SecurityGroupExpandedView SECURITY_GROUP_EXPANDED_VIEW = new SecurityGroupExpandedView();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<SecurityGroupExpandedViewRecord> getRecordType() {
		return SecurityGroupExpandedViewRecord.class;
	}

	/**
	 * The column <code>security_group_expanded_view.SecurityGroupID</code>.
	 */
	public final TableField<SecurityGroupExpandedViewRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID, this, "");

	/**
	 * The column
	 * <code>security_group_expanded_view.NestedSecurityGroupID</code>.
	 */
	public final TableField<SecurityGroupExpandedViewRecord, UUID> NESTEDSECURITYGROUPID = createField(DSL.name("NestedSecurityGroupID"), SQLDataType.UUID, this, "");

	private SecurityGroupExpandedView(Name alias, Table<SecurityGroupExpandedViewRecord> aliased) {
		this(alias, aliased, null, null);
	}

	// aliased is null for the base view and for renamed copies, and otherwise names the table
	// being aliased. A non-null where turns the reference into an inline derived table.
	private SecurityGroupExpandedView(Name alias, Table<SecurityGroupExpandedViewRecord> aliased, Field<?>[] parameters, Condition where) {
		// The view is a recursive CTE. The first SELECT pairs every group with itself, so each
		// group appears as its own nested group even when it has no members. The recursive SELECT
		// then follows member-group edges from each NestedSecurityGroupID found so far. UNION
		// drops rows already produced, so the recursion stops even when memberships form a cycle.
		// Example: A contains B and B contains C gives (A,A), (A,B), (A,C), (B,B), (B,C), (C,C).
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.view("CREATE VIEW security_group_expanded_view AS\nWITH RECURSIVE\n\n/* All Security Groups expanded with any nested groups */\nsecurity_groups_expanded(SecurityGroupID, NestedSecurityGroupID) AS (\n    /* initial-select gets all of the Security Groups */\n    SELECT ID,\n           ID\n    FROM   security_group\n\n    /* Note that the UNION operator prevents duplicate rows from getting added to the internal recursive queue */\n    UNION\n\n    /* recursive-select - For each entry provided by the internal recursive queue, generate all of its member groups */\n    SELECT security_groups_expanded.SecurityGroupID,\n           security_group_member_group.MemberSecurityGroupID\n    FROM   security_groups_expanded\n    JOIN   security_group_member_group\n    ON     security_group_member_group.SecurityGroupID = security_groups_expanded.NestedSecurityGroupID\n)\n\n/* All Security Group IDs with all direct and indirect member group IDs */\nSELECT SecurityGroupID,\n       NestedSecurityGroupID\nFROM   security_groups_expanded\n"), where);
	}

	/**
	 * Create an aliased <code>security_group_expanded_view</code> table
	 * reference
	 */
	public SecurityGroupExpandedView(String alias) {
		// String and Name aliases always wrap the shared reference instance, not the instance the
		// caller holds.
		this(DSL.name(alias), SECURITY_GROUP_EXPANDED_VIEW);
	}

	/**
	 * Create an aliased <code>security_group_expanded_view</code> table
	 * reference
	 */
	public SecurityGroupExpandedView(Name alias) {
		this(alias, SECURITY_GROUP_EXPANDED_VIEW);
	}

	/**
	 * Create a <code>security_group_expanded_view</code> table reference
	 */
	public SecurityGroupExpandedView() {
		// A null aliased table marks this as the view itself rather than an alias.
		this(DSL.name("security_group_expanded_view"), null);
	}

	@Override
	public Schema getSchema() {
		// An alias returns no schema so queries refer to it by the bare alias name; only the
		// unaliased view is qualified with the default schema.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public SecurityGroupExpandedView as(String alias) {
		// The new alias wraps this instance, so an alias of an alias or of a filtered reference
		// builds on it.
		return new SecurityGroupExpandedView(DSL.name(alias), this);
	}

	@Override
	public SecurityGroupExpandedView as(Name alias) {
		return new SecurityGroupExpandedView(alias, this);
	}

	@Override
	public SecurityGroupExpandedView as(Table<?> alias) {
		return new SecurityGroupExpandedView(alias.getQualifiedName(), this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupExpandedView rename(String name) {
		// Renaming passes no aliased table, so the result is a standalone reference under the new
		// name, not an alias of this one.
		return new SecurityGroupExpandedView(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupExpandedView rename(Name name) {
		return new SecurityGroupExpandedView(name, null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupExpandedView rename(Table<?> name) {
		return new SecurityGroupExpandedView(name.getQualifiedName(), null);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView where(Condition condition) {
		// This reference becomes the aliased source only when it is already an alias; otherwise
		// the filter applies to the view under its own name.
		return new SecurityGroupExpandedView(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView where(Collection<? extends Condition> conditions) {
		// DSL.and over an empty collection adds no filter.
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupExpandedView where(SQL condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupExpandedView where(String condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupExpandedView where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupExpandedView where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupExpandedView whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	// -------------------------------------------------------------------------
	// Row2 type methods
	// -------------------------------------------------------------------------
	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The cast holds because exactly two fields are declared, SecurityGroupID then
		// NestedSecurityGroupID; adding or reordering fields breaks this row type.
		return (Row2) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling
	 * {@link SelectField#convertFrom(Function1)}.
	 */
	public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
		// The function receives SecurityGroupID first and NestedSecurityGroupID second, in field
		// declaration order. Neither view column is declared non-null, so its arguments may be
		// null as far as the types say.
		return convertFrom(Records.mapping(from));
	}

	/**
	 * Convenience mapping calling
	 * {@link SelectField#convertFrom(Class, Function1)}.
	 */
	public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super UUID, ? extends U> from) {
		return convertFrom(toType, Records.mapping(from));
	}
}
