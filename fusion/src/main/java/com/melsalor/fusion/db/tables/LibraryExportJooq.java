/*
 * Describes for jOOQ the library_export table: nine columns headed by a non-null ExportID UUID,
 * with text and BIGINT time columns, some of them nullable. The static LIBRARY_EXPORT instance is
 * the base that aliases, join paths and filtered copies refer to. as, rename and where each build
 * a new instance through the private four-argument constructor rather than changing this one.
 * libraryFile() follows the inverse of library_file's foreign key from an export to its file rows
 * and caches that path per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.LibraryExportRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function9;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row9;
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
 * this-escape silences the Java warning raised because every column initializer passes this to
 * createField before construction finishes.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class LibraryExportJooq extends TableImpl<LibraryExportRecordJooq> {

    // A fixed id keeps serialized table references readable after members are added or removed.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>library_export</code>
     */
    public static final LibraryExportJooq LIBRARY_EXPORT = new LibraryExportJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<LibraryExportRecordJooq> getRecordType() {
        // Rows fetched through this table are materialized as LibraryExportRecordJooq objects.
        return LibraryExportRecordJooq.class;
    }

    /**
     * The column <code>library_export.ExportID</code>.
     */
    public final TableField<LibraryExportRecordJooq, UUID> EXPORTID = createField(DSL.name("ExportID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>library_export.Name</code>.
     */
    public final TableField<LibraryExportRecordJooq, String> NAME = createField(DSL.name("Name"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>library_export.State</code>.
     */
    public final TableField<LibraryExportRecordJooq, String> STATE = createField(DSL.name("State"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>library_export.CreatedBy</code>.
     */
    public final TableField<LibraryExportRecordJooq, String> CREATEDBY = createField(DSL.name("CreatedBy"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>library_export.CreatedOn</code>.
     */
    public final TableField<LibraryExportRecordJooq, Long> CREATEDON = createField(DSL.name("CreatedOn"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>library_export.Status</code>.
     */
    public final TableField<LibraryExportRecordJooq, String> STATUS = createField(DSL.name("Status"), SQLDataType.CLOB, this, "");

    /**
     * The column <code>library_export.Request</code>.
     */
    public final TableField<LibraryExportRecordJooq, String> REQUEST = createField(DSL.name("Request"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>library_export.TransferStartTime</code>.
     */
    public final TableField<LibraryExportRecordJooq, Long> TRANSFERSTARTTIME = createField(DSL.name("TransferStartTime"), SQLDataType.BIGINT, this, "");

    /**
     * The column <code>library_export.TransferCompleteTime</code>.
     */
    public final TableField<LibraryExportRecordJooq, Long> TRANSFERCOMPLETETIME = createField(DSL.name("TransferCompleteTime"), SQLDataType.BIGINT, this, "");

    private LibraryExportJooq(Name alias, Table<LibraryExportRecordJooq> aliased) {
        // Adds no parameters and no filter; any filter lives in the aliased table.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private LibraryExportJooq(Name alias, Table<LibraryExportRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        // The schema argument is null because getSchema decides it, depending on whether this
        // instance is aliased.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>library_export</code> table reference
     */
    public LibraryExportJooq(String alias) {
        // The alias wraps the shared base, so new LibraryExportJooq("e") renders library_export
        // under the alias e with the same nine columns.
        this(DSL.name(alias), LIBRARY_EXPORT);
    }

    /**
     * Create an aliased <code>library_export</code> table reference
     */
    public LibraryExportJooq(Name alias) {
        this(alias, LIBRARY_EXPORT);
    }

    /**
     * Create a <code>library_export</code> table reference
     */
    public LibraryExportJooq() {
        // A null aliased table produces the unaliased base form, the form the static
        // LIBRARY_EXPORT field takes.
        this(DSL.name("library_export"), null);
    }

    public <O extends org.jooq.Record> LibraryExportJooq(Table<O> path, ForeignKey<O, LibraryExportRecordJooq> childPath, InverseForeignKey<O, LibraryExportRecordJooq> parentPath) {
        // Used when another table navigates here; path is the starting table, and exactly one of
        // childPath or parentPath says which direction the join takes.
        super(path, childPath, parentPath, LIBRARY_EXPORT);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class LibraryExportPath extends LibraryExportJooq implements Path<LibraryExportRecordJooq> {

        public <O extends org.jooq.Record> LibraryExportPath(Table<O> path, ForeignKey<O, LibraryExportRecordJooq> childPath, InverseForeignKey<O, LibraryExportRecordJooq> parentPath) {
            // Adds only the Path marker, letting library_file and other tables use this type for
            // path joins.
            super(path, childPath, parentPath);
        }
        private LibraryExportPath(Name alias, Table<LibraryExportRecordJooq> aliased) {
            super(alias, aliased);
        }

        @Override
        public LibraryExportPath as(String alias) {
            // Overridden so aliasing keeps the Path subtype instead of falling back to
            // LibraryExportJooq.
            return new LibraryExportPath(DSL.name(alias), this);
        }

        @Override
        public LibraryExportPath as(Name alias) {
            return new LibraryExportPath(alias, this);
        }

        @Override
        public LibraryExportPath as(Table<?> alias) {
            return new LibraryExportPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Aliases render without a schema prefix; the base and renamed copies use the default
        // schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // A new fixed-size list is returned on each call, holding one index constant from Indexes.
        return Arrays.asList(Indexes.LIBRARY_EXPORT_STATE_INDEX);
    }

    @Override
    public UniqueKey<LibraryExportRecordJooq> getPrimaryKey() {
        // Every instance, aliased or not, returns this same shared key object from Keys.
        return Keys.LIBRARY_EXPORT__PK_LIBRARY_EXPORT;
    }

    // Transient, so it is null after deserialization and libraryFile() rebuilds it on demand.
    private transient LibraryFileJooq.LibraryFilePath _libraryFile;

    /**
     * Get the implicit to-many join path to the <code>library_file</code> table
     */
    public LibraryFileJooq.LibraryFilePath libraryFile() {
        // The first call builds a to-many path: childPath is null and the parent-side key is the
        // inverse of library_file's foreign key to library_export. Joining through it gives one
        // row per file, so an export with three files appears three times.
        if (_libraryFile == null)
            _libraryFile = new LibraryFileJooq.LibraryFilePath(this, null, Keys.LIBRARY_FILE__FK_LIBRARY_FILE_PK_LIBRARY_EXPORT.getInverseKey());

        // Later calls on this instance reuse the cached path; an alias or filtered copy is a new
        // instance with its own cache.
        return _libraryFile;
    }

    @Override
    public LibraryExportJooq as(String alias) {
        // Wraps this instance, so an alias of a filtered or aliased table keeps that definition
        // underneath.
        return new LibraryExportJooq(DSL.name(alias), this);
    }

    @Override
    public LibraryExportJooq as(Name alias) {
        return new LibraryExportJooq(alias, this);
    }

    @Override
    public LibraryExportJooq as(Table<?> alias) {
        return new LibraryExportJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public LibraryExportJooq rename(String name) {
        // Yields an unaliased table under the new name with the same columns. A where filter on
        // this instance is not carried over, because the aliased argument is null.
        return new LibraryExportJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public LibraryExportJooq rename(Name name) {
        return new LibraryExportJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public LibraryExportJooq rename(Table<?> name) {
        // Only the argument's qualified name is taken; its columns and alias play no part.
        return new LibraryExportJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq where(Condition condition) {
        // Keeps this table's qualified name. When aliased, this instance becomes the base so the
        // alias is kept. When unaliased, the new condition replaces any earlier one rather than
        // being added to it.
        return new LibraryExportJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq where(Collection<? extends Condition> conditions) {
        // All conditions are ANDed into one; an empty collection becomes jOOQ's no-op condition.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq where(Field<Boolean> condition) {
        // Lets a Boolean expression act as the filter directly.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibraryExportJooq where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibraryExportJooq where(String condition) {
        // The text is embedded in the SQL exactly as given, with no bind values.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibraryExportJooq where(String condition, Object... binds) {
        // Values fill ? placeholders in order. For example, where("State = ?", s) sends s as a
        // bind parameter.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public LibraryExportJooq where(String condition, QueryPart... parts) {
        // Query parts fill {0}, {1} placeholders in the template in order.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq whereExists(Select<?> select) {
        // Keeps exports for which the subquery returns a row, for example one correlated on
        // ExportID against library_file.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public LibraryExportJooq whereNotExists(Select<?> select) {
        // The complement: keeps exports for which the subquery returns no row.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row9 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row9<UUID, String, String, String, Long, String, String, Long, Long> fieldsRow() {
        // The raw cast relies on the nine fields being created in declaration order with these
        // Java types. Any column change must update Row9 and both mapping signatures together.
        return (Row9) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function9<? super UUID, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super Long, ? super Long, ? extends U> from) {
        // The function gets values by position: ExportID, Name, State, CreatedBy, CreatedOn,
        // Status, Request, TransferStartTime, TransferCompleteTime. Status and the two transfer
        // times may be null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function9<? super UUID, ? super String, ? super String, ? super String, ? super Long, ? super String, ? super String, ? super Long, ? super Long, ? extends U> from) {
        // Same positional mapping, with the target type passed explicitly to convertFrom.
        return convertFrom(toType, Records.mapping(from));
    }
}
