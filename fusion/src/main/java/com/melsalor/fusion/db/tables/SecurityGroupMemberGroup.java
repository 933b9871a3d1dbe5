package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupMemberGroupRecord;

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

/**
 * Each row is one directed membership edge: the group in SecurityGroupID contains the group in
 * MemberSecurityGroupID. The expanded view joins on SecurityGroupID to walk these edges from
 * parent to member.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupMemberGroup extends TableImpl<SecurityGroupMemberGroupRecord> {

	private static final long serialVersionUID = 1L;

	/**
	 * The reference instance of <code>security_group_member_group</code>
	 */
	public static final SecurityGroupMemberGroup SECURITY_GROUP_MEMBER_GROUP = new SecurityGroupMemberGroup();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<SecurityGroupMemberGroupRecord> getRecordType() {
		return SecurityGroupMemberGroupRecord.class;
	}

	/**
	 * The column <code>security_group_member_group.SecurityGroupID</code>.
	 */
	public final TableField<SecurityGroupMemberGroupRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

	/**
	 * The column <code>security_group_member_group.MemberSecurityGroupID</code>.
	 */
	public final TableField<SecurityGroupMemberGroupRecord, UUID> MEMBERSECURITYGROUPID = createField(DSL.name("MemberSecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

	private SecurityGroupMemberGroup(Name alias, Table<SecurityGroupMemberGroupRecord> aliased) {
		this(alias, aliased, null, null);
	}

	private SecurityGroupMemberGroup(Name alias, Table<SecurityGroupMemberGroupRecord> aliased, Field<?>[] parameters, Condition where) {
		// This is a plain table, so unlike the expanded view it carries no view definition.
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
	}

	/**
	 * Create an aliased <code>security_group_member_group</code> table reference
	 */
	public SecurityGroupMemberGroup(String alias) {
		this(DSL.name(alias), SECURITY_GROUP_MEMBER_GROUP);
	}

	/**
	 * Create an aliased <code>security_group_member_group</code> table reference
	 */
	public SecurityGroupMemberGroup(Name alias) {
		this(alias, SECURITY_GROUP_MEMBER_GROUP);
	}

	/**
	 * Create a <code>security_group_member_group</code> table reference
	 */
	public SecurityGroupMemberGroup() {
		this(DSL.name("security_group_member_group"), null);
	}

	// This constructor builds the table as reached from another table through childPath or
	// parentPath. It still aliases the shared reference instance, so column definitions come from
	// one place.
	public <O extends org.jooq.Record> SecurityGroupMemberGroup(Table<O> path, ForeignKey<O, SecurityGroupMemberGroupRecord> childPath, InverseForeignKey<O, SecurityGroupMemberGroupRecord> parentPath) {
		super(path, childPath, parentPath, SECURITY_GROUP_MEMBER_GROUP);
	}

	/**
	 * A subtype implementing {@link Path} for simplified path-based joins.
	 */
	public static class SecurityGroupMemberGroupPath extends SecurityGroupMemberGroup implements Path<SecurityGroupMemberGroupRecord> {
		/**
		 * The Path subtype is what the implicit join accessors of other tables return.
		 */
		public <O extends org.jooq.Record> SecurityGroupMemberGroupPath(Table<O> path, ForeignKey<O, SecurityGroupMemberGroupRecord> childPath, InverseForeignKey<O, SecurityGroupMemberGroupRecord> parentPath) {
			super(path, childPath, parentPath);
		}

		private SecurityGroupMemberGroupPath(Name alias, Table<SecurityGroupMemberGroupRecord> aliased) {
			super(alias, aliased);
		}

		@Override
		public SecurityGroupMemberGroupPath as(String alias) {
			// These overrides keep the Path subtype when aliased, so an aliased path can still be
			// used in path-based joins.
			return new SecurityGroupMemberGroupPath(DSL.name(alias), this);
		}

		@Override
		public SecurityGroupMemberGroupPath as(Name alias) {
			return new SecurityGroupMemberGroupPath(alias, this);
		}

		@Override
		public SecurityGroupMemberGroupPath as(Table<?> alias) {
			return new SecurityGroupMemberGroupPath(alias.getQualifiedName(), this);
		}
	}

	@Override
	public Schema getSchema() {
		// An alias returns no schema so it renders by its alias name alone.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public List<ForeignKey<SecurityGroupMemberGroupRecord, ?>> getReferences() {
		// Only one foreign key is declared here, toward security_group, and securityGroup() builds
		// its join path from that same key.
		return Arrays.asList(Keys.SECURITY_GROUP_MEMBER_GROUP__FK_SECURITY_GROUP_MEMBER_GROUP_PK_SECURITY_GROUP);
	}

	// This field is transient, so it is not serialized; a deserialized instance rebuilds the path
	// on its next securityGroup call.
	private transient SecurityGroup.SecurityGroupPath _securityGroup;

	/**
	 * Get the implicit join path to the <code>security_group</code> table.
	 */
	public SecurityGroup.SecurityGroupPath securityGroup() {
		// The path is built on first use and the same instance is returned afterwards.
		if (_securityGroup == null)
			_securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.SECURITY_GROUP_MEMBER_GROUP__FK_SECURITY_GROUP_MEMBER_GROUP_PK_SECURITY_GROUP, null);

		return _securityGroup;
	}

	@Override
	public SecurityGroupMemberGroup as(String alias) {
		// The new alias wraps this instance, so aliasing an aliased or filtered reference builds
		// on it.
		return new SecurityGroupMemberGroup(DSL.name(alias), this);
	}

	@Override
	public SecurityGroupMemberGroup as(Name alias) {
		return new SecurityGroupMemberGroup(alias, this);
	}

	@Override
	public SecurityGroupMemberGroup as(Table<?> alias) {
		return new SecurityGroupMemberGroup(alias.getQualifiedName(), this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberGroup rename(String name) {
		// Renaming drops the aliased link and yields a standalone reference under the new name.
		return new SecurityGroupMemberGroup(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberGroup rename(Name name) {
		return new SecurityGroupMemberGroup(name, null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberGroup rename(Table<?> name) {
		return new SecurityGroupMemberGroup(name.getQualifiedName(), null);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup where(Condition condition) {
		// The filtered reference wraps this one only when it is already an alias; otherwise it
		// filters the table under its own name.
		return new SecurityGroupMemberGroup(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup where(Collection<? extends Condition> conditions) {
		// An empty collection adds no filter.
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberGroup where(SQL condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberGroup where(String condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberGroup where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberGroup where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberGroup whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	// -------------------------------------------------------------------------
	// Row2 type methods
	// -------------------------------------------------------------------------
	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The cast holds because exactly two non-null fields are declared, SecurityGroupID then
		// MemberSecurityGroupID.
		return (Row2) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Function1)}.
	 */
	public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
		// The function receives SecurityGroupID first and MemberSecurityGroupID second, in field
		// declaration order.
		return convertFrom(Records.mapping(from));
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Class, Function1)}.
	 */
	public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super UUID, ? extends U> from) {
		return convertFrom(toType, Records.mapping(from));
	}
}
