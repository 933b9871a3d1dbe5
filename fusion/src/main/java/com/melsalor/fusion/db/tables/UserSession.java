/*
 * Defines the jOOQ table for user_session, with three non-null columns: a UUID ID, an Expiration
 * timestamp with zero fractional-second digits, and a UserID of up to 255 characters. USER_SESSION
 * is the shared base reference. The public alias constructors and as() build new instances that
 * point back to an aliased table, while rename() builds one with no aliased table. Schema, index
 * and key lookups all return constants held in DefaultSchema, Indexes and Keys.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.UserSessionRecord;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.TableImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class UserSession extends TableImpl<UserSessionRecord> {

	private static final long serialVersionUID = 1755435679;

	/**
	 * The reference instance of <code>user_session</code>
	 */
	public static final UserSession USER_SESSION = new UserSession();

	/**
	 * The class holding records for this type
	 */
	@Override
	public Class<UserSessionRecord> getRecordType() {
		return UserSessionRecord.class;
	}

	/**
	 * The column <code>user_session.ID</code>.
	 */
	public final TableField<UserSessionRecord, UUID> ID = createField("ID", org.jooq.impl.SQLDataType.UUID.nullable(false), this, "");

	/**
	 * The column <code>user_session.Expiration</code>.
	 */
	public final TableField<UserSessionRecord, LocalDateTime> EXPIRATION = createField("Expiration", org.jooq.impl.SQLDataType.LOCALDATETIME(0).nullable(false), this, "");

	/**
	 * The column <code>user_session.UserID</code>.
	 */
	public final TableField<UserSessionRecord, String> USERID = createField("UserID", org.jooq.impl.SQLDataType.VARCHAR(255).nullable(false), this, "");

	/**
	 * Create a <code>user_session</code> table reference
	 */
	public UserSession() {
		// A null aliased table marks this instance as the base table rather than an alias.
		this(DSL.name("user_session"), null);
	}

	/**
	 * Create an aliased <code>user_session</code> table reference
	 */
	public UserSession(String alias) {
		// Aliases built from a string or Name always refer back to the shared USER_SESSION
		// instance.
		this(DSL.name(alias), USER_SESSION);
	}

	/**
	 * Create an aliased <code>user_session</code> table reference
	 */
	public UserSession(Name alias) {
		this(alias, USER_SESSION);
	}

	private UserSession(Name alias, Table<UserSessionRecord> aliased) {
		this(alias, aliased, null);
	}

	private UserSession(Name alias, Table<UserSessionRecord> aliased, Field<?>[] parameters) {
		// The schema argument is passed as null, so the schema comes only from the getSchema
		// override below.
		super(alias, null, aliased, parameters, DSL.comment(""));
	}

	// Builds a reference reached from a child table through a foreign key, with USER_SESSION as
	// the table being referenced.
	public <O extends Record> UserSession(Table<O> child, ForeignKey<O, UserSessionRecord> key) {
		super(child, key, USER_SESSION);
	}

	@Override
	public Schema getSchema() {
		return DefaultSchema.DEFAULT_SCHEMA;
	}

	@Override
	public List<Index> getIndexes() {
		// Lists exactly two indexes, in this order.
		return Arrays.<Index>asList(Indexes.USER_SESSION_EXPIRATION, Indexes.USER_SESSION_USER_ID);
	}

	@Override
	public UniqueKey<UserSessionRecord> getPrimaryKey() {
		return Keys.USER_SESSION__PK_USER_SESSION;
	}

	@Override
	public List<UniqueKey<UserSessionRecord>> getKeys() {
		// The primary key is the only unique key listed.
		return Arrays.<UniqueKey<UserSessionRecord>>asList(Keys.USER_SESSION__PK_USER_SESSION);
	}

	@Override
	public UserSession as(String alias) {
		// Aliases this instance rather than USER_SESSION, so aliasing an alias points back to that
		// alias.
		return new UserSession(DSL.name(alias), this);
	}

	@Override
	public UserSession as(Name alias) {
		return new UserSession(alias, this);
	}

	/**
	 * Rename this table
	 */
	@Override
	public UserSession rename(String name) {
		// Passing null as the aliased table gives a plain table under the new name, with the same
		// columns.
		return new UserSession(DSL.name(name), null);
	}

	/**
	 * Rename this table
	 */
	@Override
	public UserSession rename(Name name) {
		return new UserSession(name, null);
	}
}
