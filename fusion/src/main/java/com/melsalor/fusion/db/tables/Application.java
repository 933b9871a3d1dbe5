/*
 * Describes the application table to jOOQ, with a non-null UUID ID column and a non-null Name text
 * column of at most 100 characters, keyed by one primary key taken from Keys. The static
 * APPLICATION instance is the unaliased table. The constructors chain down to TableImpl, so each
 * alias or rename gets a new table object with the same column definitions.
 */
package com.melsalor.fusion.db.tables;

import com.melsalor.fusion.db.DefaultSchema;
import com.melsalor.fusion.db.Keys;
import com.melsalor.fusion.db.tables.records.ApplicationRecord;

import java.util.Arrays;
import java.util.List;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.TableImpl;

public class Application extends TableImpl<ApplicationRecord> {

    private static final long serialVersionUID = 1336365338;

    public static final Application APPLICATION = new Application();

    @Override
    public Class<ApplicationRecord> getRecordType() {
        return ApplicationRecord.class;
    }

    public final TableField<ApplicationRecord, java.util.UUID> ID = createField("ID", org.jooq.impl.SQLDataType.UUID.nullable(false), this, "");

    public final TableField<ApplicationRecord, String> NAME = createField("Name", org.jooq.impl.SQLDataType.VARCHAR.length(100).nullable(false), this, "");

    public Application() {
        this("application", null);
    }

    public Application(String alias) {
        // Passing the shared APPLICATION instance as the aliased table makes this object an alias
        // of it, not a separate table.
        this(alias, APPLICATION);
    }

    private Application(String alias, Table<ApplicationRecord> aliased) {
        this(alias, aliased, null);
    }

    private Application(String alias, Table<ApplicationRecord> aliased, Field<?>[] parameters) {
        super(alias, DefaultSchema.DEFAULT_SCHEMA, aliased, parameters, "");
    }

    @Override
    public UniqueKey<ApplicationRecord> getPrimaryKey() {
        return Keys.APPLICATION__PK_APPLICATION;
    }

    @Override
    public List<UniqueKey<ApplicationRecord>> getKeys() {
        return Arrays.<UniqueKey<ApplicationRecord>>asList(Keys.APPLICATION__PK_APPLICATION);
    }

    @Override
    public Application as(String alias) {
        return new Application(alias, this);
    }

    @Override
    public Application rename(String name) {
        // A null aliased table makes the result a table under the new name rather than an alias of
        // this one.
        return new Application(name, null);
    }
}
