/*
 * Describes for jOOQ a table whose rows pair a non-null SubjectID UUID with a non-null
 * SecurityGroupID UUID, each column with its own index and its own foreign key. The static
 * instance is the base that aliases and join paths point back to. as, rename and where never
 * change an instance; they build a new one through the private four-argument constructor, which
 * passes the alias, the aliased base and an optional filter to TableImpl. Join paths to subject
 * and security_group are built on first request and cached per instance.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ExternalSubjectSecurityGroupRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function2;
import org.jooq.Index;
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

@SuppressWarnings({ "all", "unchecked", "rawtypes" })
public class ExternalSubjectSecurityGroup extends TableImpl<ExternalSubjectSecurityGroupRecord> {

    // TableImpl is serializable, and a fixed id stops deserialization from failing on a recomputed
    // default id when members change.
    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>external_subject_security_group</code>
     */
    public static final ExternalSubjectSecurityGroup EXTERNAL_SUBJECT_SECURITY_GROUP = new ExternalSubjectSecurityGroup();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<ExternalSubjectSecurityGroupRecord> getRecordType() {
        return ExternalSubjectSecurityGroupRecord.class;
    }

    /**
     * The column <code>external_subject_security_group.SubjectID</code>.
     */
    public final TableField<ExternalSubjectSecurityGroupRecord, UUID> SUBJECTID = createField(DSL.name("SubjectID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>external_subject_security_group.SecurityGroupID</code>.
     */
    public final TableField<ExternalSubjectSecurityGroupRecord, UUID> SECURITYGROUPID = createField(DSL.name("SecurityGroupID"), SQLDataType.UUID.nullable(false), this, "");

    private ExternalSubjectSecurityGroup(Name alias, Table<ExternalSubjectSecurityGroupRecord> aliased) {
        // Delegates with no parameters and no filter, so an alias made here adds no where
        // condition of its own.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private ExternalSubjectSecurityGroup(Name alias, Table<ExternalSubjectSecurityGroupRecord> aliased, Field<?>[] parameters, Condition where) {
        // Schema is passed as null because getSchema supplies it. The comment is empty and the
        // options mark an ordinary table.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>external_subject_security_group</code> table reference
     */
    public ExternalSubjectSecurityGroup(String alias) {
        // Passes the shared base instance as the aliased table, so new
        // ExternalSubjectSecurityGroup("g") refers to external_subject_security_group under the
        // alias g.
        this(DSL.name(alias), EXTERNAL_SUBJECT_SECURITY_GROUP);
    }

    /**
     * Create an aliased <code>external_subject_security_group</code> table reference
     */
    public ExternalSubjectSecurityGroup(Name alias) {
        this(alias, EXTERNAL_SUBJECT_SECURITY_GROUP);
    }

    /**
     * Create a <code>external_subject_security_group</code> table reference
     */
    public ExternalSubjectSecurityGroup() {
        // A null aliased table makes this the unaliased base form, which is how the static
        // reference instance is built.
        this(DSL.name("external_subject_security_group"), null);
    }

    public <O extends org.jooq.Record> ExternalSubjectSecurityGroup(Table<O> path, ForeignKey<O, ExternalSubjectSecurityGroupRecord> childPath, InverseForeignKey<O, ExternalSubjectSecurityGroupRecord> parentPath) {
        // Builds the table as the target of an implicit join from path, following either the
        // child-side foreign key or the parent-side inverse key; the base instance supplies the
        // column definitions.
        super(path, childPath, parentPath, EXTERNAL_SUBJECT_SECURITY_GROUP);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class ExternalSubjectSecurityGroupPath extends ExternalSubjectSecurityGroup implements Path<ExternalSubjectSecurityGroupRecord> {

        public <O extends org.jooq.Record> ExternalSubjectSecurityGroupPath(Table<O> path, ForeignKey<O, ExternalSubjectSecurityGroupRecord> childPath, InverseForeignKey<O, ExternalSubjectSecurityGroupRecord> parentPath) {
            // Used by other tables' join methods; it adds no columns, only the Path marker type.
            super(path, childPath, parentPath);
        }
        private ExternalSubjectSecurityGroupPath(Name alias, Table<ExternalSubjectSecurityGroupRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public ExternalSubjectSecurityGroupPath as(String alias) {
            // Overridden so an aliased path stays a Path and can still be joined through, instead
            // of becoming the plain table type.
            return new ExternalSubjectSecurityGroupPath(DSL.name(alias), this);
        }

        @Override
        public ExternalSubjectSecurityGroupPath as(Name alias) {
            return new ExternalSubjectSecurityGroupPath(alias, this);
        }

        @Override
        public ExternalSubjectSecurityGroupPath as(Table<?> alias) {
            return new ExternalSubjectSecurityGroupPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An aliased reference reports no schema, so only the alias is rendered; the unaliased
        // base and renamed copies report the default schema.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Arrays.asList builds a new fixed-size list on each call, so callers cannot add to it and
        // changes never reach later calls.
        return Arrays.asList(Indexes.EXTERNAL_SUBJECT_SECURITY_GROUP_SECURITYGROUPID_INDEX, Indexes.EXTERNAL_SUBJECT_SECURITY_GROUP_SUBJECTID_INDEX);
    }

    @Override
    public List<ForeignKey<ExternalSubjectSecurityGroupRecord, ?>> getReferences() {
        // These are the same two key constants that subject() and securityGroup() use, so the
        // reported references and the join paths always describe the same links.
        return Arrays.asList(Keys.EXTERNAL_SUBJECT_SECURITY_GROUP__FK_EXTERNAL_SUBJECT_SECURITY_GROUP_PK_SUBJECT, Keys.EXTERNAL_SUBJECT_SECURITY_GROUP__FK_EXTERNAL_SUBJECT_SECURITY_GROUP_PK_SECURITY_GROUP);
    }

    // Transient, so it is null after deserialization and subject() rebuilds it on the next call.
    private transient Subject.SubjectPath _subject;

    /**
     * Get the implicit join path to the <code>subject</code> table.
     */
    public Subject.SubjectPath subject() {
        // The first call builds a child-side path through the subject foreign key with no inverse
        // key; later calls on this instance return that same object.
        if (_subject == null)
            _subject = new Subject.SubjectPath(this, Keys.EXTERNAL_SUBJECT_SECURITY_GROUP__FK_EXTERNAL_SUBJECT_SECURITY_GROUP_PK_SUBJECT, null);

        return _subject;
    }

    private transient SecurityGroup.SecurityGroupPath _securityGroup;

    /**
     * Get the implicit join path to the <code>security_group</code> table.
     */
    public SecurityGroup.SecurityGroupPath securityGroup() {
        // Same lazy pattern as subject(), here through the security group foreign key.
        if (_securityGroup == null)
            _securityGroup = new SecurityGroup.SecurityGroupPath(this, Keys.EXTERNAL_SUBJECT_SECURITY_GROUP__FK_EXTERNAL_SUBJECT_SECURITY_GROUP_PK_SECURITY_GROUP, null);

        return _securityGroup;
    }

    @Override
    public ExternalSubjectSecurityGroup as(String alias) {
        // Wraps this instance rather than the base, so aliasing an already aliased or filtered
        // table keeps that definition beneath the new name.
        return new ExternalSubjectSecurityGroup(DSL.name(alias), this);
    }

    @Override
    public ExternalSubjectSecurityGroup as(Name alias) {
        return new ExternalSubjectSecurityGroup(alias, this);
    }

    @Override
    public ExternalSubjectSecurityGroup as(Table<?> alias) {
        return new ExternalSubjectSecurityGroup(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectSecurityGroup rename(String name) {
        // A null aliased table yields a fresh unaliased table under the new name with these
        // columns. Any where filter on this instance is not carried over.
        return new ExternalSubjectSecurityGroup(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectSecurityGroup rename(Name name) {
        return new ExternalSubjectSecurityGroup(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public ExternalSubjectSecurityGroup rename(Table<?> name) {
        // Only the argument's qualified name is used; its columns are ignored.
        return new ExternalSubjectSecurityGroup(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup where(Condition condition) {
        // Keeps the same qualified name. An aliased instance becomes the aliased base, so the
        // alias survives. On an unaliased instance the new filter replaces any earlier one,
        // because only the name is copied; join several conditions with and before calling.
        return new ExternalSubjectSecurityGroup(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup where(Collection<? extends Condition> conditions) {
        // Combines every condition with AND before delegating; an empty collection gives jOOQ's
        // no-op condition.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup where(Field<Boolean> condition) {
        // Wraps a Boolean-valued field as the filter, for example a Boolean column used directly.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectSecurityGroup where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectSecurityGroup where(String condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectSecurityGroup where(String condition, Object... binds) {
        // Binds replace ? placeholders in order: where("SubjectID = ?", id) sends id as a bind
        // value instead of splicing it into the text.
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public ExternalSubjectSecurityGroup where(String condition, QueryPart... parts) {
        // Each query part fills the matching {0}, {1} placeholder in the template.
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup whereExists(Select<?> select) {
        // Keeps rows for which the subquery returns at least one row; the subquery may refer to
        // this table to correlate.
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public ExternalSubjectSecurityGroup whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row2 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row2<UUID, UUID> fieldsRow() {
        // The raw cast holds because exactly two UUID fields are created, in declaration order.
        // Adding or reordering columns must change Row2 and both mapping signatures with it.
        return (Row2) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function2<? super UUID, ? super UUID, ? extends U> from) {
        // The function receives the values by position, SubjectID first and SecurityGroupID
        // second. For example, (s, g) -> s + ":" + g turns each row into one string.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function2<? super UUID, ? super UUID, ? extends U> from) {
        // Same positional mapping, with the result type passed explicitly to convertFrom.
        return convertFrom(toType, Records.mapping(from));
    }
}
