package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.OrchidTagRecord;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Function4;
import org.jooq.Index;
import org.jooq.InverseForeignKey;
import org.jooq.Name;
import org.jooq.Path;
import org.jooq.PlainSQL;
import org.jooq.QueryPart;
import org.jooq.Record;
import org.jooq.Records;
import org.jooq.Row4;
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

/**
 * Table reference for orchid_tag. OrchidID, TagKey and TagType are NOT NULL, TagValue may be null,
 * and each string column holds at most 128 characters. No primary key is declared here, only two
 * indexes and one reference to Orchid.
 */
public class OrchidTag extends TableImpl<OrchidTagRecord> {

    private static final long serialVersionUID = 1L;

    /**
     * The reference instance of <code>OrchidTag</code>
     */
    public static final OrchidTag ORCHID_TAG = new OrchidTag();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<OrchidTagRecord> getRecordType() {
        return OrchidTagRecord.class;
    }

    /**
     * The column <code>orchid_tag.OrchidID</code>.
     */
    public final TableField<OrchidTagRecord, UUID> ORCHIDID = createField(DSL.name("OrchidID"), SQLDataType.UUID.nullable(false), this, "");

    /**
     * The column <code>orchid_tag.TagKey</code>.
     */
    public final TableField<OrchidTagRecord, String> TAGKEY = createField(DSL.name("TagKey"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    /**
     * The column <code>orchid_tag.TagValue</code>.
     */
    public final TableField<OrchidTagRecord, String> TAGVALUE = createField(DSL.name("TagValue"), SQLDataType.VARCHAR(128), this, "");

    /**
     * The column <code>orchid_tag.TagType</code>.
     */
    public final TableField<OrchidTagRecord, String> TAGTYPE = createField(DSL.name("TagType"), SQLDataType.VARCHAR(128).nullable(false), this, "");

    private OrchidTag(Name alias, Table<OrchidTagRecord> aliased) {
        // No parameters and no inline filter, so this is a plain table or alias with no WHERE
        // attached.
        this(alias, aliased, (Field<?>[]) null, null);
    }

    private OrchidTag(Name alias, Table<OrchidTagRecord> aliased, Field<?>[] parameters, Condition where) {
        // Schema is passed as null; getSchema supplies it instead, depending on whether this
        // reference is aliased.
        super(alias, null, aliased, parameters, DSL.comment(""), TableOptions.table(), where);
    }

    /**
     * Create an aliased <code>OrchidTag</code> table reference
     */
    public OrchidTag(String alias) {
        // Aliases always wrap the shared ORCHID_TAG instance, not the caller's reference.
        this(DSL.name(alias), ORCHID_TAG);
    }

    /**
     * Create an aliased <code>OrchidTag</code> table reference
     */
    public OrchidTag(Name alias) {
        this(alias, ORCHID_TAG);
    }

    /**
     * Create a <code>OrchidTag</code> table reference
     */
    public OrchidTag() {
        // A null aliased table marks this as the base table, so getSchema returns DEFAULT_SCHEMA.
        this(DSL.name("orchid_tag"), null);
    }

    public <O extends Record> OrchidTag(Table<O> path, ForeignKey<O, OrchidTagRecord> childPath, InverseForeignKey<O, OrchidTagRecord> parentPath) {
        // Reference reached by navigating from path: childPath for a to-one hop from a child row,
        // parentPath for a to-many hop from a parent row.
        super(path, childPath, parentPath, ORCHID_TAG);
    }

    /**
     * A subtype implementing {@link Path} for simplified path-based joins.
     */
    public static class OrchidTagPath extends OrchidTag implements Path<OrchidTagRecord> {

        public <O extends Record> OrchidTagPath(Table<O> path, ForeignKey<O, OrchidTagRecord> childPath, InverseForeignKey<O, OrchidTagRecord> parentPath) {
            super(path, childPath, parentPath);
        }
        private OrchidTagPath(Name alias, Table<OrchidTagRecord> aliased) {
            super(alias, aliased);
        }

        @Override
        public OrchidTagPath as(String alias) {
            // Aliasing a path keeps the OrchidTagPath type, so the alias can still be used in
            // path-based joins.
            return new OrchidTagPath(DSL.name(alias), this);
        }

        @Override
        public OrchidTagPath as(Name alias) {
            return new OrchidTagPath(alias, this);
        }

        @Override
        public OrchidTagPath as(Table<?> alias) {
            return new OrchidTagPath(alias.getQualifiedName(), this);
        }
    }

    @Override
    public Schema getSchema() {
        // An alias renders without schema qualification; only the base table is placed in
        // DEFAULT_SCHEMA.
        return aliased() ? null : DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        return Arrays.asList(Indexes.ORCHID_TAG_ORCHIDID_IDX, Indexes.ORCHID_TAG_TAGKEY_IDX);
    }

    @Override
    public List<ForeignKey<OrchidTagRecord, ?>> getReferences() {
        return Arrays.asList(Keys.ORCHID_TAG__FK_ORCHID_TAG_PK_ORCHID);
    }

    /**
     * Transient and built lazily, so it is not serialized and is rebuilt on first use after
     * deserialization. With no synchronization, concurrent first calls may each create a path, and
     * the last one stored wins.
     */
    private transient Orchid.OrchidPath _orchid;

    /**
     * Get the implicit join path to the <code>Orchid</code> table.
     */
    public Orchid.OrchidPath orchid() {
        // To-one path: the foreign key is given as the child side with no inverse key, so each tag
        // row joins the Orchid row its key points at.
        if (_orchid == null)
            _orchid = new Orchid.OrchidPath(this, Keys.ORCHID_TAG__FK_ORCHID_TAG_PK_ORCHID, null);

        return _orchid;
    }

    @Override
    public OrchidTag as(String alias) {
        return new OrchidTag(DSL.name(alias), this);
    }

    @Override
    public OrchidTag as(Name alias) {
        return new OrchidTag(alias, this);
    }

    @Override
    public OrchidTag as(Table<?> alias) {
        return new OrchidTag(alias.getQualifiedName(), this);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidTag rename(String name) {
        // No aliased table is passed, so the result is a base table under the new name in
        // DEFAULT_SCHEMA, not an alias of orchid_tag.
        return new OrchidTag(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidTag rename(Name name) {
        return new OrchidTag(name, null);
    }

    /**
     * Rename this table
     */
    @Override
    public OrchidTag rename(Table<?> name) {
        return new OrchidTag(name.getQualifiedName(), null);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag where(Condition condition) {
        // The derived table keeps this name. An aliased reference is wrapped so its alias
        // survives; otherwise the result is rebuilt as a base table carrying only the given
        // condition.
        return new OrchidTag(getQualifiedName(), aliased() ? this : null, null, condition);
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag where(Collection<? extends Condition> conditions) {
        // DSL.and combines all conditions; an empty collection adds no restriction.
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag where(Condition... conditions) {
        return where(DSL.and(conditions));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag where(Field<Boolean> condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidTag where(SQL condition) {
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidTag where(String condition) {
        // The string is inserted into the SQL as written; pass values through the binds overload
        // instead of concatenating them.
        return where(DSL.condition(condition));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidTag where(String condition, Object... binds) {
        return where(DSL.condition(condition, binds));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    @PlainSQL
    public OrchidTag where(String condition, QueryPart... parts) {
        return where(DSL.condition(condition, parts));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag whereExists(Select<?> select) {
        return where(DSL.exists(select));
    }

    /**
     * Create an inline derived table from this table
     */
    @Override
    public OrchidTag whereNotExists(Select<?> select) {
        return where(DSL.notExists(select));
    }

    // -------------------------------------------------------------------------
    // Row4 type methods
    // -------------------------------------------------------------------------

    @Override
    public Row4<UUID, String, String, String> fieldsRow() {
        // The cast holds only while the four columns stay declared in this order: UUID, String,
        // String, String. Adding or reordering a column requires changing this Row4 type too.
        return (Row4) super.fieldsRow();
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Function)}.
     */
    public <U> SelectField<U> mapping(Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        // The function receives OrchidID, TagKey, TagValue and TagType in that order.
        return convertFrom(Records.mapping(from));
    }

    /**
     * Convenience mapping calling {@link SelectField#convertFrom(Class,
     * Function)}.
     */
    public <U> SelectField<U> mapping(Class<U> toType, Function4<? super UUID, ? super String, ? super String, ? super String, ? extends U> from) {
        return convertFrom(toType, Records.mapping(from));
    }
}
