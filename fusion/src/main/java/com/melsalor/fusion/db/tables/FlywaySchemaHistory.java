/*
 * Describes the flyway_schema_history table to jOOQ as a typed table, with ten column fields, the
 * default schema, one index and one primary key taken from Indexes and Keys. The static
 * FLYWAY_SCHEMA_HISTORY is the unaliased reference. Constructors and as() build aliases that point
 * back to an underlying table, while rename() builds a fresh unaliased table under another name.
 * Queries built from these fields return FlywaySchemaHistoryRecord rows.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Indexes;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.FlywaySchemaHistoryRecord;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.ForeignKey;
import org.jooq.Index;
import org.jooq.Name;
import org.jooq.Record;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;

@SuppressWarnings({"all", "unchecked", "rawtypes"})
public class FlywaySchemaHistory extends TableImpl<FlywaySchemaHistoryRecord> {

    // Needed because jOOQ table objects are serializable; it keeps serialized instances of this
    // class compatible with each other.
    private static final long serialVersionUID = -792619495;

    /**
     * The reference instance of <code>flyway_schema_history</code>
     */
    public static final FlywaySchemaHistory FLYWAY_SCHEMA_HISTORY = new FlywaySchemaHistory();

    /**
     * The class holding records for this type
     */
    @Override
    public Class<FlywaySchemaHistoryRecord> getRecordType() {
        // jOOQ uses this class to create the record objects that fetched rows are loaded into.
        return FlywaySchemaHistoryRecord.class;
    }

    /**
     * The column <code>flyway_schema_history.installed_rank</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, Integer> INSTALLED_RANK = createField("installed_rank", SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.version</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> VERSION = createField("version", SQLDataType.VARCHAR(50), this, "");

    /**
     * The column <code>flyway_schema_history.description</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> DESCRIPTION = createField("description", SQLDataType.VARCHAR(200).nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.type</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> TYPE = createField("type", SQLDataType.VARCHAR(20).nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.script</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> SCRIPT = createField("script", SQLDataType.VARCHAR(1000).nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.checksum</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, Integer> CHECKSUM = createField("checksum", SQLDataType.INTEGER, this, "");

    /**
     * The column <code>flyway_schema_history.installed_by</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> INSTALLED_BY = createField("installed_by", SQLDataType.VARCHAR(100).nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.installed_on</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, String> INSTALLED_ON = createField("installed_on", SQLDataType.CLOB.nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.execution_time</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, Integer> EXECUTION_TIME = createField("execution_time", SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * The column <code>flyway_schema_history.success</code>.
     */
    public final TableField<FlywaySchemaHistoryRecord, Boolean> SUCCESS = createField("success", SQLDataType.BOOLEAN.nullable(false), this, "");

    /**
     * Create a <code>flyway_schema_history</code> table reference
     */
    public FlywaySchemaHistory() {
        // Passing null as the aliased table makes this the base table itself rather than an alias.
        this(DSL.name("flyway_schema_history"), null);
    }

    /**
     * Create an aliased <code>flyway_schema_history</code> table reference
     */
    public FlywaySchemaHistory(String alias) {
        // For example, new FlywaySchemaHistory("h") renders as flyway_schema_history aliased h,
        // because the shared base instance is the aliased source.
        this(DSL.name(alias), FLYWAY_SCHEMA_HISTORY);
    }

    /**
     * Create an aliased <code>flyway_schema_history</code> table reference
     */
    public FlywaySchemaHistory(Name alias) {
        this(alias, FLYWAY_SCHEMA_HISTORY);
    }

    // Every public path ends here or in the path constructor. The instance column fields are
    // created during construction with this as their table, so an alias gets its own fields that
    // render with the alias.
    private FlywaySchemaHistory(Name alias, Table<FlywaySchemaHistoryRecord> aliased) {
        this(alias, aliased, null);
    }

    private FlywaySchemaHistory(Name alias, Table<FlywaySchemaHistoryRecord> aliased, Field<?>[] parameters) {
        // The schema argument is null because getSchema() is overridden below. The table carries
        // an empty comment.
        super(alias, null, aliased, parameters, DSL.comment(""));
    }

    // Builds a reference to this table reached from a child table through the given foreign key,
    // with the shared base instance as its target.
    public <O extends Record> FlywaySchemaHistory(Table<O> child, ForeignKey<O, FlywaySchemaHistoryRecord> key) {
        super(child, key, FLYWAY_SCHEMA_HISTORY);
    }

    @Override
    public Schema getSchema() {
        return DefaultSchema.DEFAULT_SCHEMA;
    }

    @Override
    public List<Index> getIndexes() {
        // Builds a new fixed-size list holding the single index on every call.
        return Arrays.<Index>asList(Indexes.FLYWAY_SCHEMA_HISTORY_S_IDX);
    }

    @Override
    public UniqueKey<FlywaySchemaHistoryRecord> getPrimaryKey() {
        return Keys.FLYWAY_SCHEMA_HISTORY__PK_FLYWAY_SCHEMA_HISTORY;
    }

    @Override
    public List<UniqueKey<FlywaySchemaHistoryRecord>> getKeys() {
        // Holds only the primary key, the same object that getPrimaryKey() returns, so this table
        // has no other unique keys.
        return Arrays.<UniqueKey<FlywaySchemaHistoryRecord>>asList(Keys.FLYWAY_SCHEMA_HISTORY__PK_FLYWAY_SCHEMA_HISTORY);
    }

    @Override
    public FlywaySchemaHistory as(String alias) {
        // Passes this rather than the static base, so aliasing an existing alias wraps that alias.
        return new FlywaySchemaHistory(DSL.name(alias), this);
    }

    @Override
    public FlywaySchemaHistory as(Name alias) {
        return new FlywaySchemaHistory(alias, this);
    }

    /**
     * Rename this table
     */
    @Override
    public FlywaySchemaHistory rename(String name) {
        // With a null aliased table the result is a plain table with the same columns under the
        // new name, e.g. rename("x") gives a table named x, not an alias of flyway_schema_history.
        return new FlywaySchemaHistory(DSL.name(name), null);
    }

    /**
     * Rename this table
     */
    @Override
    public FlywaySchemaHistory rename(Name name) {
        return new FlywaySchemaHistory(name, null);
    }
}
