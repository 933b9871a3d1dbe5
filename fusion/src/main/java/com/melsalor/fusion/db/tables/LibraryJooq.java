/*
 * Describes the library table to jOOQ with two columns, ID and Name, and the shared reference
 * instance LIBRARY. It also offers alias, rename and where factories that each build a new
 * instance. Relationships are reached through join paths. The to-many path to
 * library_security_group is built from the inverse of that table's foreign key and cached per
 * instance. The many-to-many path to the security group table chains through that link-table path.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.LibraryRecordJooq;

import java.util.Collection;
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
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings({
    "all",
    "unchecked",
    "rawtypes"
})
public class LibraryJooq extends TableImpl<LibraryRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>LIBRARY</code>
     */
    public static final com.melsalor.fusion.db.tables.LibraryJooq LIBRARY = new com.melsalor.fusion.db.tables.LibraryJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<LibraryRecordJooq> getRecordType() {
        // Rows fetched through this table are built as this record class.
        return LibraryRecordJooq.class;
    }

    /**
     * The column <code>LIBRARY.ID</code>.
     */
    public final TableField<LibraryRecordJooq, UUID> ID = createField(DSL.name("ID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>LIBRARY.Name</code>.
     */
    public final TableField<LibraryRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.CLOB.nullable(false), this, "");

    // Delegates with no parameters and no condition, so alias-based instances stay plain
    // references rather than derived tables.
    private LibraryJooq(Name alias, Table<LibraryRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    // A non-null condition comes only from where(Condition) and makes the instance an inline
    // derived table.
    private LibraryJooq(Name alias, Table<LibraryRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>LIBRARY</code> table reference
     */
    public LibraryJooq(String alias) {
        // Aliases the reference instance LIBRARY, so the SQL names library under the given alias.
        this(DSL.name(alias), LIBRARY);
    }

    /**
     * Create an aliased <code>LIBRARY</code> table reference
     */
    public LibraryJooq(Name alias) {
        this(alias, LIBRARY);
    }

    /**
     * Create a <code>LIBRARY</code> table reference
     */
    public LibraryJooq() {
        // A null aliased table makes this the base table named library, the form used for the
        // static LIBRARY.
        this(DSL.name("library"), null);
    }

    // Called by other tables' join-path methods: path is the starting table, and the key arguments
    // name the foreign key that links it to library.
    public <O extends org.jooq.Record> LibraryJooq(Table<O> path, ForeignKey<O, LibraryRecordJooq> childPath, InverseForeignKey<O, LibraryRecordJooq> parentPath) {
        super(path, childPath, parentPath, LIBRARY);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class LibraryPath extends LibraryJooq implements Path<LibraryRecordJooq> {

        public <O extends org.jooq.Record> LibraryPath(Table<O> path, ForeignKey<O, LibraryRecordJooq> childPath, InverseForeignKey<O, LibraryRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private LibraryPath(Name alias, Table<LibraryRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * These keep the LibraryPath subtype, so an aliased path still supports path-based joins.
         */
        @Override
        public LibraryJooq.LibraryPath as(String alias) {
            return new LibraryJooq.LibraryPath(DSL.name(alias), this);
        }

        @Override
        public LibraryJooq.LibraryPath as(Name alias) {
            return new LibraryJooq.LibraryPath(alias, this);
        }

        @Override
        public LibraryJooq.LibraryPath as(Table<?> alias) {
            return new LibraryJooq.LibraryPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased copy reports no schema. The base table and renamed copies pass a null aliased
        // table and report DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<LibraryRecordJooq> getPrimaryKey() {
        // The primary key is also the target of the foreign key from library_security_group that
        // librarySecurityGroup() follows in reverse.
        return Keys.LIBRARY__PK_LIBRARY;
    }

    // Transient cache, so it is not serialized and is rebuilt lazily after deserialization.
    private transient LibrarySecurityGroupJooq.LibrarySecurityGroupPath _librarySecurityGroup;

    /**
     * Get the implicit to-many join path to the
     * <code>LIBRARY_SECURITY_GROUP</code> table
     */
    public LibrarySecurityGroupJooq.LibrarySecurityGroupPath librarySecurityGroup() {
        // Built on first call and reused. childPath is null and parentPath is the inverse of the
        // link table's foreign key, because library is the referenced side and one library can
        // have many link rows.
        if (_librarySecurityGroup == null)
            _librarySecurityGroup = new LibrarySecurityGroupJooq.LibrarySecurityGroupPath(this, null, Keys.LIBRARY_SECURITY_GROUP__FK_LIBRARY_SECURITY_GROUP_PK_LIBRARY.getInverseKey());

        return _librarySecurityGroup;
    }

    /**
     * Get the implicit many-to-many join path to the
     * <code>SECURITY_GROUP</code> table
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Goes through the link table's own path to reach security groups. Each call to this
        // method reuses the cached link path, so repeated calls on one instance start from the
        // same join.
        return librarySecurityGroup().securityGroup();
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq as(String alias) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(DSL.name(alias), this);
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq as(Name alias) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(alias, this);
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq as(Table<?> alias) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq rename(String name) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq rename(Name name) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq rename(Table<?> name) {
        return new com.melsalor.fusion.db.tables.LibraryJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq where(Condition condition) {
        // Keeps the qualified name and the alias state: an aliased instance wraps itself, and the
        // base table passes null and stays unaliased.
        return new com.melsalor.fusion.db.tables.LibraryJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND into one condition and go to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq where(Field<Boolean> condition) {
        // A Boolean-typed field becomes a condition so it can act as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryJooq where(String condition) {
        // The raw SQL text is used as written, and @PlainSQL flags that for jOOQ's plain-SQL
        // checks.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryJooq where(String condition, Object... binds) {
        // The bind values fill the placeholders in the text in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq whereExists(Select<?> select) {
        // Keeps only libraries for which the subquery yields at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryJooq whereNotExists(Select<?> select) {
        // Keeps only libraries for which the subquery yields no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, String> fieldsRow() {
        // The cast holds because exactly two fields, ID then Name, are declared. Adding a column
        // means changing Row2 and both mapping signatures.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super String, ? extends U> from) {
        // The function receives ID and Name in that order, and Records.mapping turns it into a
        // converter over each fetched record.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super String, ? extends U> from) {
        // Same as the overload above, with the target class given explicitly for the resulting
        // select field.
        return convertFrom(toType, Records.mapping(from));
    }
}
