/*
 * Defines the jOOQ model of the `subject` table: a UUID id plus three text columns (AuthProvider,
 * AuthID, DisplayName), all declared non-null. The static `SUBJECT` instance is the base table,
 * and each alias, rename or path-join reference is a new `Subject` built around it. The schema,
 * primary key and index come from `DefaultSchema`, `Keys` and `Indexes`. `SubjectPath` keeps its
 * own type through aliasing so path-based joins stay usable, and `fieldsRow` exposes the columns
 * as a typed four-value row.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SubjectRecord;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.Record;
import org.jooq.Row4;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.TableOptions;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

public class Subject extends TableImpl<SubjectRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>subject</code>
     */
    public static final Subject SUBJECT = new Subject();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<SubjectRecord> getRecordType() {
        return SubjectRecord.class;
    }

    /**
     * The column <code>subject.SubjectID</code>.
     */
    public final TableField<SubjectRecord, UUID> SUBJECTID = createField(DSL.name("SubjectID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>subject.AuthProvider</code>.
     */
    public final TableField<SubjectRecord, String> AUTHPROVIDER = createField(DSL.name("AuthProvider"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>subject.AuthID</code>.
     */
    public final TableField<SubjectRecord, String> AUTHID = createField(DSL.name("AuthID"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>subject.DisplayName</code>.
     */
    public final TableField<SubjectRecord, String> DISPLAYNAME = createField(DSL.name("DisplayName"), SQLDataType.CLOB.nullable(false), this, "");

    /**
     * Passing null parameters makes this a plain table reference rather than a parameterised one.
     */
    private Subject(Name alias, Table<SubjectRecord> aliased) {
        this(alias, aliased, null);
    }

    private Subject(Name alias, Table<SubjectRecord> aliased, Field<?>[] parameters) {
        // The schema argument is null; `getSchema` instead reports `DefaultSchema.DEFAULT_SCHEMA`.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table());
    }

    /**
     * Create an aliased <code>subject</code> table reference
     */
    public Subject(String alias) {
        // Aliases always wrap the `SUBJECT` singleton, so the alias points at the base `subject`
        // table.
        this(DSL.name(alias), SUBJECT);
    }

    /**
     * Create an aliased <code>subject</code> table reference
     */
    public Subject(Name alias) {
        this(alias, SUBJECT);
    }

    /**
     * Create a <code>subject</code> table reference
     */
    public Subject() {
        // With no aliased table, this instance is the base table named `subject` itself.
        this(DSL.name("subject"), null);
    }

    /**
     * Builds an implicit-join reference reached from a child table through `key`, which points at
     * `subject`.
     */
    public <O extends Record> Subject(Table<O> child, ForeignKey<O, SubjectRecord> key) {
        super(child, key, SUBJECT);
    }

    /**
     * Carries both the forward key and its inverse, so the path can be followed from either side.
     */
    public <O extends Record> Subject(Table<O> path, ForeignKey<O, SubjectRecord> childPath, InverseForeignKey<O, SubjectRecord> parentPath) {
        super(path, childPath, parentPath, SUBJECT);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class SubjectPath extends Subject implements Path<SubjectRecord> {

        private static final long serialVersionUID = 1L;
        public <O extends Record> SubjectPath(Table<O> path, ForeignKey<O, SubjectRecord> childPath, InverseForeignKey<O, SubjectRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private SubjectPath(Name alias, Table<SubjectRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so an aliased path is still a `SubjectPath` and path joins keep working.
         */
        @Override
        public SubjectPath as(String alias) {
            return new SubjectPath(DSL.name(alias), this);
        }

        @Override
        public SubjectPath as(Name alias) {
            return new SubjectPath(alias, this);
        }

        @Override
        public SubjectPath as(Table<?> alias) {
            // Only the other table's qualified name is used; its fields are not copied.
            return new SubjectPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Reports exactly one index, the one named for AuthID and provider.
        return Arrays.asList(Indexes.SUBJECT_AUTHIDANDPROVIDER_INDEX);
    }

    @Override
    public UniqueKey<SubjectRecord> getPrimaryKey() {
        return Keys.SUBJECT__PK_SUBJECT;
    }

    /**
     * Only the primary key is listed, so no unique key over AuthProvider/AuthID is declared to
     * jOOQ here.
     */
    @Override
    public List<UniqueKey<SubjectRecord>> getKeys() {
        return Arrays.asList(Keys.SUBJECT__PK_SUBJECT);
    }

    @Override
    public Subject as(String alias) {
        return new Subject(DSL.name(alias), this);
    }

    @Override
    public Subject as(Name alias) {
        return new Subject(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public Subject rename(String name) {
        // Passing null as the aliased table makes a new base table under a different name, not an
        // alias of `SUBJECT`.
        return new Subject(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public Subject rename(Name name) {
        return new Subject(name, null);
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // The raw cast holds only while the four fields stay declared in this order: SubjectID
        // (UUID), then AuthProvider, AuthID and DisplayName (String). Reordering them would make
        // the row's types wrong without a compile error.
        return (Row4) super.fieldsRow();
    }
}
