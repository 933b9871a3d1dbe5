/*
 * Describes the schema_version table to jOOQ through ten columns: an integer installed_rank, text
 * version, description, type, script and installed_by, an integer checksum and execution_time, a
 * CLOB installed_on read as a String, and a boolean success flag. SCHEMA_VERSION is the shared
 * unaliased instance. The constructors chain down to TableImpl, and as and rename build new
 * instances with the same column definitions. The primary key comes from Keys and is the only key
 * reported.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.SchemaVersionRecord;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.TableImpl;

public class SchemaVersion extends TableImpl<SchemaVersionRecord> {

    private static final long serialVersionUID = -1071352060;

    public static final SchemaVersion SCHEMA_VERSION = new SchemaVersion();

    @Override
    public Class<SchemaVersionRecord> getRecordType() {
        return SchemaVersionRecord.class;
    }

    public final TableField<SchemaVersionRecord, Integer> INSTALLED_RANK = createField("installed_rank", org.jooq.impl.SQLDataType.INTEGER.nullable(false), this, "");

    /**
     * Only version and checksum lack nullable(false), so records may hold null in these two
     * columns.
     */
    public final TableField<SchemaVersionRecord, String> VERSION = createField("version", org.jooq.impl.SQLDataType.VARCHAR.length(50), this, "");

    public final TableField<SchemaVersionRecord, String> DESCRIPTION = createField("description", org.jooq.impl.SQLDataType.VARCHAR.length(200).nullable(false), this, "");

    public final TableField<SchemaVersionRecord, String> TYPE = createField("type", org.jooq.impl.SQLDataType.VARCHAR.length(20).nullable(false), this, "");

    public final TableField<SchemaVersionRecord, String> SCRIPT = createField("script", org.jooq.impl.SQLDataType.VARCHAR.length(1000).nullable(false), this, "");

    public final TableField<SchemaVersionRecord, Integer> CHECKSUM = createField("checksum", org.jooq.impl.SQLDataType.INTEGER, this, "");

    public final TableField<SchemaVersionRecord, String> INSTALLED_BY = createField("installed_by", org.jooq.impl.SQLDataType.VARCHAR.length(100).nullable(false), this, "");

    /**
     * The column is stored as a CLOB but typed as String. defaulted(true) tells jOOQ the column
     * has a database default, so an insert may leave it unset.
     */
    public final TableField<SchemaVersionRecord, String> INSTALLED_ON = createField("installed_on", org.jooq.impl.SQLDataType.CLOB.nullable(false).defaulted(true), this, "");

    public final TableField<SchemaVersionRecord, Integer> EXECUTION_TIME = createField("execution_time", org.jooq.impl.SQLDataType.INTEGER.nullable(false), this, "");

    public final TableField<SchemaVersionRecord, Boolean> SUCCESS = createField("success", org.jooq.impl.SQLDataType.BOOLEAN.nullable(false), this, "");

    public SchemaVersion() {
        this("schema_version", null);
    }

    public SchemaVersion(String alias) {
        // Uses the shared SCHEMA_VERSION instance as the aliased table, so queries refer to it
        // under the given alias.
        this(alias, SCHEMA_VERSION);
    }

    private SchemaVersion(String alias, Table<SchemaVersionRecord> aliased) {
        this(alias, aliased, null);
    }

    private SchemaVersion(String alias, Table<SchemaVersionRecord> aliased, Field<?>[] parameters) {
        super(alias, DefaultSchema.DEFAULT_SCHEMA, aliased, parameters, "");
    }

    @Override
    public UniqueKey<SchemaVersionRecord> getPrimaryKey() {
        return Keys.PK_SCHEMA_VERSION;
    }

    @Override
    public List<UniqueKey<SchemaVersionRecord>> getKeys() {
        // The primary key is the only unique key listed, so getKeys returns a one-element list.
        return Arrays.<UniqueKey<SchemaVersionRecord>>asList(Keys.PK_SCHEMA_VERSION);
    }

    @Override
    public SchemaVersion as(String alias) {
        return new SchemaVersion(alias, this);
    }

    @Override
    public SchemaVersion rename(String name) {
        // Passing null instead of this makes a standalone table with the new name rather than an
        // alias.
        return new SchemaVersion(name, null);
    }
}
