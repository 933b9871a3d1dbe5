/*
 * Describes the library_file table to jOOQ: eight typed column fields, the shared reference
 * instance LIBRARY_FILE, metadata for the schema, indexes, primary key and foreign key, and a
 * cached join path to the export table. Queries start from LIBRARY_FILE or an alias of it. The
 * alias, rename and where factories all build a new instance and never change the receiver. The
 * columns are instance fields, so each copy qualifies them with its own name or alias.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.LibraryFileRecordJooq;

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

@SuppressWarnings({
    "all",
    "unchecked",
    "rawtypes"
})
public class LibraryFileJooq extends TableImpl<LibraryFileRecordJooq> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>LIBRARY_FILE</code>
     */
    public static final com.melsalor.fusion.db.tables.LibraryFileJooq LIBRARY_FILE = new com.melsalor.fusion.db.tables.LibraryFileJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<LibraryFileRecordJooq> getRecordType() {
        // jOOQ builds rows fetched through this table as this record class, and the class fixes
        // the column values exposed by typed access.
        return LibraryFileRecordJooq.class;
    }

    /**
     * The column <code>LIBRARY_FILE.FileID</code>.
     */
    public final TableField<LibraryFileRecordJooq, UUID> FILEID = createField(DSL.name("FileID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.ExportID</code>.
     */
    public final TableField<LibraryFileRecordJooq, UUID> EXPORTID = createField(DSL.name("ExportID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.StorageProvider</code>.
     */
    public final TableField<LibraryFileRecordJooq, String> STORAGEPROVIDER = createField(DSL.name("StorageProvider"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.Name</code>.
     */
    public final TableField<LibraryFileRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.MimeType</code>.
     */
    public final TableField<LibraryFileRecordJooq, String> MIMETYPE = createField(DSL.name("MimeType"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.Size</code>.
     */
    public final TableField<LibraryFileRecordJooq, Long> SIZE = createField(DSL.name("Size"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.UriPath</code>.
     */
    public final TableField<LibraryFileRecordJooq, String> URIPATH = createField(DSL.name("UriPath"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>LIBRARY_FILE.Info</code>.
     */
    public final TableField<LibraryFileRecordJooq, String> INFO = createField(DSL.name("Info"), SQLDataType.CLOB, this, "");

    // Delegates with no parameters and no condition, so alias-based instances stay plain table
    // references rather than derived tables.
    private LibraryFileJooq(Name alias, Table<LibraryFileRecordJooq> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    // Only where(Condition) passes a non-null condition here, which turns the new instance into an
    // inline derived table over the same name.
    private LibraryFileJooq(Name alias, Table<LibraryFileRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>LIBRARY_FILE</code> table reference
     */
    public LibraryFileJooq(String alias) {
        // Aliases the reference instance, so LIBRARY_FILE.as("f") and new LibraryFileJooq("f")
        // both refer to library_file under the alias f.
        this(DSL.name(alias), LIBRARY_FILE);
    }

    /**
     * Create an aliased <code>LIBRARY_FILE</code> table reference
     */
    public LibraryFileJooq(Name alias) {
        this(alias, LIBRARY_FILE);
    }

    /**
     * Create a <code>LIBRARY_FILE</code> table reference
     */
    public LibraryFileJooq() {
        // A null aliased table makes this the base table itself, named library_file; the static
        // LIBRARY_FILE is built through this constructor.
        this(DSL.name("library_file"), null);
    }

    // Used by other tables' join-path methods: path is the table the join starts from, and the
    // keys tell jOOQ which foreign key links it to this one.
    public <O extends org.jooq.Record> LibraryFileJooq(Table<O> path, ForeignKey<O, LibraryFileRecordJooq> childPath, InverseForeignKey<O, LibraryFileRecordJooq> parentPath) {
        super(path, childPath, parentPath, LIBRARY_FILE);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class LibraryFilePath extends LibraryFileJooq implements Path<LibraryFileRecordJooq> {

        public <O extends org.jooq.Record> LibraryFilePath(Table<O> path, ForeignKey<O, LibraryFileRecordJooq> childPath, InverseForeignKey<O, LibraryFileRecordJooq> parentPath) {
            super(path, childPath, parentPath);
        }
        private LibraryFilePath(Name alias, Table<LibraryFileRecordJooq> aliased) {
            super(alias, aliased);
        }

        /**
         * These overrides keep the LibraryFilePath subtype, so an aliased join path can still be
         * used for path-based joins.
         */
        @Override
        public LibraryFileJooq.LibraryFilePath as(String alias) {
            return new LibraryFileJooq.LibraryFilePath(DSL.name(alias), this);
        }

        @Override
        public LibraryFileJooq.LibraryFilePath as(Name alias) {
            return new LibraryFileJooq.LibraryFilePath(alias, this);
        }

        @Override
        public LibraryFileJooq.LibraryFilePath as(Table<?> alias) {
            return new LibraryFileJooq.LibraryFilePath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased copy reports no schema, while the base table, renamed copies and where() on
        // the base table report DEFAULT_SCHEMA, since they pass a null aliased table.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // The indexes cover ExportID and StorageProvider, the columns that lookups filter on.
        return Arrays.<Index>asList(Indexes.LIBRARY_FILE_EXPORTID_INDEX, Indexes.LIBRARY_FILE_STORAGEPROVIDER_INDEX);
    }

    @Override
    public UniqueKey<LibraryFileRecordJooq> getPrimaryKey() {
        return Keys.LIBRARY_FILE__PK_LIBRARY_FILE;
    }

    @Override
    public List<ForeignKey<LibraryFileRecordJooq, ?>> getReferences() {
        // The single outgoing reference is the foreign key to the library export's primary key,
        // which libraryExport() also uses.
        return Arrays.asList(Keys.LIBRARY_FILE__FK_LIBRARY_FILE_PK_LIBRARY_EXPORT);
    }

    // Transient, so it is not serialized and is rebuilt on the first libraryExport() call after
    // deserialization.
    private transient LibraryExportJooq.LibraryExportPath _libraryExport;

    /**
     * Get the implicit join path to the <code>LIBRARY_EXPORT</code> table.
     */
    public LibraryExportJooq.LibraryExportPath libraryExport() {
        // Built on first use and reused afterwards. The path starts at this instance, so calling
        // it on an alias joins from that alias. The key goes in as childPath with a null
        // parentPath, because library_file is the referencing side and each file reaches one
        // export.
        if (_libraryExport == null)
            _libraryExport = new LibraryExportJooq.LibraryExportPath(this, Keys.LIBRARY_FILE__FK_LIBRARY_FILE_PK_LIBRARY_EXPORT, null);

        return _libraryExport;
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq as(String alias) {
        // Wraps this instance, so aliasing a derived or already aliased table keeps what it wraps.
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(DSL.name(alias), this);
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq as(Name alias) {
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(alias, this);
    }

    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq as(Table<?> alias) {
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq rename(String name) {
        // Passing null as the aliased table makes the copy a differently named base table rather
        // than an alias of this one.
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq rename(Name name) {
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq rename(Table<?> name) {
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(Condition condition) {
        // Keeps the qualified name and the alias state: an aliased instance wraps itself, and a
        // base table passes null and stays unaliased. For example, LIBRARY_FILE.as("f").where(c)
        // still renders under the alias f.
        return new com.melsalor.fusion.db.tables.LibraryFileJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(Collection<? extends Condition> conditions) {
        // The conditions are joined with AND into one condition and go to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(Field<Boolean> condition) {
        // A Boolean-typed field becomes a condition so it can filter like any other predicate.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(String condition) {
        // @PlainSQL marks overloads that take raw SQL text, which jOOQ does not parse or escape.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(String condition, Object... binds) {
        // The bind values fill the placeholders in the SQL text in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public com.melsalor.fusion.db.tables.LibraryFileJooq where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq whereExists(Select<?> select) {
        // Keeps only rows for which the subquery returns at least one row; whereNotExists below
        // keeps the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public com.melsalor.fusion.db.tables.LibraryFileJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row8 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row8<UUID, UUID, String, String, String, Long, String, String> fieldsRow() {
        // The cast holds because the table declares exactly eight fields, in the order FileID,
        // ExportID, StorageProvider, Name, MimeType, Size, UriPath, Info. Adding or removing a
        // column means changing Row8 and the mapping signatures too.
        return (Row8) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function8<? super UUID, ? super UUID, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? extends U> from) {
        // The function gets the eight column values in declaration order, and Records.mapping
        // adapts it to a converter over each fetched record.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function8<? super UUID, ? super UUID, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? extends U> from) {
        // Same as the overload above, but the target class is given explicitly for the resulting
        // select field.
        return convertFrom(toType, Records.mapping(from));
    }
}
