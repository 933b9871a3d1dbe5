/*
 * Describes the external_subject_claims table to jOOQ: a non-null UUID subject key and a non-null
 * CLOB of claims text. The static EXTERNAL_SUBJECT_CLAIMS instance is the base table; the alias
 * constructors and as() wrap another table instance, rename() builds a new base table under
 * another name, and where() builds an inline derived table with a filter. getReferences() and
 * subject() both use the one foreign key to subject, the latter as a cached to-one join path.
 * fieldsRow() and mapping() expose both columns as one typed row in declaration order.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ExternalSubjectClaimsRecord;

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
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectClaims extends TableImpl<ExternalSubjectClaimsRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>external_subject_claims</code>
     */
    public static final ExternalSubjectClaims EXTERNAL_SUBJECT_CLAIMS = new ExternalSubjectClaims();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ExternalSubjectClaimsRecord> getRecordType() {
        return ExternalSubjectClaimsRecord.class;
    }

    /**
     * The column <code>external_subject_claims.SubjectID</code>.
     */
    public final TableField<ExternalSubjectClaimsRecord, UUID> SUBJECTID = createField(DSL.name("SubjectID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>external_subject_claims.Claims</code>.
     */
    public final TableField<ExternalSubjectClaimsRecord, String> CLAIMS = createField(DSL.name("Claims"), SQLDataType.CLOB.nullable(false), this, "");

    // Delegates with no table parameters and no filter, so aliases and path aliases made through
    // here are plain, unfiltered references.
    private ExternalSubjectClaims(Name alias, Table<ExternalSubjectClaimsRecord> aliased) {
        this(alias, aliased, null, null);
    }

    // Passes a null schema and an empty comment to TableImpl; a non-null where turns the result
    // into an inline derived table.
    private ExternalSubjectClaims(Name alias, Table<ExternalSubjectClaimsRecord> aliased, Field<?>[] parameters, Condition where) {
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>external_subject_claims</code> table reference
     */
    public ExternalSubjectClaims(String alias) {
        // The alias wraps the static reference instance, so it still resolves to
        // external_subject_claims underneath.
        this(DSL.name(alias), EXTERNAL_SUBJECT_CLAIMS);
    }

    /**
     * Create an aliased <code>external_subject_claims</code> table reference
     */
    public ExternalSubjectClaims(Name alias) {
        this(alias, EXTERNAL_SUBJECT_CLAIMS);
    }

    /**
     * Create a <code>external_subject_claims</code> table reference
     */
    public ExternalSubjectClaims() {
        // A null aliased table marks the base table itself; the static EXTERNAL_SUBJECT_CLAIMS is
        // created through here.
        this(DSL.name("external_subject_claims"), null);
    }

    // Builds a join path from the given table; callers supply either a foreign key (to-one) or an
    // inverse key (to-many), with null for the other.
    public <O extends org.jooq.Record> ExternalSubjectClaims(Table<O> path, ForeignKey<O, ExternalSubjectClaimsRecord> childPath, InverseForeignKey<O, ExternalSubjectClaimsRecord> parentPath) {
        super(path, childPath, parentPath, EXTERNAL_SUBJECT_CLAIMS);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ExternalSubjectClaimsPath extends ExternalSubjectClaims implements Path<ExternalSubjectClaimsRecord> {

        public <O extends org.jooq.Record> ExternalSubjectClaimsPath(Table<O> path, ForeignKey<O, ExternalSubjectClaimsRecord> childPath, InverseForeignKey<O, ExternalSubjectClaimsRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private ExternalSubjectClaimsPath(Name alias, Table<ExternalSubjectClaimsRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Keeps the Path subtype when aliasing, so the aliased path still joins implicitly; the
         * aliased table is this path.
         */
        @Override
        public ExternalSubjectClaimsPath as(String alias) {
            return new ExternalSubjectClaimsPath(DSL.name(alias), this);
        }

        @Override
        public ExternalSubjectClaimsPath as(Name alias) {
            return new ExternalSubjectClaimsPath(alias, this);
        }

        @Override
        public ExternalSubjectClaimsPath as(Table<?> alias) {
            return new ExternalSubjectClaimsPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // Only the unaliased table reports DEFAULT_SCHEMA; aliased references report none.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<ExternalSubjectClaimsRecord> getPrimaryKey() {
        return Keys.EXTERNAL_SUBJECT_CLAIMS__PK_EXTERNAL_SUBJECT_CLAIMS;
    }

    // Lists the one outgoing foreign key, which points at subject; the same key drives subject().
    @Override
    public List<ForeignKey<ExternalSubjectClaimsRecord, ?>> getReferences() {
        return Arrays.<ForeignKey<ExternalSubjectClaimsRecord, ?>>asList(Keys.EXTERNAL_SUBJECT_CLAIMS__FK_EXTERNAL_SUBJECT_CLAIMS_PK_SUBJECT);
    }

    // Transient, so after deserialization it is null and subject() rebuilds it on its next call.
    private transient Subject.SubjectPath _subject;

    /**
     * Get the implicit join path to the <code>subject</code> table.
     */
    public Subject.SubjectPath subject() {
        // Created on the first call and reused; passing the foreign key as childPath with a null
        // parentPath makes a to-one path from each claims row to the subject it references.
        if (_subject == null)
            _subject = new Subject.SubjectPath(this, Keys.EXTERNAL_SUBJECT_CLAIMS__FK_EXTERNAL_SUBJECT_CLAIMS_PK_SUBJECT, null);

        return _subject;
    }

    @Override
    public ExternalSubjectClaims as(String alias) {
        // Wraps this instance, so aliasing an alias or path keeps the table it was built on.
        return new ExternalSubjectClaims(DSL.name(alias), this);
    }

    @Override
    public ExternalSubjectClaims as(Name alias) {
        return new ExternalSubjectClaims(alias, this);
    }

    @Override
    public ExternalSubjectClaims as(Table<?> alias) {
        return new ExternalSubjectClaims(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectClaims rename(String name) {
        // A null aliased table makes a new base table under the given name, not an alias.
        return new ExternalSubjectClaims(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectClaims rename(Name name) {
        return new ExternalSubjectClaims(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectClaims rename(Table<?> name) {
        return new ExternalSubjectClaims(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims where(Condition condition) {
        // Keeps the current name; an aliased instance passes itself as the aliased table so its
        // alias is kept in the derived table.
        return new ExternalSubjectClaims(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims where(Collection<? extends Condition> conditions) {
        // Joins the conditions with AND into one condition before delegating to where(Condition).
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims where(Field<Boolean> condition) {
        // Lets a boolean column or expression serve as the filter.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectClaims where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectClaims where(String condition) {
        // The string goes into the generated SQL as written.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectClaims where(String condition, Object... binds) {
        // Bind values fill the ? placeholders in order.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectClaims where(String condition, QueryPart... parts) {
        // Query parts replace the {0}, {1}, … placeholders in the string.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims whereExists(Select<?> select) {
        // Keeps a row only when the given select returns at least one row.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectClaims whereNotExists(Select<?> select) {
        // Keeps a row only when the given select returns no rows.
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, String> fieldsRow() {
        // The cast matches the two fields declared above: the UUID SUBJECTID, then the CLAIMS
        // string.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super String, ? extends U> from) {
        // The function receives (subjectId, claims) in declaration order, and its result becomes
        // the value of the select field.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super String, ? extends U> from) {
        // Same as mapping(Function2), but also names the target class for the converted field.
        return convertFrom(toType, Records.mapping(from));
    }
}
