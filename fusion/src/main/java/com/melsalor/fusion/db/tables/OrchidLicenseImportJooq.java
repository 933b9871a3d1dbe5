/*
 * Describes the orchid_license_import table to jOOQ so queries can be built against it with typed
 * columns. It has nine columns, all NOT NULL except StatusDetail, plus one index, a primary key
 * and one further unique key, each looked up from the shared Indexes and Keys holders. A single
 * shared instance, ORCHID_LICENSE_IMPORT, serves as the base table. Every as, rename and where
 * call builds a new instance instead of changing the one it is called on. The fieldsRow and
 * mapping methods expose the nine columns in declaration order, so any code that maps rows by
 * position depends on that order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.OrchidLicenseImportRecordJooq;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Function9;
import org.jooq.Index;
import org.jooq.Name;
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
 * Query code uses ORCHID_LICENSE_IMPORT, or an alias of it, as a Table and uses its public column
 * fields in select, where and insert clauses.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class OrchidLicenseImportJooq extends TableImpl<OrchidLicenseImportRecordJooq> {

    // Fixed serialization version; changing it makes instances serialized under the old value fail
    // to deserialize.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>orchid_license_import</code>
     */
    public static final OrchidLicenseImportJooq ORCHID_LICENSE_IMPORT = new OrchidLicenseImportJooq();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<OrchidLicenseImportRecordJooq> getRecordType() {
        // jOOQ instantiates this record class for each row fetched from or stored into this table,
        // so it must match the record type parameter of the class.
        return OrchidLicenseImportRecordJooq.class;
    }

    /**
     * The column <code>orchid_license_import.OrchidLicenseID</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, UUID> ORCHIDLICENSEID = createField(DSL.name("OrchidLicenseID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.OrchidID</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.ApplyCode</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, String> APPLYCODE = createField(DSL.name("ApplyCode"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.LicenseOrder</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, Integer> LICENSEORDER = createField(DSL.name("LicenseOrder"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.LastUpdated</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, Long> LASTUPDATED = createField(DSL.name("LastUpdated"), SQLDataType.BIGINT.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.UpdatedBy</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, String> UPDATEDBY = createField(DSL.name("UpdatedBy"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.RetryCount</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, Integer> RETRYCOUNT = createField(DSL.name("RetryCount"), SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.StatusCode</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, String> STATUSCODE = createField(DSL.name("StatusCode"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>orchid_license_import.StatusDetail</code>.
     */
    public final TableField<OrchidLicenseImportRecordJooq, String> STATUSDETAIL = createField(DSL.name("StatusDetail"), SQLDataType.CLOB, this, "");

    // Alias constructor. A null aliased table makes this instance the base table itself; a
    // non-null one makes it an alias that stands for that table under the new name.
    private OrchidLicenseImportJooq(Name alias, Table<OrchidLicenseImportRecordJooq> aliased) {
        this(alias, aliased, null, null);
    }

    // All constructors reach TableImpl through this one. The schema is passed as null because
    // getSchema supplies it, the table comment is empty, and where is null except for instances
    // built by where(Condition).
    private OrchidLicenseImportJooq(Name alias, Table<OrchidLicenseImportRecordJooq> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>orchid_license_import</code> table reference
     */
    public OrchidLicenseImportJooq(String alias) {
        // Aliases the shared base instance rather than any particular alias, so new
        // OrchidLicenseImportJooq("a") always refers to orchid_license_import itself.
        this(DSL.name(alias), ORCHID_LICENSE_IMPORT);
    }

    /**
     * Create an aliased <code>orchid_license_import</code> table reference
     */
    public OrchidLicenseImportJooq(Name alias) {
        this(alias, ORCHID_LICENSE_IMPORT);
    }

    /**
     * Create a <code>orchid_license_import</code> table reference
     */
    public OrchidLicenseImportJooq() {
        // Passes null instead of ORCHID_LICENSE_IMPORT because this constructor creates that very
        // instance during class initialization, when the static field is still null. The null also
        // marks the instance as a base table, not an alias.
        this(DSL.name("orchid_license_import"), null);
    }

    @Override
    public Schema getSchema() {
        // Only an unaliased reference belongs to DEFAULT_SCHEMA; an alias reports no schema, since
        // its name is local to the query that declares it.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Arrays.asList gives a fixed-size list, so callers can read the single index entry but
        // cannot add or remove entries.
        return Arrays.asList(Indexes.ORCHID_LICENSE_IMPORT_STATUSCODE_INDEX);
    }

    @Override
    public UniqueKey<OrchidLicenseImportRecordJooq> getPrimaryKey() {
        return Keys.ORCHID_LICENSE_IMPORT__PK_ORCHID_LICENSE_IMPORT;
    }

    @Override
    public List<UniqueKey<OrchidLicenseImportRecordJooq>> getUniqueKeys() {
        // The unique key is listed separately from the primary key returned above, and this list
        // holds only that one key.
        return Arrays.asList(Keys.ORCHID_LICENSE_IMPORT__UK_ORCHID_LICENSE_IMPORT_116404352);
    }

    @Override
    public OrchidLicenseImportJooq as(String alias) {
        // Unlike the alias constructors, as aliases this instance, so aliasing a filtered or
        // renamed instance keeps what that instance refers to.
        return new OrchidLicenseImportJooq(DSL.name(alias), this);
    }

    @Override
    public OrchidLicenseImportJooq as(Name alias) {
        return new OrchidLicenseImportJooq(alias, this);
    }

    @Override
    public OrchidLicenseImportJooq as(Table<?> alias) {
        // Only the other table's qualified name is taken as the alias; its columns and keys are
        // ignored.
        return new OrchidLicenseImportJooq(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidLicenseImportJooq rename(String name) {
        // Passing null as the aliased table makes the result a base table under the new name, with
        // this class's columns, rather than an alias of orchid_license_import.
        return new OrchidLicenseImportJooq(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidLicenseImportJooq rename(Name name) {
        return new OrchidLicenseImportJooq(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidLicenseImportJooq rename(Table<?> name) {
        return new OrchidLicenseImportJooq(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq where(Condition condition) {
        // Keeps the current name. When this instance is an alias, the derived table stays linked
        // to it; otherwise it is built over the base table. Either way, condition is attached as
        // the filter.
        return new OrchidLicenseImportJooq(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq where(Collection<? extends Condition> conditions) {
        // Joins the conditions with AND, so a row stays in the derived table only if every one of
        // them holds.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq where(Field<Boolean> condition) {
        // Wraps a boolean-valued column or expression so it can act as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidLicenseImportJooq where(SQL condition) {
        // Plain SQL is inserted as given, without parsing or escaping; the @PlainSQL marker lets
        // jOOQ's checker flag such calls.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidLicenseImportJooq where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidLicenseImportJooq where(String condition, Object... binds) {
        // Values in binds are sent as bind parameters for the ? placeholders in condition, in
        // order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidLicenseImportJooq where(String condition, QueryPart... parts) {
        // Each {0}, {1} and so on in condition is replaced by the rendered query part at that
        // index.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq whereExists(Select<?> select) {
        // Keeps only rows for which select returns at least one row; whereNotExists below keeps
        // the opposite set.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidLicenseImportJooq whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row9 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row9<UUID, UUID, String, Integer, Long, String, Integer, String, String> fieldsRow() {
        // The cast holds because the table declares exactly nine fields. Adding, removing or
        // reordering a column requires changing the Row9 type arguments to match.
        return (Row9) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function9<? super UUID, ? super UUID, ? super String, ? super Integer, ? super Long, ? super String, ? super Integer, ? super String, ? super String, ? extends U> from) {
        // Records.mapping spreads each row's nine values into from in column order:
        // from.apply(OrchidLicenseID, OrchidID, ApplyCode, LicenseOrder, LastUpdated, UpdatedBy,
        // RetryCount, StatusCode, StatusDetail). StatusDetail is the only argument that may arrive
        // as null.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function9<? super UUID, ? super UUID, ? super String, ? super Integer, ? super Long, ? super String, ? super Integer, ? super String, ? super String, ? extends U> from) {
        // Same positional mapping as above, with toType telling jOOQ the result class of the
        // converted select field.
        return convertFrom(toType, Records.mapping(from));
    }
}
