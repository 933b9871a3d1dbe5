/*
 * Describes the library_security_group table for jOOQ queries: two non-null UUID columns,
 * LibraryID and SecurityGroupID, plus a primary key and two foreign keys, to the library and
 * security group tables. The static LIBRARY_SECURITY_GROUP instance is the base table that every
 * alias refers back to. The as() methods wrap the current table as the source of an alias, while
 * rename() and the no-argument constructor pass a null source and so build a fresh base table. All
 * where() overloads end in where(Condition), and library() and securityGroup() build their join
 * paths lazily and cache them per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.LibrarySecurityGroupRecordJooq;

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
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row2;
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
public class LibrarySecurityGroupJooq extends TableImpl<LibrarySecurityGroupRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>library_security_group</code>
     */
    public static final LibrarySecurityGroupJooq LIBRARY_SECURITY_GROUP = new LibrarySecurityGroupJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<LibrarySecurityGroupRecordJooq> getRecordType() {
        return LibrarySecurityGroupRecordJooq.class;
    }

    /**
     * The column <code>library_security_group.LibraryID</code>.
     */
    public final TableField<LibrarySecurityGroupRecordJooq, UUID> LIBRARYID = createField(DSL.name("LibraryID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>library_security_group.SecurityGroupID</code>.
     */
    public final TableField<LibrarySecurityGroupRecordJooq, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    // Cached join path to the library table; being transient, it is not serialized and comes back
    // null, so library() builds it again on its next call.
    private transient LibraryJooq.LibraryPath _library;

    /**
     * Implicit join path via the <code>fk_library_security_group_pk_library</code> foreign key.
     */
    public LibraryJooq.LibraryPath library() {
        // Built on the first call and reused afterwards: this table is the child side holding the
        // foreign key, so the parent-path argument is null.
        if (_library == null)
            _library = new LibraryJooq.LibraryPath(this, Keys.LIBRARY_SECURITY_GROUP__FK_LIBRARY_SECURITY_GROUP_PK_LIBRARY, null);

        return _library;
    }

    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Implicit join path via the <code>fk_library_security_group_pk_security_group</code> foreign key.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Same lazy caching as library(), using the security group foreign key.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.LIBRARY_SECURITY_GROUP__FK_LIBRARY_SECURITY_GROUP_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    // aliased is the table this one renames, or null for a base table; no parameters and no filter
    // condition are set.
    private LibrarySecurityGroupJooq(Name alias, Table<LibrarySecurityGroupRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    // Every constructor except the path one ends here; a non-null where turns the result into a
    // derived table filtered by that condition.
    private LibrarySecurityGroupJooq(Name alias, Table<LibrarySecurityGroupRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null here; getSchema() decides the schema instead.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>library_security_group</code> table reference
     */
    public LibrarySecurityGroupJooq(String alias) {
        // The source is the shared base instance, so aliased() is true for the result and
        // getSchema() returns null.
        this(DSL.name(alias), LIBRARY_SECURITY_GROUP);
    }

    /**
     * Create an aliased <code>library_security_group</code> table reference
     */
    public LibrarySecurityGroupJooq(Name alias) {
        this(alias, LIBRARY_SECURITY_GROUP);
    }

    /**
     * Create a <code>library_security_group</code> table reference
     */
    public LibrarySecurityGroupJooq() {
        // A null source makes this an unaliased base table; the static LIBRARY_SECURITY_GROUP
        // field is built this way.
        this(DSL.name("library_security_group"), null);
    }

    // path is the table navigated from; childPath is given when path holds a foreign key to this
    // table, parentPath when this table holds the key back to path, and the unused one is null.
    public <O extends Record> LibrarySecurityGroupJooq(Table<O> path, ForeignKey<O, LibrarySecurityGroupRecordJooq> childPath, InverseForeignKey<O, LibrarySecurityGroupRecordJooq> parentPath) {
        super(path, childPath, parentPath, LIBRARY_SECURITY_GROUP);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class LibrarySecurityGroupPath extends LibrarySecurityGroupJooq implements Path<LibrarySecurityGroupRecordJooq> {

        public <O extends Record> LibrarySecurityGroupPath(Table<O> path, ForeignKey<O, LibrarySecurityGroupRecordJooq> childPath, InverseForeignKey<O, LibrarySecurityGroupRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private LibrarySecurityGroupPath(Name alias, Table<LibrarySecurityGroupRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * Aliasing a path returns the path subtype, so the alias still implements Path.
         */
        @Override
        public LibrarySecurityGroupPath as(String alias) {
            return new LibrarySecurityGroupPath(DSL.name(alias), this);
        }

        @Override
        public LibrarySecurityGroupPath as(Name alias) {
            return new LibrarySecurityGroupPath(alias, this);
        }

        @Override
        public LibrarySecurityGroupPath as(Table<?> alias) {
            // Only the other table's qualified name is taken as the new alias; the columns stay
            // those of this table.
            return new LibrarySecurityGroupPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Any alias reports a null schema; only a base table reports DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<LibrarySecurityGroupRecordJooq> getPrimaryKey() {
        return Keys.LIBRARY_SECURITY_GROUP__LIBRARY_GROUP_CK;
    }

    @Override
    public List<ForeignKey<LibrarySecurityGroupRecordJooq, ?>> getReferences() {
        // The library key is listed before the security group key; Arrays.asList gives a
        // fixed-size list, so callers cannot add or remove entries.
        return Arrays.asList(Keys.LIBRARY_SECURITY_GROUP__FK_LIBRARY_SECURITY_GROUP_PK_LIBRARY, Keys.LIBRARY_SECURITY_GROUP__FK_LIBRARY_SECURITY_GROUP_PK_SECURITY_GROUP);
    }

    @Override
    public LibrarySecurityGroupJooq as(String alias) {
        // The current table, not the shared base, becomes the source, so aliasing an alias wraps
        // the earlier alias.
        return new LibrarySecurityGroupJooq(DSL.name(alias), this);
    }

    @Override
    public LibrarySecurityGroupJooq as(Name alias) {
        return new LibrarySecurityGroupJooq(alias, this);
    }

    @Override
    public LibrarySecurityGroupJooq as(Table<?> alias) {
        return new LibrarySecurityGroupJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public LibrarySecurityGroupJooq rename(String name) {
        // A null source makes the result a new base table under the new name rather than an alias
        // of this one, so its getSchema() returns DEFAULT_SCHEMA.
        return new LibrarySecurityGroupJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public LibrarySecurityGroupJooq rename(Name name) {
        return new LibrarySecurityGroupJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public LibrarySecurityGroupJooq rename(Table<?> name) {
        return new LibrarySecurityGroupJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq where(Condition condition) {
        // The qualified name is kept; an aliased table passes itself as the source so the alias is
        // kept, a base table passes null. Only the given condition is passed, so an earlier
        // where() condition on this instance is not merged into it.
        return new LibrarySecurityGroupJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq where(Collection<? extends Condition> conditions) {
        // The collection and varargs overloads AND all their conditions into one before
        // delegating.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq where(Field<Boolean> condition) {
        // A boolean column or expression is wrapped as a condition that holds where it is true.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibrarySecurityGroupJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibrarySecurityGroupJooq where(String condition) {
        // The string is placed into the query text as given; values meant as bind parameters go
        // through the binds or parts overloads.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibrarySecurityGroupJooq where(String condition, Object... binds) {
        // Each object in binds fills one placeholder in the SQL string.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibrarySecurityGroupJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq whereExists(Select<?> select) {
        // Keeps the rows for which the given subquery returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibrarySecurityGroupJooq whereNotExists(Select<?> select) {
        // Keeps the rows for which the given subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, UUID> fieldsRow() {
        // The unchecked cast holds because the table declares exactly two UUID columns, LIBRARYID
        // then SECURITYGROUPID, and fields follow declaration order.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
        // Records.mapping hands the two column values to from in column order, so a lambda
        // (libraryId, groupId) -> ... receives LibraryID first.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super UUID, ? extends U> from) {
        // Same as above, but the target type U is also given as a class, which convertFrom uses
        // for the resulting field.
        return convertFrom(toType, Records.mapping(from));
    }
}
