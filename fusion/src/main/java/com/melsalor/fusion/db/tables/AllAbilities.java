package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.AllAbilitiesRecord;

import java.util.Collection;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function1;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Records;
import org.jooq.Row1;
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
 * The "this-escape" warning is suppressed because the constructors pass this to createField while
 * the object is still being built.
 */
@SuppressWarnings({ "all", "unchecked", "rawtypes", "this-escape" })
public class AllAbilities extends TableImpl<AllAbilitiesRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>all_abilities</code>
     */
    public static final AllAbilities ALL_ABILITIES = new AllAbilities();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<AllAbilitiesRecord> getRecordType() {
        return AllAbilitiesRecord.class;
    }

    /**
     * The column <code>all_abilities.Ability</code>.
     */
    public final TableField<AllAbilitiesRecord, String> ABILITY = createField(DSL.name("Ability"), SQLDataType.VARCHAR(16).nullable(false), this, "");

    // Alias constructor with no parameters and no filter. All public alias constructors funnel
    // through here.
    private AllAbilities(Name alias, Table<AllAbilitiesRecord> aliased) {
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private AllAbilities(Name alias, Table<AllAbilitiesRecord> aliased, Field<?>[] parameters, Condition where) {
        // The null second argument means no explicit schema, so getSchema decides the
        // qualification.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>all_abilities</code> table reference
     */
    public AllAbilities(String alias) {
        // Passing ALL_ABILITIES as the aliased table makes the result render as "all_abilities AS
        // alias".
        this(DSL.name(alias), ALL_ABILITIES);
    }

    /**
     * Create an aliased <code>all_abilities</code> table reference
     */
    public AllAbilities(Name alias) {
        this(alias, ALL_ABILITIES);
    }

    /**
     * Create a <code>all_abilities</code> table reference
     */
    public AllAbilities() {
        // A null aliased table means the name is the real table name, not an alias of another
        // table.
        this(DSL.name("all_abilities"), null);
    }

    public <O extends org.jooq.Record> AllAbilities(Table<O> path, ForeignKey<O, AllAbilitiesRecord> childPath, InverseForeignKey<O, AllAbilitiesRecord> parentPath) {
        // Join-path constructor: the path table and key tell the query how to join back to its
        // origin. ALL_ABILITIES supplies the column definitions.
        super(path, childPath, parentPath, ALL_ABILITIES);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class AllAbilitiesPath extends AllAbilities implements Path<AllAbilitiesRecord> {

        public <O extends org.jooq.Record> AllAbilitiesPath(Table<O> path, ForeignKey<O, AllAbilitiesRecord> childPath, InverseForeignKey<O, AllAbilitiesRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private AllAbilitiesPath(Name alias, Table<AllAbilitiesRecord> aliased) {
            super(alias, aliased);
        }

        /**
         * Overridden so aliasing a path keeps the Path type and its join information.
         */
        @Override
        public AllAbilitiesPath as(String alias) {
            return new AllAbilitiesPath(DSL.name(alias), this);
        }

        @Override
        public AllAbilitiesPath as(Name alias) {
            return new AllAbilitiesPath(alias, this);
        }

        @Override
        public AllAbilitiesPath as(Table<?> alias) {
            return new AllAbilitiesPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias is rendered without a schema prefix. Only the unaliased table is qualified with
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public UniqueKey<AllAbilitiesRecord> getPrimaryKey() {
        return Keys.ALL_ABILITIES__PK_ALL_ABILITIES;
    }

    // Built on first use and reused for this instance. Marked transient, so it is left out of
    // serialization and rebuilt on the next call.
    private transient CameraAccess.CameraAccessPath _cameraAccess;

    /**
     * Get the implicit to-many join path to the
     * <code>camera_access</code> table
     */
    public CameraAccess.CameraAccessPath cameraAccess() {
        if (_cameraAccess == null) {
            // This is a to-many path, so the child key is null and the inverse of the
            // camera_access foreign key drives the join.
            _cameraAccess = new CameraAccess.CameraAccessPath(this, null, Keys.CAMERA_ACCESS__FK_CAMERA_ACCESS_PK_ALL_ABILITIES.getInverseKey());
        }

        return _cameraAccess;
    }

    @Override
    public AllAbilities as(String alias) {
        return new AllAbilities(DSL.name(alias), this);
    }

    @Override
    public AllAbilities as(Name alias) {
        return new AllAbilities(alias, this);
    }

    @Override
    public AllAbilities as(Table<?> alias) {
        return new AllAbilities(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public AllAbilities rename(String name) {
        // Rename passes null as the aliased table, so the new name replaces the table name instead
        // of becoming an alias.
        return new AllAbilities(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public AllAbilities rename(Name name) {
        return new AllAbilities(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public AllAbilities rename(Table<?> name) {
        return new AllAbilities(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities where(Condition condition) {
        // Keeps the current name. The aliased source is kept only for an alias, so an unaliased
        // table stays itself with the filter attached.
        return new AllAbilities(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities where(Collection<? extends Condition> conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AllAbilities where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AllAbilities where(String condition) {
        // The string is embedded as SQL text as is. Use the binds overload to pass values as bind
        // parameters.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AllAbilities where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public AllAbilities where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public AllAbilities whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row1 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row1<String> fieldsRow() {
        // The cast holds only while the table declares exactly one field, ABILITY.
        return (Row1) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function1<? super String, ? extends U> from) {
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function1<? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
