package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SecurityGroupMemberUserRecord;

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
 * Each row links one user directly to one security group. Both columns are non-null, so every row
 * names both a group and a user.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class SecurityGroupMemberUser extends TableImpl<SecurityGroupMemberUserRecord> {

	private static final long serialVersionUID = 1L;

	/**
	 * The reference instance of <code>security_group_member_user</code>
	 */
	public static final SecurityGroupMemberUser SECURITY_GROUP_MEMBER_USER = new SecurityGroupMemberUser();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<SecurityGroupMemberUserRecord> getRecordType() {
		return SecurityGroupMemberUserRecord.class;
	}

	/**
	 * The column <code>security_group_member_user.SecurityGroupID</code>.
	 */
	public final TableField<SecurityGroupMemberUserRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

	/**
	 * The column <code>security_group_member_user.MemberUserID</code>.
	 */
	public final TableField<SecurityGroupMemberUserRecord, UUID> MEMBERUSERID = createField(DSL.name("MemberUserID"), SQLDataType.UUID.nullable(false), this, "");

	private SecurityGroupMemberUser(Name alias, Table<SecurityGroupMemberUserRecord> aliased) {
		this(alias, aliased, null, null);
	}

	private SecurityGroupMemberUser(Name alias, Table<SecurityGroupMemberUserRecord> aliased, Field<?>[] parameters, Condition where) {
		// This is a plain table, so no view definition is attached.
		super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
	}

	/**
	 * Create an aliased <code>security_group_member_user</code> table reference
	 */
	public SecurityGroupMemberUser(String alias) {
		this(DSL.name(alias), SECURITY_GROUP_MEMBER_USER);
	}

	/**
	 * Create an aliased <code>security_group_member_user</code> table reference
	 */
	public SecurityGroupMemberUser(Name alias) {
		this(alias, SECURITY_GROUP_MEMBER_USER);
	}

	/**
	 * Create a <code>security_group_member_user</code> table reference
	 */
	public SecurityGroupMemberUser() {
		this(DSL.name("security_group_member_user"), null);
	}

	// This constructor builds the table as reached from another table through childPath or
	// parentPath, as an alias of the shared reference instance.
	public <O extends org.jooq.Record> SecurityGroupMemberUser(Table<O> path, ForeignKey<O, SecurityGroupMemberUserRecord> childPath, InverseForeignKey<O, SecurityGroupMemberUserRecord> parentPath) {
		super(path, childPath, parentPath, SECURITY_GROUP_MEMBER_USER);
	}

	/**
	 * A subtype implementing {@link Path} for simplified path-based joins.
	 */
	public static class SecurityGroupMemberUserPath extends SecurityGroupMemberUser implements Path<SecurityGroupMemberUserRecord> {
		public <O extends org.jooq.Record> SecurityGroupMemberUserPath(Table<O> path, ForeignKey<O, SecurityGroupMemberUserRecord> childPath, InverseForeignKey<O, SecurityGroupMemberUserRecord> parentPath) {
			super(path, childPath, parentPath);
		}

		private SecurityGroupMemberUserPath(Name alias, Table<SecurityGroupMemberUserRecord> aliased) {
			super(alias, aliased);
		}

		@Override
		public SecurityGroupMemberUserPath as(String alias) {
			// These overrides keep the Path subtype when aliased, so an aliased path still
			// supports path-based joins.
			return new SecurityGroupMemberUserPath(DSL.name(alias), this);
		}

		@Override
		public SecurityGroupMemberUserPath as(Name alias) {
			return new SecurityGroupMemberUserPath(alias, this);
		}

		@Override
		public SecurityGroupMemberUserPath as(Table<?> alias) {
			return new SecurityGroupMemberUserPath(alias.getQualifiedName(), this);
		}
	}

	@Override
	public Schema getSchema() {
		// An alias returns no schema so it renders by its alias name alone.
		return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public List<ForeignKey<SecurityGroupMemberUserRecord, ?>> getReferences() {
		// Two foreign keys are declared, one toward security_group and one toward user. Each backs
		// one of the join paths below, so the list and the accessors must stay in step.
		return Arrays.asList(Keys.SECURITY_GROUP_MEMBER_USER__FK_SECURITY_GROUP_MEMBER_USER_PK_SECURITY_GROUP, Keys.SECURITY_GROUP_MEMBER_USER__FK_SECURITY_GROUP_MEMBER_USER_PK_USER);
	}

	// This field is transient: it is not serialized and is rebuilt on the next securityGroup call.
	private transient SecurityGroup.SecurityGroupPath _securityGroup;

	/**
	 * Get the implicit join path to the <code>security_group</code> table.
	 */
	public SecurityGroup.SecurityGroupPath securityGroup() {
		// The path is built on first use and the same instance is returned afterwards.
		if (_securityGroup == null)
			_securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.SECURITY_GROUP_MEMBER_USER__FK_SECURITY_GROUP_MEMBER_USER_PK_SECURITY_GROUP, null);

		return _securityGroup;
	}

	// This field is transient: it is not serialized and is rebuilt on the next user call.
	private transient User.UserPath _user;

	/**
	 * Get the implicit join path to the <code>user</code> table.
	 */
	public User.UserPath user() {
		// The path is built on first use from the user foreign key and reused afterwards.
		if (_user == null)
			_user = new User.UserPath(this, Keys.SECURITY_GROUP_MEMBER_USER__FK_SECURITY_GROUP_MEMBER_USER_PK_USER, null);

		return _user;
	}

	@Override
	public SecurityGroupMemberUser as(String alias) {
		// The new alias wraps this instance, so aliasing an aliased or filtered reference builds
		// on it.
		return new SecurityGroupMemberUser(DSL.name(alias), this);
	}

	@Override
	public SecurityGroupMemberUser as(Name alias) {
		return new SecurityGroupMemberUser(alias, this);
	}

	@Override
	public SecurityGroupMemberUser as(Table<?> alias) {
		return new SecurityGroupMemberUser(alias.getQualifiedName(), this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberUser rename(String name) {
		// Renaming drops the aliased link and yields a standalone reference under the new name.
		return new SecurityGroupMemberUser(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberUser rename(Name name) {
		return new SecurityGroupMemberUser(name, null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public SecurityGroupMemberUser rename(Table<?> name) {
		return new SecurityGroupMemberUser(name.getQualifiedName(), null);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser where(Condition condition) {
		// The filtered reference wraps this one only when it is already an alias; otherwise it
		// filters the table under its own name.
		return new SecurityGroupMemberUser(getQualifiedName(), aliased() ? this : null, null, condition);
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser where(Collection<? extends Condition> conditions) {
		// An empty collection adds no filter.
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser where(Condition... conditions) {
		return where(DSL.and(conditions));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser where(Field<Boolean> condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberUser where(SQL condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberUser where(String condition) {
		return where(DSL.condition(condition));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberUser where(String condition, Object... binds) {
		return where(DSL.condition(condition, binds));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	@PlainSQL
	public SecurityGroupMemberUser where(String condition, QueryPart... parts) {
		return where(DSL.condition(condition, parts));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser whereExists(Select<?> select) {
		return where(DSL.exists(select));
	}

	/**
	 * Create an inline derived table from this table
	 */
	@Override
	public SecurityGroupMemberUser whereNotExists(Select<?> select) {
		return where(DSL.notExists(select));
	}

	// -------------------------------------------------------------------------
	// Row2 type methods
	// -------------------------------------------------------------------------
	@Override
	public Row2<UUID, UUID> fieldsRow() {
		// The cast holds because exactly two non-null fields are declared, SecurityGroupID then
		// MemberUserID.
		return (Row2) super.fieldsRow();
	}

	/**
	 * Convenience mapping calling {@link SelectField#convertFrom(Function1)}.
	 */
	public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
		// The function receives SecurityGroupID first and MemberUserID second, in field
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
